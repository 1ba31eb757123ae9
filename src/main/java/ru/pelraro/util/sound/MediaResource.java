/*
 * Controls for playing prepared audio, with a callback for when playback completes.
 */
package ru.pelraro.util.sound;

/**
 * A prepared, playable piece of audio.
 */
public interface MediaResource {

    interface OnCompletionListener {
        void onCompletion();
    }

    void setOnCompletionListener(OnCompletionListener listener);

    void restart();

    boolean isCompleted();

    void pause();

    void stop();
}
