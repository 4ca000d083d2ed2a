/*
 * Process-wide singleton that records the microphone to a new AMR-NB file in a voice folder under
 * the cache directory. prepareAudio starts a fresh recording, and getVoiceLevel reads its
 * amplitude while it runs. release stops the recording and keeps the file; cancel stops it and
 * deletes the file. The prepared flag marks that start() succeeded, so stop() and amplitude reads
 * only touch a running recorder.
 */
package com.cn.jalnevel.businese.im.audio;

import android.media.MediaRecorder;

import com.cn.jalnevel.TTAApplication;

import java.io.File;
import java.util.UUID;

/**
 * 录音
 * Records one voice message at a time with MediaRecorder into the app's voice folder.
 */
public class AudioPlayerManager {

    private static AudioPlayerManager instance;

    private MediaRecorder mediaRecorder;
    private String currentFilePath;
    private boolean prepared;
    private AudioRecordListener audioRecordListener;

    public interface AudioRecordListener {
        void onRecordStart();
    }

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public void setAudioRecordListener(AudioRecordListener audioRecordListener) {
        this.audioRecordListener = audioRecordListener;
    }

    /**
     * 准备并开始录音; the listener hears onRecordStart once recording runs.
     */
    public void prepareAudio() {
        try {
            prepared = false;
            File dir = new File(TTAApplication.getInstance().getCacheDir(), "voice");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A random UUID name gives each recording its own file. The path is kept for
            // getCurrentFilePath and cancel.
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            currentFilePath = file.getAbsolutePath();

            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(currentFilePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            prepared = true;
            if (audioRecordListener != null) {
                audioRecordListener.onRecordStart();
            }
        } catch (Exception e) {
            // Any failure during setup releases the recorder. currentFilePath still names the
            // intended file, and the listener is not called.
            e.printStackTrace();
            release();
        }
    }

    /**
     * 音量等级, from 1 to maxLevel
     */
    public int getVoiceLevel(int maxLevel) {
        if (prepared && mediaRecorder != null) {
            try {
                // getMaxAmplitude gives 0 to 32767. With maxLevel 7 and amplitude 16384: 7 * 16384
                // / 32768 + 1 = 3 + 1 = 4. At 32767 the result is 6 + 1 = 7, and Math.min caps it
                // at maxLevel.
                int level = maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
                return Math.min(level, maxLevel);
            } catch (Exception ignore) {
            }
        }
        // When not recording, or when the read throws, the lowest level 1 is returned.
        return 1;
    }

    /**
     * Stops recording and keeps the file.
     */
    public void release() {
        if (mediaRecorder != null) {
            try {
                // stop() is only called on a started recorder. A RuntimeException from stop is
                // ignored so the recorder is still released.
                if (prepared) {
                    mediaRecorder.stop();
                }
            } catch (RuntimeException ignore) {
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        prepared = false;
    }

    /**
     * Stops recording and deletes the file.
     */
    public void cancel() {
        // Releasing first stops the recorder writing to the file before the file is deleted.
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
