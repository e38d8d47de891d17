package com.zalbevia.view;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the timer's thread every 500 ms; after three seconds it hides the controls on the
 * handler's thread, once.
 */
class UiTask extends TimerTask {
    final VideoView videoView;
    final Handler handler;
    private int ticks;

    UiTask(VideoView videoView, Handler handler) {
        this.videoView = videoView;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (++ticks > 6) {
            cancel();
            handler.post(new PlaybackStopRunnable(this));
        }
    }
}
