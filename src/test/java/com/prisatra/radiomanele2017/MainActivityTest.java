/*
 * Drives MainActivity under Robolectric through launch, offline start, playing, stopping, failed
 * streams, ads and the chat menu. serve records each answered socket in connections, and
 * closeServer closes the server and those sockets after every test. waitFor idles the main looper
 * while it polls, because the player works on its own thread and Robolectric runs posted
 * main-thread work only when the looper is idled.
 */
package com.prisatra.radiomanele2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Copy-on-write because the server thread adds sockets while the test thread reads the size
     * and iterates.
     */
    private final List<Socket> connections = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    @After
    public void closeServer() throws Exception {
        if (server != null) {
            server.close();
        }
        for (Socket socket : connections) {
            socket.close();
        }
    }

    /**
     * An ICY server on 127.0.0.1:8000, where the hosts file sends stations 0 and 3: the status line, then 8
     * bytes of audio and the title "Manele Live".
     */
    private void serve(final String status) throws Exception {
        server = new ServerSocket();
        // Set before bind, so the next test can bind port 8000 again while the socket just closed
        // may still linger in TIME_WAIT.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8000));
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    InputStream in = socket.getInputStream();
                    String request = "";
                    while (!request.endsWith("\r\n\r\n")) {
                        request += (char) in.read();
                    }
                    // An AssertionError is not an Exception, so a failure here escapes the catch
                    // below and ends the server thread; the test then fails only through its own
                    // waits.
                    assertTrue(request.contains("Icy-MetaData: 1"));
                    // The block is 32 bytes: the 26-byte pair padded with zero bytes, matching the
                    // length byte \2 below, which counts 16-byte units (2 × 16 = 32).
                    byte[] metadata = new byte[32];
                    byte[] pair = "StreamTitle='Manele Live';".getBytes(StandardCharsets.UTF_8);
                    System.arraycopy(pair, 0, metadata, 0, pair.length);
                    // icy-metaint: 8 makes the player take the next 8 bytes, 12345678, as audio,
                    // and the byte \2 that follows as the metadata length.
                    socket.getOutputStream().write((status + "\r\nicy-metaint: 8\r\n\r\n12345678\2").getBytes(StandardCharsets.UTF_8));
                    socket.getOutputStream().write(metadata);
                    // The socket is added only after the reply is written, so the size counts
                    // answered requests; the socket stays open, leaving the player waiting for its
                    // next audio block.
                    connections.add(socket);
                }
            } catch (Exception closed) {
            }
        }).start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tap(MainActivity activity, int position) {
        ((GridView) activity.findViewById(R.id.gridView)).performItemClick(null, position, position);
    }

    private static String radioText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.radioText)).getText().toString();
    }

    @Test
    public void launchShowsTheEighteenStations() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertNotNull(activity.getSupportActionBar());
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(18, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Dibi \nRadio", ((TextView) first.findViewById(R.id.grid_text)).getText().toString());
        assertEquals(R.drawable.mss, shadowOf(((ImageView) first.findViewById(R.id.grid_image)).getDrawable()).getCreatedFromResId());
        View last = grid.getAdapter().getView(17, null, grid);
        assertEquals("Radio \nOne", ((TextView) last.findViewById(R.id.grid_text)).getText().toString());
        assertEquals("Conexiune OK.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchOfflineFinishes() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals("Conecteaza-te la internet!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapPlaysTheStationAndShowsItsTitle() throws Exception {
        serve("ICY 200 OK");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        tap(activity, 0);
        // rela and linear show as soon as the tap happens, while the title arrives later from the
        // player's thread, hence waitFor.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear).getVisibility());
        waitFor(() -> radioText(activity).equals("Manele Live"));

        // Station 3 also reaches this server, yet the count stays 1 after a 200 ms pause, so a tap
        // while a stream plays opens no second stream.
        tap(activity, 3);
        Thread.sleep(200);
        assertEquals(1, connections.size());
    }

    @Test
    public void stopEndsTheStreamAndTheNextTapPlays() throws Exception {
        serve("ICY 200 OK");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tap(activity, 0);
        waitFor(() -> connections.size() == 1);

        activity.findViewById(R.id.relastop).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.rela).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear).getVisibility());
        // read returns -1 only once the player has closed its end; if the socket were still open,
        // the 5 s timeout would throw SocketTimeoutException instead.
        connections.get(0).setSoTimeout(5000);
        assertEquals(-1, connections.get(0).getInputStream().read());
        tap(activity, 3);
        waitFor(() -> connections.size() == 2);
    }

    @Test
    public void unreachableStationShowsEroare() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        tap(activity, 1);

        waitFor(() -> radioText(activity).equals("Eroare"));
    }

    @Test
    public void refusedStreamShowsEroare() throws Exception {
        // The 404 status line fails IcyURLConnection's status check, and the player reports the
        // IOException that the check throws.
        serve("HTTP/1.0 404 Not Found");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        tap(activity, 0);

        waitFor(() -> radioText(activity).equals("Eroare"));
    }

    @Test
    public void bannerShowsOnceLoadedAndInterstitialEverySecondTap() {
        // Built step by step so the banner can be checked before the looper runs: the stub AdView
        // posts its load, a View runs posted work only once attached, and visible() attaches the
        // window before the idle runs it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        tap(activity, 1);
        assertNull(ShadowDialog.getLatestDialog());
        tap(activity, 1);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());

        ad.dismiss();
        // The idle runs the load that the stub posted; without it, show() finds no loaded ad and
        // the next pair of taps shows nothing.
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity, 1);
        tap(activity, 1);
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chatMenuItemOpensTheChatPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        shadowOf(activity).clickMenuItem(R.id.chat);

        // clickMenuItem calls the activity's item handler; the Intent it started is then fed to a
        // real Chat so its WebView can be checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Chat.class.getName(), started.getComponent().getClassName());
        Chat chat = Robolectric.buildActivity(Chat.class, started).setup().get();
        WebView page = chat.findViewById(R.id.webView);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals(chat.getString(R.string.chat_url), shadowOf(page).getLastLoadedUrl());
    }
}
