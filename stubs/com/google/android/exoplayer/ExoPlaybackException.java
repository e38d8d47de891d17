package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer 1's playback error.
 */
public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
