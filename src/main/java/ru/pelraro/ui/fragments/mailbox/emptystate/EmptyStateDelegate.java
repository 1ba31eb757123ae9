package ru.pelraro.ui.fragments.mailbox.emptystate;

import androidx.annotation.Nullable;

import ru.pelraro.logic.event.AnimatedEmptyState;

/**
 * Shows what an empty (or failed) mail list holds instead of mails.
 */
public interface EmptyStateDelegate {

    /**
     * @param emptyState null while the list does not know yet (before its first load)
     */
    void onEmptyStateChanged(@Nullable AnimatedEmptyState emptyState);
}
