// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), written from this app's callers, not the real library.
// Speaks nothing: it records each text in SPOKEN and reports begin and completion on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeechSynthesizer {
    /** Every text asked to be spoken, in order. */
    public static final List<String> SPOKEN = new CopyOnWriteArrayList<>();
    private static SpeechSynthesizer synthesizer;
    public final Map<String, String> parameters = new HashMap<>();
    private volatile boolean speaking;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        synthesizer = new SpeechSynthesizer();
        if (listener != null) listener.onInit(0);
        return synthesizer;
    }

    /** null until createSynthesizer ran. */
    public static SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        SPOKEN.add(text);
        speaking = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onSpeakBegin();
            speaking = false;
            listener.onCompleted(null);
        });
        return 0;
    }
}
