/*
 * Records a video answer for a homework by launching the camera app when the lesson starts and
 * copying the returned video into a file named after the homework. onHomeworkLoaded must run
 * before a take comes back, since it sets both paths that onActivityResult writes to and wires the
 * start, play and submit buttons.
 */
package com.zalbevia.student.activity.hw;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.GlobalSettingManager;
import com.zalbevia.student.response.vo.Homework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A video homework: the camera's take is written to tempVideoPath and, once whole, kept as
 * videoPath, which the play button shows.
 */
public class HwRecordVideoActivity extends HwBaseActivity {

    String videoPath;
    String tempVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_record_video);
    }

    @Override
    void onHomeworkLoaded(Homework homework) {
        ((TextView) findViewById(R.id.hw_title)).setText(homework.title);
        // For a homework with id 42 this is the homework directory path followed by video_42.mp4,
        // joined with no separator added, and the temp path is that name with .tmp appended.
        videoPath = GlobalSettingManager.getHwDirPath() + "video_" + homework.id + ".mp4";
        tempVideoPath = videoPath + ".tmp";
        findViewById(R.id.hw_start).setOnClickListener(new LessonStartClickListener(this));
        findViewById(R.id.hw_video_play).setOnClickListener(new RecordVideoPlayClickListener(this));
        findViewById(R.id.hw_submit).setOnClickListener(new LessonSubmitClickListener(this));
    }

    /**
     * Starting the lesson is recording a take with the camera.
     */
    @Override
    void startLesson(int lessonId, int startIndex, byte mode, byte type) {
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one returning no content URI, leaves any earlier video as it
        // was.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(tempVideoPath)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB blocks until read reports the end of the stream; the try block closes
            // both streams even when a read or write fails.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            showToast("视频保存失败");
            return;
        }
        // The take reaches videoPath only after the whole copy succeeded, so a failed copy does
        // not replace the earlier take.
        new File(tempVideoPath).renameTo(new File(videoPath));
    }

    @Override
    TextView currentPageView(int id) {
        return null;
    }
}
