/*
 * Plays a local video file inside a layout made of a SurfaceView with a header and a footer of
 * controls, creating its PlayerWrapper lazily on the first play or seek. Listener and task classes
 * in this package share its package-private fields (progress, duration, seekPending, playButton)
 * and call back into play, pause, seekTo and the timer methods. A 500 ms progress timer advances
 * progress and refreshes the bars on the main thread, while a 500 ms UI timer runs a UiTask; each
 * start cancels and recreates its timer. Expected order: loadVideo sets file and duration,
 * onResume requests playback, and play begins once the surface exists.
 */
package com.zalbevia.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.util.Util;
import com.zalbevia.player.ExoRendererBuilder;
import com.zalbevia.player.PlayerWrapper;
import com.zalbevia.util.TimeFormatter;
import com.zalbevia.student.R;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.AudioPlayer;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.response.vo.Media;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VideoView extends RelativeLayout {

    /**
     * Flipped by each surface tap and decides whether that tap shows or hides header and footer.
     */
    public boolean controlsVisible;
    ImageView playButton;
    private TextView curTimeView, totalTimeView, titleView;
    private ImageButton backButton;
    public SeekBar seekBar, bottomSeekBar;
    public ImageView windowButton;
    /**
     * Set by SurfaceCallback when the surface is created; onResume uses it to choose between
     * playing now and setting up the views again.
     */
    boolean surfaceReady;
    /**
     * Set by onResume; SurfaceCallback starts playback when it is set, and initPlayer hands it to
     * the player.
     */
    boolean playWhenReady;
    private String totalTimeText;
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);
    private final SurfaceCallback surfaceCallback = new SurfaceCallback(this);
    private Timer progressTimer, uiTimer;
    private TimerTask progressTask, uiTask;
    /**
     * Default true keeps the header hidden: showHeader does nothing unless setAutoHide(false) was
     * called.
     */
    private boolean autoHide = true;
    Context context;
    long seekPending;
    /**
     * In the unit AudioPlayer.getDuration returns; it is also the maximum of both seek bars, so
     * bar values and progress share that unit.
     */
    int duration;
    /**
     * Position a new player starts from; advanced 500 per progress tick, overwritten by seek bar
     * changes, and reset to 0 by a play tap at or past duration.
     */
    public long progress;
    public View headerView;
    private View footerView;

    private View rootView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    public PlayerWrapper player;
    /**
     * True only between creating a player and preparing it, so prepare runs once per player even
     * when initPlayer is called again.
     */
    private boolean playerInitialized;

    /**
     * The parent this view had before going full screen, kept so leaving full screen returns the
     * view to it.
     */
    protected ViewGroup parentContainer;

    /**
     * Layout params saved on entering full screen and restored when the view is re-added to
     * parentContainer.
     */
    protected ViewGroup.LayoutParams originalLayoutParams;

    private ExoRendererBuilder rendererBuilder;

    private String videoPath;


    private String videoTitle;

    public VideoView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly, so initViews
        // can find them with findViewById.
        rootView = LayoutInflater.from(context).inflate(R.layout.videoview, this);
        initViews();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.videoview, this);
        initViews();
    }

    /**
     * Also called from onResume while the surface is not ready; repeating it finds the same views
     * and sets fresh listeners, except that the back button keeps one it already has.
     */
    private void initViews(){
        initHeader();
        initSurface();
        initFooter();
    }


    private void initHeader() {

        headerView = findViewById(R.id.videoview_header);
        backButton = (ImageButton) findViewById(R.id.videoview_back_btn);
        // A listener set through setBackBtnListener stays when the header is set up again.
        if (!backButton.hasOnClickListeners())
            backButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                }
            });

        titleView = (TextView) findViewById(R.id.videoview_title);
    }


    private void initSurface() {
        surfaceView = (SurfaceView) rootView.findViewById(R.id.videoview_surfaceview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        // One callback for the view: the holder adds the same one only once.
        surfaceHolder.addCallback(surfaceCallback);
        surfaceView.setOnClickListener(new SurfaceClickListener(this));
    }

    public void setSurfaceVisible(int visibility){
        if(surfaceView != null){
            surfaceView.setVisibility(visibility);
        }
    }

    public void setSurfaceViewEnable(boolean enabled){
        if(surfaceView != null){
            surfaceView.setEnabled(enabled);
        }
    }

    public void setBackBtnListener(OnClickListener listener){
        if(backButton != null){
            backButton.setOnClickListener(listener);
        }
    }


    private void initFooter() {

        footerView = rootView.findViewById(R.id.videoview_footer);

        playButton = (ImageView) rootView.findViewById(R.id.videoview_play_btn);
        playButton.setOnClickListener(new PlayClickListener(this));

        curTimeView = (TextView) rootView.findViewById(R.id.videoview_curtime);
        totalTimeView = (TextView) rootView.findViewById(R.id.videoview_totaltime);

        seekBar = (SeekBar) rootView.findViewById(R.id.videoview_seekbar);
        // Both bars share one listener, so dragging either drives the same progress value and
        // seek.
        seekBar.setOnSeekBarChangeListener(seekListener);
        bottomSeekBar = (SeekBar) rootView.findViewById(R.id.videoview_bottom_seekbar);
        bottomSeekBar.setOnSeekBarChangeListener(seekListener);

        windowButton = (ImageView) rootView.findViewById(R.id.videoview_window);
        windowButton.setOnClickListener(new WindowClickListener(this));
    }

    /**
     * Acts only once a player exists; it flips the hosting activity between landscape and
     * portrait, treating any orientation other than landscape as portrait, and needs the context
     * to be an Activity.
     */
    public void toggleOrientation(){

        if(player == null){

        }else {

            if(((Activity)context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }else {
                ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Entering full screen moves this view from its parent into the window's content frame,
     * keeping the first parent and the current layout params; leaving removes it from its current
     * parent and re-adds it to the kept container with those params.
     */
    private void setFullScreen(boolean fullScreen){
        if(fullScreen){

            View contentView = getRootView().findViewById(android.R.id.content);

            ViewParent originalParent = this.getParent();

            if(originalParent instanceof ViewGroup) {

                // The first parent seen is the one restored later.
                if(parentContainer == null)
                    parentContainer = (ViewGroup)originalParent;

                this.originalLayoutParams = this.getLayoutParams();

                parentContainer.removeView(this);
            }

            if(contentView instanceof ViewGroup)
                ((ViewGroup)contentView).addView(this);

        } else {

            ViewParent currentParent = this.getParent();

            if(currentParent instanceof ViewGroup){

                // Checked before removal: a kept container that is no longer attached is not
                // re-added to, and the view stays detached.
                boolean validParentContainer = parentContainer != null && parentContainer.getParent() != null;

                ((ViewGroup)currentParent).removeView(this);

                if(validParentContainer){

                    parentContainer.addView(this);

                    this.setLayoutParams(originalLayoutParams);
                }
            }

        }
    }




    /**
     * Reads the real player position; setting the bars also triggers
     * SeekBarListener.onProgressChanged, so each refresh resyncs the self-ticking progress with
     * the player.
     */
    final void updateProgress() {
        if (player != null) {
            long position = player.getCurrentPosition();
            seekBar.setProgress((int)position);
            bottomSeekBar.setProgress((int)position);
            this.curTimeView.setText(TimeFormatter.formatTime(position));
        }
    }



    /**
     * The full footer with its seek bar and the thin bottom bar replace each other: one is visible
     * while the other is gone.
     */
    public void showFooter() {
        footerView.setVisibility(VISIBLE);
        bottomSeekBar.setVisibility(GONE);
    }

    public void hideFooter() {
        footerView.setVisibility(GONE);
        bottomSeekBar.setVisibility(VISIBLE);
    }

    final void showHeader() {
        if(!autoHide){
            headerView.setVisibility(VISIBLE);}
    }

    final void hideHeader() {
        headerView.setVisibility(GONE);
    }

    public void hideWindowButton(){
        windowButton.setVisibility(GONE);
    }

    /**
     * Passes no title, so any title already shown stays.
     */
    public void setData(String videoPath) {
        loadVideo(videoPath, null);
    }

    /**
     * Only records the path and sets duration, total time and both bar maxima; no player is built
     * here, but the first play or seek needs the path set. A null title keeps the previous one.
     */
    public void loadVideo(String videoPath, String title) {
        this.videoPath = videoPath;

        duration = AudioPlayer.getDuration(this.videoPath);
        totalTimeText = TimeFormatter.formatTime(AudioPlayer.getDuration(this.videoPath));
        if (title != null) {
            this.videoTitle = title;
            if (titleView != null)
                titleView.setText(title);
        }
        totalTimeView.setText(totalTimeText);
        seekBar.setMax(duration);
        bottomSeekBar.setMax(duration);
    }

    /**
     * With the surface already created playback starts now; otherwise the views are set up again,
     * and SurfaceCallback starts playback when the surface appears because playWhenReady is now
     * true.
     */
    public void onResume() {
        playWhenReady = true;
        if (surfaceReady)
            play();
        else
            initViews();
    }

    /**
     * Posts ClassChanged only when it turns a player that wanted to play into a paused one, so
     * repeated calls post once.
     */
    public void pausePlayback() {
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            EventBusManager.getInstance().post(new Events.ClassChanged());
        }
    }

    /**
     * Creates the player on first use, then starts it, restarts the progress timer and posts
     * CourseChanged with a Media of type 2 that refers back to this view.
     */
    final void play() {
        if (player == null) {
            initPlayer();
        }
        if (player != null) {
            playButton.setSelected(true);
            player.getPlayerControl().start();
            startProgressTimer();
            Events.CourseChanged event = new Events.CourseChanged();
            Media media = new Media();
            media.type = 2;
            media.videoView = this;

            event.setValue(media);
            EventBusManager.getInstance().post(event);
        }
    }

    /**
     * Runs without a player too: the timer stops, the button clears and ClassChanged is posted on
     * every call, unlike pausePlayback.
     */
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        stopProgressTimer();
        playButton.setSelected(false);
        EventBusManager.getInstance().post(new Events.ClassChanged());
    }

    /**
     * Ends playback and drops the player; the next play starts a new one at progress.
     */
    public void stop() {
        releasePlayer();
        pause();
    }

    public void setAutoHide(boolean autohide) {
        this.autoHide = autohide;
    }

    /**
     * The shorter seekTo forms use speed 1 and always play after seeking.
     */
    public void seekTo(long position) {
        seekTo(position, 1F);
    }

    public void seekTo(long position, float speed) {
        seekTo(position, speed, true);
    }

    /**
     * The speed is sent to the renderer before seeking, and a failure there is only printed. With
     * play true, pause then play posts ClassChanged then CourseChanged and restarts the progress
     * timer; with play false the player stays paused.
     */
    public void seekTo(long position, float speed, boolean play) {
        if (player == null) {
            initPlayer();
        }
        if(rendererBuilder != null){
            try {
                rendererBuilder.renderer.handleMessage(MediaCodecAudioTrackRenderer.MSG_SET_PLAYBACK_SPEED, speed);
            }catch (ExoPlaybackException e){
                e.printStackTrace();
            }
        }
        if (player != null) {

            player.seekTo(position);


            if (play) {
                pause();
                play();
            } else {
                pause();
            }
            updateProgress();
        }
    }

    /**
     * Publishes the player's current position as a HomeworkFinished event.
     */
    final void postPlayPosition() {
        if (player != null) {
            Events.HomeworkFinished event = new Events.HomeworkFinished();
            event.setValue(player.getCurrentPosition());
            EventBusManager.getInstance().post(event);
        }
    }

    /**
     * A new player is placed at the current progress before prepare, so playback resumes where the
     * view left off after a release; for example progress 12000 gives a player seeked to 12000,
     * then prepared. Surface and play-when-ready are applied on every call, even to an existing
     * player.
     */
    public void initPlayer() {
        if (player == null) {
            player = new PlayerWrapper(getRendererBuilder());
            player.seekTo(progress);
            playerInitialized = true;
        }
        if (playerInitialized) {
            player.prepare();
            playerInitialized = false;
        }
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);

        // Only when playback is wanted is the button selected, the UI timer started and the bars
        // refreshed.
        if (playWhenReady) {
            playButton.setSelected(true);
            startUiTimer();
            updateProgress();
        }
    }


    /**
     * Builds an ExoRendererBuilder for videoPath as a file Uri, so videoPath must be a local path
     * set by loadVideo; the builder is kept for the speed message in seekTo.
     */
    private PlayerWrapper.RendererBuilder getRendererBuilder() {
        String userAgent = Util.getUserAgent(context, "MyExoPlayer");
        rendererBuilder = new ExoRendererBuilder(context, userAgent, Uri
                .fromFile(new File(videoPath)));
        return rendererBuilder;
    }


    /**
     * Stops both timers with the player so no later tick reads a released player; progress is kept
     * for the next initPlayer.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            stopProgressTimer();
            stopUiTimer();
        }
    }

    /**
     * This progressHandler will be in charge of updating the progress bar of
     * the player whenever there's video execution
     */
    private void startProgressTimer() {
        // Cancels any running timer first so only one progress timer ticks at a time.
        stopProgressTimer();

        // Each Handler binds to the calling thread's Looper, so tick work posted through them runs
        // on that thread, the main thread when called from view code.
        final Handler progressHandler = new Handler();
        final Handler finishHandler = new Handler();

        progressTask = new ProgressTask(this, finishHandler, progressHandler);
        progressTimer = new Timer();
        // First tick at once, then every 500 ms, matching the 500 added to progress per tick.
        progressTimer.scheduleAtFixedRate(progressTask, 0, 500);
    }


    /**
     * Cancels and drops both the Timer and its task; with nothing running it does nothing.
     */
    public void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Same scheme as the progress timer: any old UI timer is cancelled, then a UiTask runs at once
     * and every 500 ms with a handler on the calling thread.
     */
    final void startUiTimer() {
        stopUiTimer();
        final Handler uiHandler = new Handler();
        uiTask = new UiTask(this, uiHandler);
        uiTimer = new Timer();
        uiTimer.scheduleAtFixedRate(uiTask, 0, 500);
    }

    final void stopUiTimer() {
        if (uiTimer != null) {
            uiTimer.cancel();
            uiTimer = null;
        }
        if (uiTask != null) {
            uiTask.cancel();
            uiTask = null;
        }
    }
}
