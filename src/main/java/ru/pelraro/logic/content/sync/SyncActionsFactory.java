package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Builds the request that sends one stored change (its sync info, of type P) to the server; a
 * pending sync action runs it before its record is settled.
 */
public interface SyncActionsFactory<P> {

    Command<?, ?> create(Context context, MailboxContext mailboxContext, P info);
}
