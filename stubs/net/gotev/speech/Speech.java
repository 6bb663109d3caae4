// Replacement for net.gotev:speech (not served here): speaks through the framework's TextToSpeech and
// reports its progress to the caller's TextToSpeechCallback.
package net.gotev.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Speech {

    private static Speech instance;

    private final TextToSpeech textToSpeech;
    private final Map<String, TextToSpeechCallback> callbacks = new HashMap<>();

    private Speech(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), null);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                TextToSpeechCallback callback = callbacks.get(utteranceId);
                if (callback != null) callback.onStart();
            }

            @Override
            public void onDone(String utteranceId) {
                TextToSpeechCallback callback = callbacks.remove(utteranceId);
                if (callback != null) callback.onCompleted();
            }

            @Override
            public void onError(String utteranceId) {
                TextToSpeechCallback callback = callbacks.remove(utteranceId);
                if (callback != null) callback.onError();
            }
        });
    }

    public static void init(Context context) {
        // Each call replaces the instance and its callbacks. The library keeps the first instance
        // and returns it.
        instance = new Speech(context);
    }

    public static Speech getInstance() {
        // Returns null before init, whereas the library throws IllegalStateException.
        return instance;
    }

    public void say(String message, TextToSpeechCallback callback) {
        String utteranceId = UUID.randomUUID().toString();
        if (callback != null) callbacks.put(utteranceId, callback);
        textToSpeech.speak(message, TextToSpeech.QUEUE_ADD, null, utteranceId);
    }
}
