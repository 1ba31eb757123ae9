/*
 * Pairs a local snooze update with one ChangeSnoozeSyncInfo in a CHANGE_MAIL_SNOOZE command group.
 * Both are built from the same login, message id and remind time.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import java.util.Collections;

import ru.pelraro.data.cmd.database.reminder.UpdateMessageSnoozeDbCmd;
import ru.pelraro.data.cmd.database.sync.base.AddPendingSyncActionsCommandGroup;
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Sets (or, cancelled, drops) a mail's reminder locally and queues it for the server.
 */
public class AddRemindLetterFactory implements AddActionFactory<UpdateSnoozeParams> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, UpdateSnoozeParams params) {
        String login = MailboxContextUtil.getLogin(mailboxContext);
        // A cancelled reminder stores 0 instead of the given time. For example, cancelled params
        // with remind time 5000 yield 0 in both the database command and the sync info.
        long remindTime = params.isCancelled() ? 0L : params.getRemindTime();
        return new AddPendingSyncActionsCommandGroup<ChangeSnoozeSyncInfo>(context, mailboxContext,
                SyncActionType.CHANGE_MAIL_SNOOZE,
                new UpdateMessageSnoozeDbCmd(context, new UpdateMessageSnoozeDbCmd.Params(login, params.getMessageId(), remindTime)),
                Collections.singletonList(new ChangeSnoozeSyncInfo(login, params.getMessageId(), remindTime))) {
            @Override
            protected int getInfoId(ChangeSnoozeSyncInfo info) {
                // The group reads the stored info's id through this hook.
                return info.getId();
            }
        };
    }
}
