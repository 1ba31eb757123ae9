package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Loads the folders of the mailbox the way its transport does (the mail service's API or IMAP).
 * The group's result is the result of the transport's command, so that the auth handling of the
 * caller sees its status.
 */
public class FoldersLoader extends CommandGroup {

    public FoldersLoader(Context context, MailboxContext mailboxContext) {
        addCommand(mailboxContext.getTransport().loadFolders(context, mailboxContext));
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        setResult(result);
        return result;
    }
}
