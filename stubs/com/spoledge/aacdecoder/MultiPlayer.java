// Replacement for aacdecoder's MultiPlayer. It connects through the icy: protocol and reads the stream with
// its ICY metadata for real; the decoder and the sound device are stand-ins: the audio is read, not played.
package com.spoledge.aacdecoder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultiPlayer {

    private static final Pattern PAIR = Pattern.compile("(\\w+)='(.*?)';");

    private final PlayerCallback callback;
    private volatile boolean stopped;
    private volatile InputStream stream;

    /**
     * Ignores both capacities, which the real MultiPlayer uses to size its audio and decode
     * buffers.
     */
    public MultiPlayer(PlayerCallback callback, int audioBufferCapacityMs, int decodeBufferCapacityMs) {
        this.callback = callback;
    }

    /** Returns at once; a thread of its own connects and reads until stop() or the stream's end. */
    public void playAsync(final String url) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                play(url);
            }
        }, "MultiPlayer").start();
    }

    public void stop() {
        stopped = true;
        close();
    }

    private void play(String url) {
        boolean started = false;
        try {
            URLConnection connection = new URL(url.replaceFirst("^https?:", "icy:")).openConnection();
            stream = connection.getInputStream();
            if (stopped) {
                return;
            }
            String metaint = connection.getHeaderField("icy-metaint");
            started = true;
            // The real player also reports playerAudioTrackCreated and playerPCMFeedBuffer while
            // playing; this one never calls them.
            callback.playerStarted();
            read(new DataInputStream(stream), metaint == null ? 0 : Integer.parseInt(metaint));
        } catch (EOFException e) {
            // The server ended the stream: the reading is over, which is no failure.
        } catch (IOException | RuntimeException e) {
            if (!stopped) {
                callback.playerException(e);
            }
        } finally {
            close();
            if (started) {
                // No audio is decoded, so there is no decoding performance to report.
                callback.playerStopped(0);
            }
        }
    }

    /** Skips metaint bytes of audio, then reads a length byte and 16 times that many bytes of metadata. */
    private void read(DataInputStream in, int metaint) throws IOException {
        byte[] audio = new byte[metaint > 0 ? metaint : 4096];
        while (!stopped) {
            if (metaint == 0) {
                if (in.read(audio) < 0) {
                    return;
                }
                continue;
            }
            in.readFully(audio);
            byte[] metadata = new byte[in.readUnsignedByte() * 16];
            in.readFully(metadata);
            Matcher pair = PAIR.matcher(new String(metadata, StandardCharsets.UTF_8));
            while (pair.find()) {
                callback.playerMetadata(pair.group(1), pair.group(2));
            }
        }
    }

    private void close() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
    }
}
