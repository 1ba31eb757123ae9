/*
 * Unpacks ChangeMetaThreadParams into a ChangeMetaThreadCommandGroup. The mail id, the target meta
 * thread id and the filter flag are passed as separate arguments, along with both contexts.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.cmd.database.sync.categories.ChangeMetaThreadCommandGroup;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

public class AddChangeMetaThreadFactory implements AddActionFactory<ChangeMetaThreadParams> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, ChangeMetaThreadParams params) {
        return new ChangeMetaThreadCommandGroup(context, mailboxContext, params.getMailId(), params.getMetaThreadId(),
                params.isWithFilter());
    }
}
