/*
 * Maps intent action strings to remote commands. Each constant pairs one action with a command
 * object, and a caller looks up the constant for a received action, then runs its command with the
 * context and intent.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.io.Serializable;

public enum RemoteExecution {
    CHANGE_TRANSPORT("ru.pelraro.mailapp.ACTION_SET_TRANSPORT", new ChangeTransportRemoteCommand());

    private final String mAction;
    private final RemoteCommand mRemoteCommand;

    RemoteExecution(String action, RemoteCommand remoteCommand) {
        mAction = action;
        mRemoteCommand = remoteCommand;
    }

    @Nullable
    public static RemoteExecution getExecutionByAction(String action) {
        for (RemoteExecution current : RemoteExecution.values()) {
            // A null or unknown action matches no constant, so the method returns null and callers
            // must check for it.
            if (current.getAction().equals(action)) {
                return current;
            }
        }
        return null;
    }

    public void executeCommand(Context context, Intent intent) {
        mRemoteCommand.execute(context, intent);
    }

    public String getAction() {
        return mAction;
    }

    public interface RemoteCommand extends Serializable {
        void execute(Context context, Intent intent);
    }
}
