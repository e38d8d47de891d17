/*
 * Creates a MediaPlayer over one content uri for PlayerWrapper, and keeps in a public field a
 * MediaCodecAudioTrackRenderer built around that same player. The renderer field stays null until
 * buildPlayer has run, which happens inside the PlayerWrapper constructor.
 */
package com.zalbevia.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;

import java.io.IOException;

/**
 * Builds the player of one local file; renderer takes the playback speed.
 */
public class ExoRendererBuilder implements PlayerWrapper.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final Uri uri;
    public MediaCodecAudioTrackRenderer renderer;

    public ExoRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public MediaPlayer buildPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            // A uri the player cannot open becomes an unchecked exception, so it propagates out of
            // the PlayerWrapper constructor that called buildPlayer.
            throw new IllegalArgumentException("Can't play " + uri, e);
        }
        // Replaced on every buildPlayer call, so it always wraps the player most recently
        // returned.
        renderer = new MediaCodecAudioTrackRenderer(mediaPlayer);
        return mediaPlayer;
    }
}
