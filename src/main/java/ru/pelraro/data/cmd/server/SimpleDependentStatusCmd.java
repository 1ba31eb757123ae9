package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.serverapi.SingleDependentStatusCmd;

/**
 * Runs one command authorized for the account of the mailbox context; the group's status is that
 * command's.
 */
public class SimpleDependentStatusCmd<T extends Command<?, ?>> extends SingleDependentStatusCmd {

    public SimpleDependentStatusCmd(Context context, MailboxContext mailboxContext, T command) {
        super(context, command, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
    }
}
