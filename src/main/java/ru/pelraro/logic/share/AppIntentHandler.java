package ru.pelraro.logic.share;

import android.content.Intent;

/**
 * Reads one kind of incoming intent into the parameters of a new mail.
 */
public interface AppIntentHandler {

    /**
     * Handles the intent if it is of this handler's kind; false leaves it to the next handler.
     */
    boolean handleIntent(Intent intent);
}
