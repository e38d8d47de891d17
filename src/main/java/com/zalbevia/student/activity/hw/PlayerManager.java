/*
 * stopAudio stops the activity's question playback together with its pending segment poll; stopAll
 * also stops each of the activity's video views.
 */
package com.zalbevia.student.activity.hw;

import com.zalbevia.view.VideoView;

/**
 * Stops what a homework screen plays.
 */
class PlayerManager {
    final HwBaseActivity activity;

    PlayerManager(HwBaseActivity activity) {
        this.activity = activity;
    }

    void stopAudio() {
        activity.playback.stop();
    }

    void stopAll() {
        stopAudio();
        for (VideoView view : activity.videoViews) {
            view.stop();
        }
    }
}
