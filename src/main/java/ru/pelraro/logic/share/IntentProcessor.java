package ru.pelraro.logic.share;

import android.content.Intent;

/**
 * Turns the intent a compose screen was opened with into the parameters of the new mail.
 */
public interface IntentProcessor {

    NewMailParameters process(Intent intent);
}
