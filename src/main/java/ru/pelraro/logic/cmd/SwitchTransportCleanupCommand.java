/*
 * Runs three steps in order for one profile: it clears push folder filter info, switches the
 * transport in the database, and saves the transport to the account manager. After each step, the
 * hook inspects that step's outcome to set the group's status.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.account_manager.SaveTransportToAccountManagerCommand;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CleanPushFolderFiltersInfo;
import ru.pelraro.data.cmd.database.SwitchTransportDbCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceTableStateKeeper;

public class SwitchTransportCleanupCommand extends CommandGroup {
    public SwitchTransportCleanupCommand(Context context, MailboxProfile profile) {
        addCommand(new CleanPushFolderFiltersInfo(context, profile.getLogin()));
        addCommand(new SwitchTransportDbCmd(context, profile, ReferenceTableStateKeeper.getInstance(context).getState()));
        addCommand(new SaveTransportToAccountManagerCommand(context, profile));
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(command, executorSelector);
        // A cancelled, empty or failing database switch removes the group's remaining commands and
        // sets ERROR in place of success.
        if (command instanceof SwitchTransportDbCmd
                && (command.isCancelled() || result == null || ((AsyncDbHandler.CommonResponse) result).hasException())) {
            removeAllCommands();
            setResult(new CommandStatus.ERROR<>());
        }
        // OK is set once the account-manager save has run, whatever that save returned.
        if (command instanceof SaveTransportToAccountManagerCommand) {
            setResult(new CommandStatus.OK<>());
        }
        return result;
    }
}
