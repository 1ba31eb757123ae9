package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Builds the command that applies a change locally and records it as a pending sync action of its
 * type.
 */
public interface AddActionFactory<T> {

    Command<?, ?> create(Context context, MailboxContext mailboxContext, T params);

    default Command<?, ?> createCommand(Context context, MailboxContext mailboxContext, T params) {
        return create(context, mailboxContext, params);
    }
}
