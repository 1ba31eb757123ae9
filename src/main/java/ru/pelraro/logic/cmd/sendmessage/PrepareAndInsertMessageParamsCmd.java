/*
 * Copies the attachments listed in the given send parameters and then stores those parameters, as
 * one command group. The constructor queues the two steps in that order. The execute override
 * checks each step's result as it completes: a failed copy empties the queue so nothing is stored,
 * and a successful insert becomes the group's own result.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.CopyRemoteAttachesCmd;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.InsertSendMessageParamsCmd;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PrepareAndInsertMessageParamsCmd", logLevel = Level.D)
public class PrepareAndInsertMessageParamsCmd extends CommandGroup {

    private static final Log log = Log.getLog(PrepareAndInsertMessageParamsCmd.class);

    public PrepareAndInsertMessageParamsCmd(Context context, SendMessagePersistParamsImpl persistParams) {
        // The copy goes first so that its failure can cancel the insert before the insert runs.
        addCommand(new CopyRemoteAttachesCmd(persistParams.getAttachInfos(), context));
        addCommand(new InsertSendMessageParamsCmd(context, persistParams));
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(cmd, executorSelector);
        log.d("On execute command : " + cmd + " with result : " + result);
        if (cmd instanceof CopyRemoteAttachesCmd) {
            // The copy result is judged by the network status rule, while the insert below is
            // judged by the database one.
            if (!NetworkCommand.statusOK(result)) {
                removeAllCommands();
            }
        } else if (cmd instanceof InsertSendMessageParamsCmd) {
            if (DatabaseCommandBase.statusOK(result)) {
                setResult(result);
            }
        }
        return result;
    }
}
