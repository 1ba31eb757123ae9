package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * An authorized group whose status is that of its commands of the given classes (NOT_EXECUTED
 * until one has run). When one of them fails, the commands left are dropped. An auth failure is
 * left to the sign-in the group does.
 */
public class DependentStatusCmd extends BaseDependentStatusCmd {

    private final Class<?>[] dependenceClasses;

    public DependentStatusCmd(Context context, Class<?> dependenceClass, String login, @Nullable FolderState folderState) {
        this(context, new Class<?>[]{dependenceClass}, login, folderState);
    }

    public DependentStatusCmd(Context context, Class<?>[] dependenceClasses, String login, @Nullable FolderState folderState) {
        super(context, login, folderState);
        this.dependenceClasses = dependenceClasses;
        setResult(new CommandStatus.NOT_EXECUTED<>());
    }

    @Override
    protected boolean isDependentCommand(Command<?, ?> command) {
        for (Class<?> dependenceClass : dependenceClasses) {
            if (dependenceClass.isInstance(command)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public DependenceRule createDependenceRule() {
        return new DependenceRule() {
            @Override
            public void applyRule(CommandStatus<?> status, AuthorizedCommandImpl cmd) {
                if (status instanceof NetworkCommandStatus.NO_AUTH || status instanceof NetworkCommandStatus.BAD_SESSION) {
                    return;
                }
                cmd.onCommandResult(status);
                if (!NetworkCommand.statusOK(status)) {
                    cmd.removeAllCommands();
                }
            }
        };
    }
}
