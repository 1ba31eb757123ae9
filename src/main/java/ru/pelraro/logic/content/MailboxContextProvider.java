package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

/**
 * Gives the mailbox context of the account the app works with.
 */
public interface MailboxContextProvider {

    @NonNull
    MailboxContext getMailboxContext();

    /**
     * The same as getMailboxContext: the holder of the active profile.
     */
    @NonNull
    default MailboxContext getActiveProfileHolder() {
        return getMailboxContext();
    }
}
