/*
 * Runs as a JUnit test only for its printout: it launches MainActivity and prints the toolbar
 * title, the latest toast and every station label from the grid's adapter, one per line, with "
 * \n" turned into a space so "Dibi \nRadio" prints as "Dibi Radio".
 */
package com.prisatra.radiomanele2017;

import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start (see README): launches MainActivity under Robolectric and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        ListAdapter stations = ((GridView) activity.findViewById(R.id.gridView)).getAdapter();
        for (int i = 0; i < stations.getCount(); i++) {
            // With no recycled cell and no parent, each call inflates a fresh cell.
            TextView label = stations.getView(i, null, null).findViewById(R.id.grid_text);
            System.out.println("Station " + i + ": " + label.getText().toString().replace(" \n", " "));
        }
    }
}
