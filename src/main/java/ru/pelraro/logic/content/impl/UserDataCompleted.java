/*
 * Second step of the user data refresh. RefreshUserDataObserver passes this object to
 * saveUserProfileData, and on completion applyUserData runs outer.notifyUserDataLoaded with the
 * context's profile and the saved data. The command's own result is never read.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Once the user's profile data is stored, tells the user data listeners about it.
 */
class UserDataCompleted implements OnCommandCompleted {
    private final RefreshUserDataObserver observer;
    private final MailboxContext mailboxContext;
    private final GetUserDataResult data;

    UserDataCompleted(RefreshUserDataObserver observer, MailboxContext mailboxContext, GetUserDataResult data) {
        this.observer = observer;
        this.mailboxContext = mailboxContext;
        this.data = data;
    }

    @Override
    public void onCommandCompleted(Command command) {
        RefreshUserDataObserver.applyUserData(observer, mailboxContext, data, command);
    }
}
