/*
 * Wraps one given command in a dependent-status group: the constructor registers it, and only that
 * exact instance is recognised as dependent.
 */
package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Runs one command for the account; the group's status is that command's.
 */
public class SingleDependentStatusCmd extends DependentStatusCmd {

    private final Command<?, ?> command;

    public SingleDependentStatusCmd(Context context, Command<?, ?> command, String login, @Nullable FolderState folderState) {
        super(context, command.getClass(), login, folderState);
        this.command = command;
        addCommand(command);
    }

    @Override
    protected boolean isDependentCommand(Command<?, ?> command) {
        // Compares by identity, so another instance of the same command class, even an equal one,
        // does not count.
        return command == this.command;
    }
}
