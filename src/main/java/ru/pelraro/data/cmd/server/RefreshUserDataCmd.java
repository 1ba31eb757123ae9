package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.logic.cmd.RefreshUserDataAndMetaThreadsCommand;
import ru.pelraro.logic.content.MailboxContext;

/**
 * Loads the account's user data again, when the configuration asks for it, and syncs its
 * meta-thread options: the same work as {@link RefreshUserDataAndMetaThreadsCommand}.
 */
public class RefreshUserDataCmd extends RefreshUserDataAndMetaThreadsCommand {

    public RefreshUserDataCmd(@NonNull Context context, @NonNull MailboxContext mailboxContext) {
        super(context, mailboxContext);
    }
}
