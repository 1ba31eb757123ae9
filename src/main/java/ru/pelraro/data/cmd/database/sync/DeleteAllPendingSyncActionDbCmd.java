/*
 * Builds one DELETE on the pending-action table, filtered by the login column alone. The response
 * count is the number of rows deleted. The command goes to the DATABASE executor.
 */
package ru.pelraro.data.cmd.database.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Deletes every sync action of the account still waiting to reach the server; the count is the
 * number of actions deleted.
 */
public class DeleteAllPendingSyncActionDbCmd extends DatabaseCommandBase<String, PendingSyncAction, Integer> {

    public DeleteAllPendingSyncActionDbCmd(Context context, String login) {
        super(context, PendingSyncAction.class, login);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> execute(Dao<PendingSyncAction, Integer> dao) throws SQLException {
        DeleteBuilder<PendingSyncAction, Integer> builder = dao.deleteBuilder();
        // Only the login is matched, so actions in any undo status are removed. The info rows
        // those actions refer to are not deleted here.
        builder.where().eq(PendingSyncAction.COL_NAME_LOGIN, getParams());
        return new AsyncDbHandler.CommonResponse<>(builder.delete());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
