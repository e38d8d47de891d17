/*
 * Plays the file at the intent's path in the layout's VideoView, under its title, with the
 * controls always shown. It ties the view to the activity's lifecycle: resume resumes it, pause
 * pauses it and destroy releases the player. The view's back button is wired to this activity,
 * whose only click action is finish.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalbevia.student.R;
import com.zalbevia.view.VideoView;

/**
 * Plays a video file full screen, under its title; the back button leaves.
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-visible so VerticalVideoActivity can adjust the view after this onCreate has set it
     * up.
     */
    VideoView videoView;

    public static void start(Context context, String path, String title) {
        context.startActivity(new Intent(context, VideoActivity.class).putExtra("path", path).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = (VideoView) findViewById(R.id.video_view);
        // Auto-hide is off, so the controls and back button stay on screen.
        videoView.setAutoHide(false);
        videoView.setBackBtnListener(this);
        videoView.loadVideo(getIntent().getStringExtra("path"), getIntent().getStringExtra("title"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here, so a paused activity keeps it for onResume.
        videoView.releasePlayer();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
