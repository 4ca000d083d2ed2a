// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), whose cloud synthesis is not reachable
// here: a plain class under the same name that hands the text to the caller's listener as spoken.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "Speaks" a text by reporting it to the listener: onSpeakBegin at once, then on the main thread
 * full progress and onCompleted(null). Every text started is kept in order (getSpokenTexts).
 */
public class SpeechSynthesizer {

    private static SpeechSynthesizer synthesizer;
    private static final List<String> spokenTexts = new ArrayList<>();

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean speaking;
    private Runnable pending;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer();
        }
        if (listener != null) {
            listener.onInit(ErrorCode.SUCCESS);
        }
        return synthesizer;
    }

    public static SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    public static List<String> getSpokenTexts() {
        synchronized (spokenTexts) {
            return new ArrayList<>(spokenTexts);
        }
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public synchronized int startSpeaking(final String text, final SynthesizerListener listener) {
        // A new text cuts off the one being spoken, as the SDK does.
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        synchronized (spokenTexts) {
            spokenTexts.add(text);
        }
        speaking = true;
        if (listener != null) {
            listener.onSpeakBegin();
        }
        final int length = text == null ? 0 : text.length();
        pending = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                    speaking = false;
                }
                if (listener != null) {
                    listener.onBufferProgress(100, 0, length, null);
                    listener.onSpeakProgress(100, 0, length);
                    listener.onCompleted(null);
                }
            }
        };
        handler.post(pending);
        return ErrorCode.SUCCESS;
    }

    public synchronized boolean isSpeaking() {
        return speaking;
    }

    public synchronized void stopSpeaking() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        speaking = false;
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public boolean destroy() {
        stopSpeaking();
        synchronized (SpeechSynthesizer.class) {
            synthesizer = null;
        }
        return true;
    }
}
