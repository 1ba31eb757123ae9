/*
 * Turns a stored snooze change into a MessageRemindRequest for the account of the mailbox context
 * and returns it for the caller to run.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.cmd.server.sync.MessageRemindRequest;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;

public class SyncSnoozeFactory implements SyncActionsFactory<ChangeSnoozeSyncInfo> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, ChangeSnoozeSyncInfo info) {
        // The message id and the remind time are copied from the sync info as they stand.
        return new MessageRemindRequest(context, new MessageRemindRequest.Params(MailboxContextUtil.getLogin(mailboxContext),
                info.getMessageId(), info.getRemindTime()));
    }
}
