/*
 * Works the same way as UserDataCompleted, but is bound to a RefreshMailboxProfileCompleted. The
 * listener, the mailbox context, the parsed data and the finished command all go to that class's
 * static applyUserData, and this class reads none of them itself.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Once the user's profile data is stored, tells the user data listeners about it.
 */
class UserDataRetryCompleted implements OnCommandCompleted {
    private final RefreshMailboxProfileCompleted listener;
    private final MailboxContext mailboxContext;
    private final GetUserDataResult data;

    UserDataRetryCompleted(RefreshMailboxProfileCompleted listener, MailboxContext mailboxContext, GetUserDataResult data) {
        this.listener = listener;
        this.mailboxContext = mailboxContext;
        this.data = data;
    }

    @Override
    public void onCommandCompleted(Command command) {
        RefreshMailboxProfileCompleted.applyUserData(listener, mailboxContext, data, command);
    }
}
