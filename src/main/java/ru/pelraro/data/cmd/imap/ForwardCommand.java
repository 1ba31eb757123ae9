/*
 * Forwards a message by chaining form, send and save-to-Sent steps. When the mailbox supports flag
 * updates, a final step sets the SEEN flag, with 500000L passed as the first argument.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class ForwardCommand extends CallbackSendMessageCommandGroup {

    ForwardCommand(Context context, MailboxContext mailboxContext, long delay, ImapSendParams params) {
        super(context, mailboxContext, delay, params);
        if (isFlagUpdateSupported(context, mailboxContext)) {
            chain(formMessage()).then(sendMessage()).then(saveToSent()).then(setFlag(500000L, Flags.Flag.SEEN));
        } else {
            chain(formMessage()).then(sendMessage()).then(saveToSent());
        }
    }
}
