package ru.pelraro.ui;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Hears which mailbox the user switched to.
 */
public interface AccountSelectionListener {

    void onAccountSelected(MailboxProfile mailboxProfile);
}
