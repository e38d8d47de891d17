/*
 * Exercises playback on Robolectric's ShadowMediaPlayer: VideoActivity and VerticalVideoActivity
 * through their VideoView, the shared AudioPlayer, and PlaybackService's notification. Before each
 * test, media() registers a length for each source and subscribes this object to VideoPlayFinished
 * and HomeworkFinished. After each test, unregister() removes that subscription and stops the
 * shared AudioPlayer so audio does not carry into the next test. playVideo launches a video
 * activity and calls surfaceCreated on its surface callbacks by hand, so the view proceeds as if
 * its surface had appeared.
 */
package com.zalbevia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalbevia.student.activity.VerticalVideoActivity;
import com.zalbevia.student.activity.VideoActivity;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.AudioPlayer;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.service.PlaybackService;
import com.zalbevia.view.VideoView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlaybackTest extends AppTestCase {

    /**
     * Registered in media() with a length of 8000 ms.
     */
    private static final String AUDIO = "http://127.0.0.1:8765/media/q101.mp3";
    private final List<Events.Event<?>> posted = new ArrayList<>();
    private String video;

    @Subscribe
    public void onEvent(Events.VideoPlayFinished event) {
        posted.add(event);
    }

    @Subscribe
    public void onEvent(Events.HomeworkFinished event) {
        posted.add(event);
    }

    @Before
    public void media() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        video = new File(context.getFilesDir(), "take.mp4").getPath();
        // The device reports each media's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // The same video file is registered both as a plain path and as a file Uri, so its 65000
        // ms length is known in either form.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(new File(video))),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(8000, 0));
        EventBusManager.getInstance().getBus().register(this);
    }

    @After
    public void unregister() {
        EventBusManager.getInstance().getBus().unregister(this);
        AudioPlayer.getInstance(null).stop();
    }

    private VideoView playVideo(Class<? extends VideoActivity> type) {
        VideoActivity activity = launch(type, new Intent().putExtra("path", video).putExtra("title", "录制短片"));
        VideoView view = activity.findViewById(R.id.video_view);
        SurfaceView surface = view.findViewById(R.id.videoview_surfaceview);
        // Each callback on the shadow's holder gets surfaceCreated, because the player is expected
        // to start only once the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return view;
    }

    @Test
    public void videoLoadsPlaysAndPauses() {
        VideoView view = playVideo(VideoActivity.class);
        assertEquals("录制短片", text(view, R.id.videoview_title));
        // 65000 ms is 65 seconds, which shows as 1:05.
        assertEquals("1:05", text(view, R.id.videoview_totaltime));
        assertEquals(65000, view.seekBar.getMax());
        assertEquals(65000, view.bottomSeekBar.getMax());
        assertTrue(view.player.getPlayerControl().isPlaying());
        View play = view.findViewById(R.id.videoview_play_btn);
        assertTrue(play.isSelected());
        play.performClick();
        assertFalse(view.player.getPlayerControl().isPlaying());
        play.performClick();
        assertTrue(view.player.getPlayerControl().isPlaying());
    }

    @Test
    public void progressSeekingControlsAndTheEnd() {
        VideoView view = playVideo(VideoActivity.class);
        // The HomeworkFinished event is expected first after playback starts.
        waitFor(() -> !posted.isEmpty() && posted.get(0) instanceof Events.HomeworkFinished);
        // Controls hide a while after playing starts; a tap on the picture brings them back.
        View footer = view.findViewById(R.id.videoview_footer);
        waitFor(() -> footer.getVisibility() == View.GONE && view.bottomSeekBar.getVisibility() == View.VISIBLE);
        view.findViewById(R.id.videoview_surfaceview).performClick();
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, view.headerView.getVisibility());

        // Cleared so that posted.get(0) below is the seek's own event.
        posted.clear();
        SeekBar seekBar = view.seekBar;
        int y = seekBar.getHeight() / 2;
        // A touch down and up at half the bar's width is a seek near 32500 ms, half of 65000. The
        // wide 20000 to 45000 window allows for the bar's padding.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f, y, 0));
        Events.Event<?> seek = posted.get(0);
        assertTrue(seek instanceof Events.VideoPlayFinished);
        long position = (Long) seek.getValue();
        assertTrue(position > 20000 && position < 45000);
        waitFor(() -> view.player.getCurrentPosition() >= position);

        // Seeking to the full length ends playback: the play button is deselected and
        // playWhenReady is false.
        view.seekTo(65000);
        waitFor(() -> !view.findViewById(R.id.videoview_play_btn).isSelected());
        assertFalse(view.player.getPlayWhenReady());
    }

    @Test
    public void screensShowTheirTitleTurnAndLeave() {
        VideoView view = playVideo(VideoActivity.class);
        VideoActivity activity = (VideoActivity) view.getContext();
        // The window button requests landscape, and the back button finishes the activity.
        view.findViewById(R.id.videoview_window).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        view.findViewById(R.id.videoview_back_btn).performClick();
        assertTrue(activity.isFinishing());

        VideoView upright = playVideo(VerticalVideoActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ((VideoActivity) upright.getContext()).getRequestedOrientation());
        assertEquals("录制短片", text(upright, R.id.videoview_title));
        SurfaceView surface = upright.findViewById(R.id.videoview_surfaceview);
        // Destroying the surface is expected to release the view's player, leaving the field null.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());
        }
        assertEquals(null, upright.player);
    }

    @Test
    public void audioPlayerPlaysPausesAndStops() {
        // getDuration returns the registered 8000 ms, and 0 for a path with no media.
        assertEquals(8000, AudioPlayer.getDuration(AUDIO));
        assertEquals(0, AudioPlayer.getDuration("/no/such/file"));
        AudioPlayer player = AudioPlayer.getInstance(RuntimeEnvironment.getApplication());
        // startPosition is set before play so that playback starts at 2000 ms, which the wait then
        // checks.
        player.startPosition = 2000;
        player.play(AUDIO);
        assertTrue(player.isPlaying());
        waitFor(() -> player.mediaPlayer.getCurrentPosition() >= 2000);
        player.pause();
        assertFalse(player.isPlaying());
        player.play();
        assertTrue(player.isPlaying());
        player.stop();
        assertFalse(player.isPlaying());
        // stop releases the MediaPlayer and leaves the field null.
        assertEquals(null, player.mediaPlayer);
    }

    @Test
    public void serviceNotificationFollowsThePlayer() throws Exception {
        AudioPlayer player = AudioPlayer.getInstance(RuntimeEnvironment.getApplication());
        player.play(AUDIO);
        ServiceController<PlaybackService> controller = Robolectric.buildService(PlaybackService.class,
                new Intent().putExtra("SONGTITLE", "Good morning.")).create().startCommand(0, 1);
        PlaybackService service = controller.get();
        View shown = notification(service);
        assertEquals("Good morning.", text(shown, R.id.text_view_name));
        assertEquals(R.drawable.ic_remote_view_pause, icon(shown));

        shown.findViewById(R.id.button_play_toggle).performClick();
        // The notification button asks to start the service. That intent is taken from the
        // application's shadow and passed to startCommand with the next startId, 2, here and 3
        // below.
        controller.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_remote_view_play, icon(notification(service)));
        assertEquals("Good morning.", text(notification(service), R.id.text_view_name));

        player.play();
        // After the player resumes, QuestionChanged is expected to redraw the notification with
        // the pause icon.
        EventBusManager.getInstance().post(new Events.QuestionChanged());
        assertEquals(R.drawable.ic_remote_view_pause, icon(notification(service)));

        notification(service).findViewById(R.id.button_close).performClick();
        controller.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 3);
        assertFalse(player.isPlaying());
        // Either way of stopping is accepted: stopSelf on the service or stopService through the
        // application.
        assertTrue(shadowOf(service).isStoppedBySelf() || shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService() != null);
        controller.destroy();
    }

    private static View notification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read by id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        // Applying the RemoteViews builds real views, so the title and icon can be read like any
        // other layout.
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    private static int icon(View notification) {
        // getCreatedFromResId gives the resource id the drawable came from, so it can be compared
        // with the play and pause icons.
        return shadowOf(((ImageView) notification.findViewById(R.id.image_view_play_toggle)).getDrawable())
                .getCreatedFromResId();
    }
}
