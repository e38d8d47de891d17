/*
 * Keeps one MediaPlayer for question audio, made on demand from the current source. startPosition
 * is applied only when a new player is built: pause records it, stop resets it to 0, and a failure
 * during play runs stop. Changing the source releases the old player, so the next play builds a
 * new one.
 */
package com.zalbevia.student.manager;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The one player of question audio. play() starts the source from startPosition, pause() keeps
 * the position, stop() releases the player.
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    public MediaPlayer mediaPlayer;
    /**
     * The seek target for the next player that is built; a paused player keeps its own position
     * and resumes from it.
     */
    public int startPosition;
    private String source;

    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Milliseconds of the media at the path, 0 when it can't be read.
     */
    public static int getDuration(String path) {
        // A separate player is prepared synchronously just to read the length, and the finally
        // block releases it on every path; a 3.5 second clip gives 3500.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            return 0;
        } finally {
            player.release();
        }
    }

    public void play(String path) {
        // The same path keeps the current player, so a paused clip resumes; a different path drops
        // it so play() builds one for the new source.
        if (!path.equals(source) && mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        source = path;
        play();
    }

    public void play() {
        try {
            // A new player is prepared synchronously and then moved to startPosition before it
            // starts.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(source);
                mediaPlayer.prepare();
                mediaPlayer.seekTo(startPosition);
            }
            mediaPlayer.start();
        } catch (Exception e) {
            // Any failure releases the player and resets startPosition, so the next play starts
            // again from a fresh player.
            stop();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            // Recorded so a player built later for this source starts where this one paused.
            startPosition = mediaPlayer.getCurrentPosition();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        startPosition = 0;
    }
}
