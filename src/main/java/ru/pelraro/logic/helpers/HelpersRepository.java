package ru.pelraro.logic.helpers;

import ru.pelraro.logic.content.MailboxContext;

/**
 * The account's helpers (server-side settings kept by index): loads them, hands them out and
 * changes them, telling listeners of each helper when it is loaded or changed.
 */
public interface HelpersRepository {

    void loadHelpers(MailboxContext mailboxContext);

    void addUpdateListener(int helperIndex, HelperUpdateListener listener);

    Helper getHelper(MailboxContext mailboxContext, int helperIndex);

    void updateHelper(MailboxContext mailboxContext, HelperUpdateTransaction transaction, UpdateOperationListener operationListener);

    void updateHelper(MailboxContext mailboxContext, HelperUpdateTransaction transaction);

    interface HelperUpdateListener {

        void onHelperLoaded(MailboxContext mailboxContext, Helper helper);

        void onHelperChanged(MailboxContext mailboxContext, Helper helper);
    }

    interface UpdateOperationListener {

        void onUpdateFailed();

        void onUpdateSucceeded();
    }
}
