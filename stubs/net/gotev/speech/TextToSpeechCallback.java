// Replacement for net.gotev:speech (not served here): the callback of Speech.say.
package net.gotev.speech;

public interface TextToSpeechCallback {
    void onStart();

    void onCompleted();

    void onError();
}
