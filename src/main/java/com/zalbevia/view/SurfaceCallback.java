/*
 * Ties the SurfaceView's lifecycle to VideoView playback: creation marks the surface ready and
 * starts playback if onResume asked for it, and destruction releases the player, pauses and stops
 * the UI timer.
 */
package com.zalbevia.view;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoView videoView;

    SurfaceCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        videoView.surfaceReady = true;
        if (videoView.playWhenReady)
            videoView.play();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Release comes first, so pause then finds no player and only stops the progress timer,
        // clears the button and posts ClassChanged.
        videoView.releasePlayer();
        videoView.pause();
        videoView.stopUiTimer();
    }
}
