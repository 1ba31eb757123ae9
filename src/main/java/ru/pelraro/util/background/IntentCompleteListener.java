package ru.pelraro.util.background;

/**
 * Told when a service intent has been handed over (or, bound, has run).
 */
public interface IntentCompleteListener {

    void onComplete();
}
