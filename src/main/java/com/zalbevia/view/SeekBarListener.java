/*
 * Shared by both seek bars of a VideoView: each bar change is copied into VideoView.progress,
 * touching a bar stops the progress timer, and releasing it seeks to the chosen value.
 */
package com.zalbevia.view;

import android.widget.SeekBar;

import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoView videoView;

    SeekBarListener(VideoView videoView) {
        this.videoView = videoView;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // updateProgress calls setProgress on both bars, so player-driven updates also arrive here
        // with fromUser false and replace progress with the player's position.
        videoView.progress = progress;

    }

    public void onStartTrackingTouch(SeekBar seekBar) {

        videoView.stopProgressTimer();
    }

    /**
     * When a player exists, the chosen value is posted as a VideoPlayFinished event; seekTo then
     * runs either way and creates a player if there is none.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (videoView.player != null) {
            videoView.seekPending = 0L;
            if (videoView.player.getPlayerControl().isPlaying()) {
                videoView.startUiTimer();
            }
            Events.VideoPlayFinished videoEvent = new Events.VideoPlayFinished();
            videoEvent.setValue(videoView.progress);
            EventBusManager.getInstance().post(videoEvent);
        }

        videoView.seekTo(videoView.progress);
    }

}
