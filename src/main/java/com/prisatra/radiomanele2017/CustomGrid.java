/*
 * Feeds a GridView from two parallel arrays, with one cell per station name. getView reuses the
 * recycled cell that the grid passes in, inflating grid_single only when there is none, and then
 * sets that cell's text and icon for the position.
 */
package com.prisatra.radiomanele2017;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The station grid's adapter: cell i shows stationNames[i] above the icon imageId[i].
 */
public class CustomGrid extends BaseAdapter {

    private final Context mContext;
    private final String[] stationNames;
    /**
     * Must hold at least as many entries as stationNames, since getCount counts names only; a
     * shorter array throws ArrayIndexOutOfBoundsException in getView.
     */
    private final int[] imageId;

    public CustomGrid(Context c, String[] stationNames, int[] imageId) {
        mContext = c;
        this.stationNames = stationNames;
        this.imageId = imageId;
    }

    @Override
    public int getCount() {
        return stationNames.length;
    }

    @Override
    public Object getItem(int position) {
        return stationNames[position];
    }

    @Override
    public long getItemId(int position) {
        // The arrays carry no ids of their own, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid = convertView;
        if (grid == null) {
            grid = LayoutInflater.from(mContext).inflate(R.layout.grid_single, parent, false);
        }
        ((TextView) grid.findViewById(R.id.grid_text)).setText(stationNames[position]);
        ((ImageView) grid.findViewById(R.id.grid_image)).setImageResource(imageId[position]);
        return grid;
    }
}
