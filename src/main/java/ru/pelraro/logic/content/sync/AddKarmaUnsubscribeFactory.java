/*
 * Wraps a single KarmaUnsubscribeInfo in an AddPendingSyncActionsCommandGroup of type
 * KARMA_UNSUBSCRIBE, together with a local command built from that same info.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import java.util.Collections;

import ru.pelraro.data.cmd.database.sync.base.AddPendingSyncActionsCommandGroup;
import ru.pelraro.data.cmd.server.CleanKarmaAfterUnsubscribeMessageCmd;
import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Unsubscribing from a sender drops the sender's karma locally and queues the unsubscribe for the
 * server.
 */
public class AddKarmaUnsubscribeFactory implements AddActionFactory<KarmaUnsubscribeInfo> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, KarmaUnsubscribeInfo info) {
        // The local command gets the sender and a one-element list holding the info's message id.
        // That same info is the group's only sync info, and its id is read back through getInfoId.
        return new AddPendingSyncActionsCommandGroup<KarmaUnsubscribeInfo>(context, mailboxContext,
                SyncActionType.KARMA_UNSUBSCRIBE,
                new CleanKarmaAfterUnsubscribeMessageCmd(context, mailboxContext, info.getSender(),
                        Collections.singletonList(info.getMessageId())),
                Collections.singletonList(info)) {
            @Override
            protected int getInfoId(KarmaUnsubscribeInfo stored) {
                return stored.getId();
            }
        };
    }
}
