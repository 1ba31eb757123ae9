/*
 * Builds the chain of steps that stores and sends a new message: log in, select a folder, append
 * the message, then send. Which chain is built depends on whether the account has a sent folder.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class SendNewMessageCommand extends CallbackSendMessageCommandGroup {
    SendNewMessageCommand(Context context, MailboxContext mailboxContext, long minSendTime, ImapSendParams params) {
        super(context, mailboxContext, minSendTime, params);
        if (hasSentFolder(context, mailboxContext)) {
            startLogin(getCredentials())
                    .then(getSelectFolderCommand())
                    .then(getAppendCommand())
                    .then(getAppendWithFlagsCommand(500000L, Flags.Flag.SEEN))
                    .finishWith(getSendCommandWithSent());
        } else {
            startLogin(getCredentials())
                    .then(getSelectFolderCommand())
                    .then(getAppendCommand())
                    .finishWith(getSendCommand());
        }

    }

}
