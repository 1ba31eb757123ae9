/*
 * Sends a reply by preparing the message, attaching files and sending it. If shouldAppendSentCopy
 * allows, it then appends a SEEN copy to a folder and syncs. Otherwise it syncs right after the
 * send.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class ReplySendCommand extends CallbackSendMessageCommandGroup {

    ReplySendCommand(Context context, MailboxContext mailboxContext, long delay, ImapSendParams params) {
        super(context, mailboxContext, delay, params);

        // Both chains share the first three steps and differ only in the steps that follow the
        // send.
        if (shouldAppendSentCopy(context, mailboxContext)) {
            chain(createPrepareMessageCommand())
                    .then(createAttachmentsCommand())
                    .then(createSendCommand())
                    .then(createAppendToFolderCommand(500000L, Flags.Flag.SEEN))
                    .then(createSyncAfterAppendCommand());
        } else {
            chain(createPrepareMessageCommand())
                    .then(createAttachmentsCommand())
                    .then(createSendCommand())
                    .then(createSyncAfterSendCommand());
        }
    }
}
