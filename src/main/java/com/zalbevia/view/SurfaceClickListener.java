/*
 * A tap on the video surface flips controlsVisible and shows or hides footer and header to match;
 * the UI timer restarts only while the player is playing, and the header appears only when
 * autoHide is off, as showHeader checks.
 */
package com.zalbevia.view;

import android.view.View;

class SurfaceClickListener implements View.OnClickListener {
    final VideoView videoView;

    SurfaceClickListener(VideoView videoView) {
        this.videoView = videoView;
    }

    public void onClick(View v) {
        videoView.seekPending = 0L;
        videoView.controlsVisible = !videoView.controlsVisible;
        if (videoView.controlsVisible) {
            if (videoView.player != null && videoView.player.getPlayerControl().isPlaying()) {
                videoView.startUiTimer();
            }
            videoView.showFooter();
            videoView.showHeader();
        } else {
            videoView.hideFooter();
            videoView.hideHeader();
        }
    }
}
