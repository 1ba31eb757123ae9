/*
 * Command-group callback that forwards completions to a refresh loader. It does nothing once
 * either the command or the group is cancelled. The tracked load command goes to onLoad, and
 * database commands go to onResult only when their CommonResponse holds no exception. All four
 * fields must be set before the group runs, because none of them are assigned here.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup;
import ru.pelraro.mailbox.cmd.SingleCommandCallback;

class RefreshLoaderCallback implements SingleCommandCallback {
    SimultaneousCommandGroup group;
    Command command;
    LoadMailsParams params;
    BaseEntityManager.RefreshLoader loader;

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onCommandComplete(Command<?, T> command, T params) {
        if (command.isCancelled() || group.isCancelled()) {
            return;
        }
        // The comparison is by identity, so only the exact command stored in the field is treated
        // as the load.
        if (command == this.command) {
            loader.onLoad(this.params, (Command) command);
        } else if (command instanceof DatabaseCommandBase) {
            if (params instanceof AsyncDbHandler.CommonResponse) {
                AsyncDbHandler.CommonResponse r = (AsyncDbHandler.CommonResponse) params;
                if (!r.hasException()) {
                    loader.onResult(this.params, params);
                }
            }
        }
    }
}
