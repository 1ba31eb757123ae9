/*
 * Builds a reply draft and then saves it to a folder flagged SEEN and DRAFT, as a two-step chain.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class ReplyDraftCommand extends CallbackSendMessageCommandGroup {

    ReplyDraftCommand(Context context, MailboxContext mailboxContext, long delay, ImapSendParams params) {
        super(context, mailboxContext, delay, params);

        chain(createReplyDraftCommand())
                .then(createSaveToFolderCommand(500001L, Flags.Flag.SEEN, Flags.Flag.DRAFT));

    }
}
