package ru.pelraro.ui.fragments.mailbox.newmail;

import java.util.ArrayList;
import java.util.List;

/**
 * Caps how many of the attachments added to a new mail are kept: the first ones up to the count
 * left, none when nothing is left.
 */
public final class AttachesCountLimiter {

    private AttachesCountLimiter() {
    }

    public static <T> List<T> limitAttaches(List<T> attaches, int maxCount) {
        int count = Math.max(0, Math.min(maxCount, attaches.size()));
        return new ArrayList<>(attaches.subList(0, count));
    }
}
