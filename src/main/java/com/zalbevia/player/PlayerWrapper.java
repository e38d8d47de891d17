/*
 * Wraps one MediaPlayer, obtained once from a RendererBuilder in the constructor, and remembers
 * the requested position and play flag so calls made before prepare are not lost. prepare sets the
 * prepared flag and replays the pending position. seekTo and setPlayWhenReady reach the player
 * only once it is prepared. PlayerControl reports the requested play flag, not whether the player
 * is actually playing.
 */
package com.zalbevia.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * The video player: a MediaPlayer built by a RendererBuilder, started and paused through
 * setPlayWhenReady.
 */
public class PlayerWrapper {

    public interface RendererBuilder {
        MediaPlayer buildPlayer();
    }

    private final MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    /**
     * False until prepare succeeds and false again after it fails; it gates every call into
     * mediaPlayer that needs a prepared player.
     */
    private boolean prepared;
    /**
     * Last position asked for, in ms; before preparation it is also what getCurrentPosition
     * reports.
     */
    private long pendingPosition;

    public PlayerWrapper(RendererBuilder rendererBuilder) {
        mediaPlayer = rendererBuilder.buildPlayer();
    }

    public void prepare() {
        try {
            mediaPlayer.prepare();
            prepared = true;
            // Applies a seek made before preparation: seekTo(5000) followed by prepare() lands at
            // 5 s.
            seekTo(pendingPosition);
        } catch (IOException | IllegalStateException e) {
            // Either failure leaves the wrapper unprepared, so later seeks and play requests are
            // only recorded.
            prepared = false;
        }
    }

    public void seekTo(long position) {
        pendingPosition = position;
        if (prepared) {
            // MediaPlayer takes an int position, so the long is narrowed here.
            mediaPlayer.seekTo((int) position);
        }
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // Before prepare the flag is only stored; prepare re-applies the pending position but does
        // not call start.
        if (prepared && playWhenReady) {
            mediaPlayer.start();
        } else if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Plays while the player is set to play when ready.
     */
    public class PlayerControl {
        public void start() {
            setPlayWhenReady(true);
        }

        public boolean isPlaying() {
            // Reflects the last setPlayWhenReady value, not mediaPlayer.isPlaying().
            return playWhenReady;
        }
    }

    public PlayerControl getPlayerControl() {
        return new PlayerControl();
    }

    public long getCurrentPosition() {
        // Until prepare succeeds, this reports the last requested position instead of asking the
        // player.
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPosition;
    }

    public void release() {
        mediaPlayer.release();
    }
}
