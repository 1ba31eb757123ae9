/*
 * Saves an edited draft by preparing the message, uploading attachments and storing it in a folder
 * flagged SEEN and DRAFT. The chain then ends with a thenFinally step that removes the previous
 * draft.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class SaveDraftCommand extends CallbackSendMessageCommandGroup {

    SaveDraftCommand(Context context, MailboxContext mailboxContext, long delay, ImapSendParams params) {
        super(context, mailboxContext, delay, params);

        // The old draft is removed only after the earlier steps succeed.
        chain(createPrepareMessageCommand())
                .then(createAttachmentsCommand())
                .then(createSaveToFolderCommand(500001L, Flags.Flag.SEEN, Flags.Flag.DRAFT))
                .thenFinally(createRemoveOldDraftCommand());
    }
}
