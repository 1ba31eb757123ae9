/*
 * Runs a given list of commands and, once an attachment-link load succeeds, stores the returned
 * links for the message content. The store step is added only after an AttachLinkLoadCommand
 * returns an OK status. The store command's own OK status then becomes this command's result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.UpdateAttachLinksCommand;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;

public class AttachLinkCmd extends DependentStatusCmd {

    private final MailMessageContent content;

    public AttachLinkCmd(
            Context context,
            MailboxContext mailboxContext,
            MailMessageContent content,
            Command<?, ?>... cmds) {
        super(context,
                AttachLinkLoadCommand.class,
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
        // Added in argument order; when no commands are passed, nothing is scheduled here.
        for (Command<?, ?> cmd : cmds) {
            addCommand(cmd);
        }
        this.content = content;
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        final T result = super.onExecuteCommand(command, executorSelector);
        // Any other command's result, and a failed link load, pass through unchanged.
        if (command instanceof AttachLinkLoadCommand && NetworkCommand.statusOK(result)) {
            AttachLinkLoadCommand.Result data = (AttachLinkLoadCommand.Result) ((CommandStatus.OK) result).getData();
            // The links are copied into a new ArrayList before being handed to the database
            // command.
            UpdateAttachLinksCommand.Params params = new UpdateAttachLinksCommand.Params(content, new ArrayList<>(data.getLinks()));
            addCommand(new UpdateAttachLinksCommand(getContext(), params));
        } else if (command instanceof UpdateAttachLinksCommand) {
            // A failed update leaves this command's result unset here.
            if (DatabaseCommandBase.statusOK(result)) {
                setResult(result);
            }
        }
        return result;
    }
}
