/*
 * Runs commands as a group while keeping the most recent non-null command result as the group's
 * result and the class of the most recently run command. A command returning null leaves the
 * previously stored result in place.
 */
package ru.pelraro.logic.cmd;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class WrapperCommandGroup extends CommandGroup {

    private Class<?> lastCommandClass;

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector delegate) throws JSONException {
        T result = super.onExecuteCommand(command, delegate);
        // Runs after each child command, so the stored result tracks the latest non-null one.
        setResult(result);
        lastCommandClass = command.getClass();
        return result;
    }


    // Only non-null results overwrite the group's result
    @Override
    protected void setResult(Object result) {
        // Locks on the group instance so the check and the write happen as one step.
        synchronized (this) {
            if(result != null) {
                super.setResult(result);
            }
        }
    }

    public Class<?> getLastCommandClass() {
        return lastCommandClass;
    }
}
