package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * An authorized group whose status follows some of its commands (NOT_EXECUTED until one has run):
 * the status of each of those (see {@link #isDependentCommand}) becomes the group's and is handed
 * to the group's {@link DependenceRule}.
 */
public abstract class BaseDependentStatusCmd extends AuthorizedCommandImpl {

    private DependenceRule dependenceRule;

    public BaseDependentStatusCmd(Context context, String login, @Nullable FolderState folderState) {
        super(context, login, folderState);
        setResult(new CommandStatus.NOT_EXECUTED<>());
    }

    public BaseDependentStatusCmd(Context context, boolean notifyOnAuthFail, String login, @Nullable FolderState folderState) {
        super(context, notifyOnAuthFail, login, folderState);
        setResult(new CommandStatus.NOT_EXECUTED<>());
    }

    public abstract DependenceRule createDependenceRule();

    /**
     * Whether the status of the command goes to the rule; here every command's does.
     */
    protected boolean isDependentCommand(Command<?, ?> command) {
        return true;
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (result instanceof CommandStatus && isDependentCommand(command)) {
            processRequestStatus((CommandStatus<?>) result);
            if (dependenceRule == null) {
                dependenceRule = createDependenceRule();
            }
            dependenceRule.applyRule((CommandStatus<?>) result, this);
        }
        return result;
    }

    /**
     * What a dependent command's status does to the group.
     */
    public interface DependenceRule {

        void applyRule(CommandStatus<?> status, AuthorizedCommandImpl cmd);
    }
}
