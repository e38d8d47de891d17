/*
 * Runs on the Timer thread every 500 ms, advancing VideoView.progress by a fixed step and posting
 * UI work to handlers bound to the thread that created them.
 */
package com.zalbevia.view;

import android.os.Handler;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
    final VideoView videoView;
    final Handler finishHandler;
    final Handler progressHandler;

    ProgressTask(VideoView videoView, Handler finishHandler, Handler progressHandler) {

        this.videoView = videoView;
        this.finishHandler = finishHandler;
        this.progressHandler = progressHandler;
    }

    public void run() {
        // Progress grows by the tick period, not from the player; after 6 ticks from 0 it is 3000,
        // and once it passes duration the timer stops and HideControlsRunnable pauses playback.
        videoView.progress += 500L;
        if(videoView.progress > videoView.duration) {
            videoView.stopProgressTimer();
            finishHandler.post(
                    new HideControlsRunnable(this));
        }
        if(videoView.player!=null && videoView.player.getPlayWhenReady()){
            progressHandler.post(
                    new UpdateProgressRunnable(this));
        }

    }
}
