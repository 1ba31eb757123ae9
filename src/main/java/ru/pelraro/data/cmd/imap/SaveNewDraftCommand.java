/*
 * Saves a draft that has no earlier copy by preparing the message, uploading attachments and
 * storing it in a folder flagged SEEN and DRAFT, with no step to remove an old draft.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class SaveNewDraftCommand extends CallbackSendMessageCommandGroup {

    SaveNewDraftCommand(Context context, MailboxContext mailboxContext, long delay, ImapSendParams params) {
        super(context, mailboxContext, delay, params);
        chain(createPrepareMessageCommand())
                .then(createAttachmentsCommand())
                .then(createSaveToFolderCommand(
                        500001L, Flags.Flag.SEEN, Flags.Flag.DRAFT));
    }

}
