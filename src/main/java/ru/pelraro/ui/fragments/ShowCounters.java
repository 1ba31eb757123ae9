package ru.pelraro.ui.fragments;

import android.content.Context;

/**
 * The show counters of the prompts that are not plates of the configuration.
 */
public final class ShowCounters {

    /**
     * The contacts permission row under an address field: offered from the first launch, at most
     * three times.
     */
    private static final String CONTACTS_PERMISSION_KEY = "contacts_permission_suggestion";
    private static final int CONTACTS_PERMISSION_FIRST_LAUNCH = 0;
    private static final int CONTACTS_PERMISSION_SHOW_LIMIT = 3;

    private ShowCounters() {
    }

    public static ShowCounter create(Context context) {
        return new ShowCounter.Legacy(context, CONTACTS_PERMISSION_KEY, "permission_contacts",
                CONTACTS_PERMISSION_FIRST_LAUNCH, CONTACTS_PERMISSION_SHOW_LIMIT);
    }
}
