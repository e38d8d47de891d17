/*
 * Plays question audio. play stops whatever is running, starts the activity's audio player at the
 * timeline start (or 0), and starts PlaybackService with the question's foreign text as its title.
 * For a timeline question it then polls every 100 ms on the main thread. Each poll runs the stop
 * checker, and once the audio has stopped it posts a QuestionChanged event, just as play does when
 * it starts.
 */
package com.zalbevia.student.activity.hw;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.service.PlaybackService;

/**
 * Plays a question's audio through the playback service; for a timeline question only its
 * segment, which TimelineStopChecker ends.
 */
class PlaybackController implements Runnable {
    final HwBaseActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimelineStopChecker stopChecker = new TimelineStopChecker(this);

    PlaybackController(HwBaseActivity activity) {
        this.activity = activity;
    }

    void play(Question question) {
        // Removing the pending poll first keeps two poll loops from running after a replay.
        stop();
        activity.audioPlayer.startPosition = question.timeline != null ? question.timeline.start : 0;
        activity.audioPlayer.play(question.audioUrl);
        activity.startService(new Intent(activity, PlaybackService.class).putExtra("SONGTITLE", question.foreignText));
        if (question.timeline != null) {
            handler.postDelayed(this, 100);
        }
        EventBusManager.getInstance().post(new Events.QuestionChanged());
    }

    void stop() {
        handler.removeCallbacks(this);
        activity.audioPlayer.stop();
    }

    /**
     * Checks the segment's end while the audio plays.
     */
    @Override
    public void run() {
        stopChecker.run();
        if (activity.audioPlayer.isPlaying()) {
            handler.postDelayed(this, 100);
        } else {
            EventBusManager.getInstance().post(new Events.QuestionChanged());
        }
    }
}
