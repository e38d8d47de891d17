/*
 * Hides the VideoView's footer and header, reaching the view through the given UiTask's videoView
 * field.
 */
package com.zalbevia.view;

class PlaybackStopRunnable implements Runnable {
    final UiTask uiTask;

    PlaybackStopRunnable(UiTask uiTask) {
        this.uiTask = uiTask;
    }

    public void run() {
        uiTask.videoView.hideFooter();
        uiTask.videoView.hideHeader();
    }
}
