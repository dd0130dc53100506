/*
 * Playback events that a RadioPlayerManager reports to its single listener.
 */
package com.prisatra.radiomanele2017;

public interface MediaPlayerCallback {

    void onMetadata(String streamTitle);

    void onError();

    void onBuffering();

    void onPlaying();

    void onStopped();
}
