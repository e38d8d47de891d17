/*
 * Forwards a tap on the window button to toggleOrientation, which does nothing until a player
 * exists.
 */
package com.zalbevia.view;

import android.view.View;

class WindowClickListener implements View.OnClickListener{

    final VideoView videoView;

    WindowClickListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.toggleOrientation();
    }
}
