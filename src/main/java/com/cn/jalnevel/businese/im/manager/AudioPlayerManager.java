/*
 * Plays voice files through one MediaPlayer owned by a single shared instance, and remembers the
 * id of the message that is playing. play always calls stop first, so the previous listener hears
 * onCompletion before the new voice starts. Completion, error and stop each go through
 * releasePlayer, which clears the player, the id and the listener together. Listener callbacks run
 * after that release.
 */
package com.cn.jalnevel.businese.im.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音播放
 * One voice plays at a time; it is known by the id of its message.
 */
public class AudioPlayerManager {

    private static AudioPlayerManager instance;

    private MediaPlayer mediaPlayer;
    private String playingId;
    private PlaybackListener playbackListener;

    public interface PlaybackListener {
        void onCompletion(MediaPlayer mp);

        void onError(MediaPlayer mp);
    }

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public boolean isPlaying(String id) {
        // True only while a player exists and was started for exactly this id.
        return mediaPlayer != null && playingId != null && playingId.equals(id);
    }

    /**
     * Stops whatever plays now (its listener hears onCompletion) and plays the file at path.
     */
    public void play(String path, PlaybackListener listener, String id) {
        stop();
        playingId = id;
        playbackListener = listener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Read before releasePlayer, which sets the field to null.
                PlaybackListener l = playbackListener;
                releasePlayer();
                if (l != null) {
                    l.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PlaybackListener l = playbackListener;
                releasePlayer();
                if (l != null) {
                    l.onError(mp);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            // A bad path or a failed prepare releases the player and reports through the listener
            // argument, because the field has already been cleared.
            e.printStackTrace();
            MediaPlayer mp = mediaPlayer;
            releasePlayer();
            if (listener != null) {
                listener.onError(mp);
            }
        }
    }

    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        MediaPlayer mp = mediaPlayer;
        PlaybackListener l = playbackListener;
        try {
            // stop throws IllegalStateException in states where stopping is not allowed; the
            // player is released either way.
            mp.stop();
        } catch (IllegalStateException ignore) {
        }
        releasePlayer();
        if (l != null) {
            l.onCompletion(mp);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingId = null;
        playbackListener = null;
    }
}
