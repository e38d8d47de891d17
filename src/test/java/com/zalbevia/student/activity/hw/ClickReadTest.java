/*
 * Drives the click-read page of topic 112 with single touches given as fractions of the page's
 * size. After each touch it checks which question becomes current, whether its audio plays, which
 * panel entry is selected and how many SubmitSuccess events arrive. The test registers itself on
 * the app's event bus for the length of the test so onEvent can count them. Clicks on the two
 * panel buttons change how the same touch is answered.
 */
package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevia.student.AppTestCase;
import com.zalbevia.student.R;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class ClickReadTest extends AppTestCase {

    private int submitted;

    @Subscribe
    public void onEvent(Events.SubmitSuccess event) {
        submitted++;
    }

    private static void touch(View page, float x, float y) {
        // Only ACTION_DOWN is sent, at the given fractions of the view's size: on a 400 by 600
        // page, 0.75 and 0.25 give the point (300, 150).
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, page.getWidth() * x, page.getHeight() * y, 0));
    }

    /** The text of the panel's selected question, the one the last touch chose. */
    private static String selected(HwMixActivity activity) {
        // Fails if more than one entry of the pager is selected, and gives null when none is.
        android.view.ViewGroup pager = activity.findViewById(R.id.panel_pager);
        String text = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).isSelected()) {
                assertEquals(null, text);
                text = ((android.widget.TextView) pager.getChildAt(i)).getText().toString();
            }
        }
        return text;
    }

    @Test
    public void touchesSelectAndPlayWhileReadingIsOn() {
        HwMixActivity activity = launch(HwMixActivity.class, new Intent().putExtra("topicId", 112));
        waitFor(() -> activity.findViewById(R.id.clickread_page) != null);
        View area = activity.findViewById(R.id.clickread_page);
        waitFor(() -> area.getWidth() > 0);
        // Both questions' audio gets a 3000 ms entry so the shadow media player can prepare and
        // play it.
        for (int id : new int[]{1121, 1122}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8765/media/q" + id + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        // Registering before the first touch catches every submit; the finally block unregisters
        // so the test object is not left on the shared bus.
        EventBusManager.getInstance().getBus().register(this);
        try {
            touch(area, 0.75f, 0.75f);
            assertTrue(activity.audioPlayer.isPlaying());
            assertEquals(1122, activity.homeworkManager.getCurrentQuestion().id);
            assertEquals(1, submitted);
            assertEquals("That is my chair.", selected(activity));

            activity.playerManager.stopAudio();
            // With audio stopped, a touch in the upper right changes neither the current question
            // nor playback.
            touch(area, 0.75f, 0.25f);
            assertEquals(1122, activity.homeworkManager.getCurrentQuestion().id);
            assertEquals(false, activity.audioPlayer.isPlaying());

            activity.findViewById(R.id.panel_second).performClick();
            assertEquals(false, activity.findViewById(R.id.panel_second).isEnabled());
            // Once panel_second has been clicked and disabled, a touch in the upper left still
            // leaves question 1122 current; after panel_first, the same touch selects 1121.
            touch(area, 0.25f, 0.25f);
            assertEquals(1122, activity.homeworkManager.getCurrentQuestion().id);

            activity.findViewById(R.id.panel_first).performClick();
            touch(area, 0.25f, 0.25f);
            assertEquals(1121, activity.homeworkManager.getCurrentQuestion().id);
            assertEquals("This is my desk.", selected(activity));
            assertTrue(activity.audioPlayer.isPlaying());
            assertEquals(2, submitted);
        } finally {
            EventBusManager.getInstance().getBus().unregister(this);
        }
    }
}
