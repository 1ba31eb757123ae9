package ru.pelraro.ui.fragments.mailbox.filter;

import androidx.annotation.NonNull;

/**
 * What the mail list's filters need of the mailbox.
 */
public final class FilterUtils {

    private FilterUtils() {
    }

    /**
     * A feature filter needs the mail service's own search: IMAP search has no term for mails with
     * attachments.
     */
    public static boolean isFeatureFilter(@NonNull Filter filter) {
        return filter.getName() == Filter.Name.WITH_ATTACHMENTS;
    }
}
