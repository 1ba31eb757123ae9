package ru.pelraro.logic.kaspersky;

import android.content.Context;

/**
 * The app's KasperskyPreferences (KasperskyModule makes one, when it is first injected).
 */
public class KasperskyPreferencesImpl implements KasperskyPreferences {

    private final Context context;

    public KasperskyPreferencesImpl(Context context) {
        this.context = context.getApplicationContext();
    }
}
