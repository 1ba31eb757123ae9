/*
 * Wraps a single MoveAttachmentCommand in a dependent-status group. It copies the result of every
 * command it executes into the group's own result, so the group reports whatever its last executed
 * command returned.
 */
package ru.pelraro.logic.cmd;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.DependentStatusCmd;

public class MoveAttachCommandDependentStatusCmd extends DependentStatusCmd {

    public MoveAttachCommandDependentStatusCmd(MoveAttachmentCommand cmd) {
        super(cmd.getContext(), MoveAttachmentCommand.class, MailboxContextUtil.getAccount(null), MailboxContextUtil.getDataManager(null));
        addCommand(cmd);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector params) throws JSONException {
        T result = super.onExecuteCommand(command, params);
        // Overwrites the stored result for each command, including with null.
        setResult(result);
        return result;
    }
}
