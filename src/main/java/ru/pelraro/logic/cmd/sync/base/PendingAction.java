package ru.pelraro.logic.cmd.sync.base;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * A change made offline that still has to reach the server. Its primary command sends it (none
 * when there is nothing to send); its fallback command runs after it, or alone, and settles the
 * local record of the action.
 */
public interface PendingAction {

    Command<?, ?> createPrimaryCommand(Context context, MailboxContext mailboxContext);

    Command<?, ?> createFallbackCommand(Context context);
}
