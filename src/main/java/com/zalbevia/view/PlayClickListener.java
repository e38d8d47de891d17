/*
 * Toggles the play button's selected state and drives the VideoView from it: selected means seek
 * to the stored progress and play, restarting at 0 once the end is reached; unselected means pause
 * and stop both timers.
 */
package com.zalbevia.view;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final VideoView videoView;

    PlayClickListener(VideoView videoView) {
        this.videoView = videoView;
    }

    public void onClick(View v) {
        videoView.seekPending = 0L;
        videoView.playButton.setSelected(!videoView.playButton.isSelected());
        if (videoView.playButton.isSelected()) {
            if (videoView.progress >= videoView.duration)
                videoView.progress = 0L;
            videoView.seekTo(videoView.progress);
            videoView.startUiTimer();
        } else {
            videoView.pause();
            videoView.stopUiTimer();
            videoView.stopProgressTimer();
        }
    }
}
