/*
 * Reuses VideoActivity's setup, then pins the screen to portrait and hides the video view's window
 * button. Its start puts the same path and title extras that VideoActivity.onCreate reads.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Plays a video recorded upright, kept in portrait.
 */
public class VerticalVideoActivity extends VideoActivity {

    public static void start(Context context, String path, String title) {
        context.startActivity(new Intent(context, VerticalVideoActivity.class).putExtra("path", path)
                .putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so videoView is already found and loading its video.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoView.hideWindowButton();
    }
}
