/*
 * Only the speed message reaches the wrapped MediaPlayer; other message types are silently
 * ignored.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

/**
 * Stand-in for ExoPlayer 1's audio renderer, over android.media.MediaPlayer: message 1 sets the
 * playback speed.
 */
public class MediaCodecAudioTrackRenderer {

    public static final int MSG_SET_PLAYBACK_SPEED = 1;

    private final MediaPlayer mediaPlayer;

    public MediaCodecAudioTrackRenderer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_PLAYBACK_SPEED) {
            try {
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed((Float) message));
            } catch (RuntimeException e) {
                throw new ExoPlaybackException(e);
            }
        }
    }
}
