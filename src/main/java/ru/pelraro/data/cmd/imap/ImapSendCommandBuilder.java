package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * Picks the IMAP command that sends or saves a mail by what the mail is: a draft (of a reply or
 * forward, over an earlier draft, or new), a reply, a forward or redirect, or a new mail. A mail
 * to be sent later is held until its time.
 */
class ImapSendCommandBuilder {

    CommandGroup build(@NonNull Context context, @NonNull MailboxContext mailboxContext,
                       @NonNull SendMessageParams sendParams, @Nullable ProgressListener progressListener) {
        ImapSendParams params = new ImapSendParams(sendParams, progressListener);
        long delay = Math.max(0, sendParams.getSendDate() * 1000 - System.currentTimeMillis());
        switch (sendParams.getSendMessageType()) {
            case DRAFT:
                if (sendParams.getSendMessageReason() != SendMessageReason.DRAFT) {
                    // the draft form's send keeps the DRAFT type; only a save carries the DRAFT reason
                    return new SendNewMessageCommand(context, mailboxContext, delay, params);
                }
                if (sendParams.getDraftType() != null) {
                    return new ReplyDraftCommand(context, mailboxContext, delay, params);
                }
                return TextUtils.isEmpty(sendParams.getSendingModeMessageId())
                        ? new SaveNewDraftCommand(context, mailboxContext, delay, params)
                        : new SaveDraftCommand(context, mailboxContext, delay, params);
            case REPLY:
            case REPLY_ALL:
            case SMART_REPLY:
            case STAGE_SMART_REPLY:
            case SMART_REPLY_CHOICE:
            case STAGE_SMART_REPLY_CHOICE:
                return new ReplySendCommand(context, mailboxContext, delay, params);
            case FORWARD:
            case REDIRECT:
                return new ForwardCommand(context, mailboxContext, delay, params);
            default:
                return new SendNewMessageCommand(context, mailboxContext, delay, params);
        }
    }
}
