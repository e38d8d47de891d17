/*
 * Posted by ProgressTask on each tick while the player wants to play; refreshes the seek bars and
 * time text, then posts the position as a HomeworkFinished event.
 */
package com.zalbevia.view;

class UpdateProgressRunnable implements Runnable {
    final ProgressTask task;

    UpdateProgressRunnable(ProgressTask task) {
        this.task = task;
    }

    public void run() {
        task.videoView.updateProgress();
        task.videoView.postPlayPosition();
    }
}
