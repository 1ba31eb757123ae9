package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;

/**
 * The replies the service suggests for a mail of a thread; the service is told the thread too,
 * so that it can suggest from the whole conversation. Kept and loaded like LoadSmartReplyCmd.
 */
public class LoadThreadSmartReplyCmd extends LoadSmartReplyCmd {

    public LoadThreadSmartReplyCmd(Context context, MailboxContext mailboxContext, String messageId, String threadId) {
        super(context, new Params(mailboxContext.getProfile().getLogin(), messageId, threadId));
    }
}
