/*
 * Turns a stored unsubscribe into a KarmaUnsubscribeRequest for the account of the mailbox context
 * and returns it for the caller to run.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.data.cmd.server.sync.KarmaUnsubscribeRequest;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;

public class SyncKarmaUnsubscribeFactory implements SyncActionsFactory<KarmaUnsubscribeInfo> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, KarmaUnsubscribeInfo info) {
        // Only the message id and the sender are sent; nothing else is read from the stored info.
        return new KarmaUnsubscribeRequest(context, new KarmaUnsubscribeRequest.Params(MailboxContextUtil.getLogin(mailboxContext),
                info.getMessageId(), info.getSender()));
    }
}
