/*
 * Plays one internet audio stream at a time through MultiPlayer and reports its events to one
 * MediaPlayerCallback. The constructor installs a process-wide handler for the icy URL scheme.
 * play() stores the callback, builds a new player and starts it asynchronously, and stop() halts
 * the latest player. Started, stopped and title events are reposted to the main looper.
 */
package com.prisatra.radiomanele2017;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class RadioPlayerManager {

    private static String TAG = RadioPlayerManager.class.getSimpleName();

    private MultiPlayer mMultiPlayer;
    private MediaPlayerCallback mCallback;

    public RadioPlayerManager() {
        // URL accepts a stream handler factory only once per process and throws an Error on a
        // second call, so Throwable is caught: a second manager only logs a warning and the first
        // factory stays.
        try {

            // Register a handler for the "icy" protocol used by SHOUTcast streams
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    Log.d(TAG, "Asking for stream handler for protocol: '" + protocol + "'");
                    if ("icy".equals(protocol))
                        return new IcyURLStreamHandler();

                    // Returning null leaves every other protocol, such as http, to the default
                    // handlers.
                    return null;
                }
            });
        } catch (Throwable t) {
             Log.w( TAG, "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
        }
    }

    public void play(String url, MediaPlayerCallback callback) {
        mCallback = callback;

        // A new player on each call; the previous one is not stopped here, so callers stop before
        // playing another stream.
        mMultiPlayer = new MultiPlayer(mPlayerCallback, 1500, 700);
        mMultiPlayer.playAsync(url);

     // Reported on the caller's thread right after playAsync returns.
     mCallback.onBuffering();
    }

    public void stop()  {

        // Needs a prior play(); before one, mMultiPlayer is null.
        mMultiPlayer.stop();

    }

    private PlayerCallback mPlayerCallback = new PlayerCallback() {

        @Override
        public void playerAudioTrackCreated(AudioTrack atrack) {

        }
        @Override
        public void playerPCMFeedBuffer(boolean isPlaying, int bufSizeMs, int bufCapacityMs) {

        }
        @Override
        public void playerStarted() {
           // Reposting to the main looper lets the callback touch views directly.
           new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onPlaying();
                }
            });
        }
        @Override
        public void playerStopped(int perf) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onStopped();
                }
            });
        }
        @Override
        public void playerException(Throwable t) {
            // Unlike the other events this is not posted, so the callback runs on whatever thread
            // reports the exception.
            mCallback.onError();

        }
        @Override
        public void playerMetadata(final String key, final String value) {
            // Only the StreamTitle key is forwarded; other metadata keys are dropped.
            if ("StreamTitle".equals(key)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onMetadata(value);
                    }
                });
            }
        }
    };
}
