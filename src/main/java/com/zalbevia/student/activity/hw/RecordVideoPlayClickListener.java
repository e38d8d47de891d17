/*
 * Plays back the video the user recorded. All playback in the player manager stops first, then the
 * saved file, or failing that the temp file, is opened in a player screen picked from the file's
 * rotation metadata. A rotation of 90 or 270 degrees opens the vertical player; any other value,
 * or missing metadata, opens the normal player.
 */
package com.zalbevia.student.activity.hw;

import android.media.MediaMetadataRetriever;
import android.view.View;

import com.zalbevia.student.activity.VerticalVideoActivity;
import com.zalbevia.student.activity.VideoActivity;

import java.io.File;

class RecordVideoPlayClickListener implements View.OnClickListener {
	
	final HwRecordVideoActivity activity;
	
	RecordVideoPlayClickListener(HwRecordVideoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v)
    {
        boolean isVertical = false;
        // Everything in the player manager is stopped before leaving for the player screen.
        activity.playerManager.stopAll();
        File videoFile = new File(activity.videoPath);
        File tempVideoFile = new File(activity.tempVideoPath);
        String rotation = null;
        // Rotation is read from the same file that will be played: the saved file when it exists,
        // otherwise the temp file.
        File recorded = videoFile.exists() ? videoFile : tempVideoFile;
        if (recorded.exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(recorded.getPath());
            // extractMetadata gives a numeric string such as "90", or null when the key is absent,
            // which leaves isVertical false.
            rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        }
        if(rotation != null)
        {
            // For "270" the test below is true and the vertical player is chosen; for "0"
            // isVertical stays false.
            float videoRotation = Float.valueOf(rotation);
            if((videoRotation == 90F) || (videoRotation == 270F))
                isVertical = true;
        }
        // The saved file is checked first, then the temp file; the one found is what gets played,
        // and a toast shows when neither file exists.
        if(videoFile.exists())
            if(activity.videoPath != null)
            {
                // Both branches pass the same title string; only the target activity differs.
                if(isVertical)
                    VerticalVideoActivity.start(activity, activity.videoPath, "\u5F55\u5236\u77ED\u7247");
                else
                    VideoActivity.start(activity, activity.videoPath, "\u5F55\u5236\u77ED\u7247");
            }else
            {
                activity.showToast("\u89C6\u9891\u4E0D\u5B58\u5728");
                return;
            }
        else
        if(tempVideoFile.exists())
            if(activity.tempVideoPath != null)
            {
                if(isVertical)
                	VerticalVideoActivity.start(activity, activity.tempVideoPath, "\u5F55\u5236\u77ED\u7247");
                else
                	VideoActivity.start(activity, activity.tempVideoPath, "\u5F55\u5236\u77ED\u7247");
            }else
            {
                activity.showToast("\u89C6\u9891\u4E0D\u5B58\u5728");
                return;
            }
        else
        {
           activity.showToast("\u60A8\u8FD8\u6CA1\u6709\u5F55\u5236\u89C6\u9891");
        }
    }

}
