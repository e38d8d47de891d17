/*
 * Shows a notification with a title, a play/pause button and a close button for the shared
 * AudioPlayer instance, and turns taps on those buttons back into start commands for this same
 * service. onStartCommand records any song title passed in, acts on the toggle or stop action,
 * then redraws the notification, and a QuestionChanged event on the bus redraws it too. Each
 * redraw builds fresh RemoteViews whose toggle icon comes from audioPlayer.isPlaying() at that
 * moment, so the icon is only as current as the last redraw.
 */
package com.zalbevia.student.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zalbevia.student.R;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.AudioPlayer;
import com.zalbevia.student.manager.EventBusManager;

import org.greenrobot.eventbus.Subscribe;

public class PlaybackService extends Service {


    /**
     * Fetched again on every showNotification call and used by onDestroy to clear the notification
     * with cancelAll.
     */
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;

    private AudioPlayer audioPlayer;

    /**
     * Holds the last non-empty SONGTITLE extra received; intents without it, such as the
     * notification button intents, keep the previous title.
     */
    private String songTitle;


    /**
     * Redraws the notification whenever QuestionChanged is posted; registration in onCreate and
     * unregistration in onDestroy bound when this can run.
     */
    @Subscribe
    public void onEventMainThread(Events.QuestionChanged event){
        showNotification();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusManager.getInstance().getBus().register(this);
        audioPlayer=AudioPlayer.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts a sticky service with a null intent; then no action runs and only
        // the notification is redrawn.
        if(intent!=null){

            // A missing or empty extra leaves songTitle unchanged.
            if(intent.getStringExtra("SONGTITLE")!=null&&intent.getStringExtra("SONGTITLE").length()>0) {
                songTitle = intent.getStringExtra("SONGTITLE");
            }

            String action=intent.getAction();

            // The event posted depends on which way playback turned: UserInfoChanged after a
            // pause, ScoreChanged after a play.
            if("com.zalbevia.student.ACTION.PLAY_TOGGLE".equals(action)){
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    EventBusManager.getInstance().post(new Events.UserInfoChanged());
                } else {
                    audioPlayer.play();
                    EventBusManager.getInstance().post(new Events.ScoreChanged());
                }

            }else if ("com.zalbevia.student.ACTION.STOP_SERVICE".equals(action)) {
                // Goes through the overridden stopService, which leaves the foreground first;
                // destruction follows after this call returns, so the notification redrawn below
                // is removed by the cancelAll in onDestroy.
                stopService(new Intent(this, PlaybackService.class));
                EventBusManager.getInstance().post(new Events.UserInfoChanged());
                audioPlayer.stop();
            }
        }
        showNotification();
        // Asks the system to recreate the service after it is killed, which delivers the null
        // intent handled above.
        return START_STICKY;
    }

    /**
     * Binding is not supported; all control arrives through start intents.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Any stop made through this method first leaves the foreground and removes its notification.
     */
    public boolean stopService(Intent name){
        stopForeground(true);
        return super.stopService(name);
    }




    public void onDestroy(){
        super.onDestroy();
        notificationManager.cancelAll();
        EventBusManager.getInstance().getBus().unregister(this);
    }


    /**
     * The fixed id 1 makes each call replace the previous notification instead of adding a new
     * one.
     */
    private void showNotification() {

        Notification notification =
                new NotificationCompat.Builder(this)
                        .setContent(createRemoteViews())
                        .setSmallIcon(R.drawable.logo)
                        .setWhen(System.currentTimeMillis())
                        .setPriority(Notification.PRIORITY_MAX)
                        .build();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);
    }

    private RemoteViews createRemoteViews() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_music_player_small);
        bindRemoteViewActions(remoteViews);
        updatePlayToggleIcon(remoteViews);
        return remoteViews;
    }

    private void bindRemoteViewActions(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.image_view_close, R.drawable.ic_remote_view_close);
        remoteViews.setTextViewText(R.id.text_view_name, songTitle);

        remoteViews.setOnClickPendingIntent(R.id.button_close, createActionIntent("com.zalbevia.student.ACTION.STOP_SERVICE"));
        remoteViews.setOnClickPendingIntent(R.id.button_play_toggle, createActionIntent("com.zalbevia.student.ACTION.PLAY_TOGGLE"));
    }
    private void updatePlayToggleIcon(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.image_view_play_toggle,
                audioPlayer.isPlaying() ? R.drawable.ic_remote_view_pause : R.drawable.ic_remote_view_play);
    }

    /**
     * Both actions use request code 1 and flags 0; PendingIntents are matched by their intent's
     * action, so the close and toggle intents stay distinct, and repeated calls reuse the existing
     * one for each action.
     */
    private PendingIntent createActionIntent(String action) {
        return PendingIntent.getService(this, 1, new Intent(action).setClass(this, PlaybackService.class), 0);
    }

}
