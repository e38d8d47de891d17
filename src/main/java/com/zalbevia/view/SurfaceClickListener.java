package com.zalbevia.view;

import android.view.View;

class SurfaceClickListener implements View.OnClickListener {
    final VideoView wrapper;

    SurfaceClickListener(VideoView wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Each tap toggles the controls. The UI timer restarts only while playing. The header still
     * respects autoHide.
     */
    public void onClick(View v) {
        wrapper.seekPending = 0L;
        wrapper.controlsVisible = !wrapper.controlsVisible;
        if (wrapper.controlsVisible) {
            if (wrapper.player != null && wrapper.player.getPlayerControl().isPlaying()) {
                wrapper.startUiTimer();
            }
            wrapper.showFooter();
            wrapper.showHeader();
        } else {
            wrapper.hideFooter();
            wrapper.hideHeader();
        }
    }
}
