// Stand-in for iFlytek MSC com.iflytek.cloud.SpeechRecognizer (not served). There is no speech
// engine here: init succeeds, a session begins and ends when asked, and stopping it reports
// error 20006 (no recording/engine) instead of recognized text.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    public static final int ERROR_NO_ENGINE = 20006;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startListening(RecognizerListener l) {
        listener = l;
        listening = true;
        if (l != null) {
            // Called synchronously before startListening returns, whereas MSC reports it later
            // from its engine once recording has begun.
            l.onBeginOfSpeech();
        }
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        final RecognizerListener l = listener;
        if (l != null) {
            l.onEndOfSpeech();
            l.onError(new SpeechError(ERROR_NO_ENGINE, "no speech engine"));
        }
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        listener = null;
        return true;
    }
}
