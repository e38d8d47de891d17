/*
 * ProgressTask posts this once progress passes the duration; it pauses the VideoView and shows the
 * play button as unselected.
 */
package com.zalbevia.view;

class HideControlsRunnable implements Runnable {
    final ProgressTask task;

    HideControlsRunnable(ProgressTask task) {
        this.task = task;
    }

    public void run() {
        task.videoView.pausePlayback();
        task.videoView.playButton.setSelected(false);
    }
}
