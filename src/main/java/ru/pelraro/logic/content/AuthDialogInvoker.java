package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Shows the dialog that asks the user to sign in to the account again.
 */
public interface AuthDialogInvoker {

    void showSignInDialog(MailboxProfile profile);
}
