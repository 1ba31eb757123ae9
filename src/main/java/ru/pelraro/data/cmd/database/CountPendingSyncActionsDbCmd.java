/*
 * Counts the PendingSyncAction rows whose login column equals the account passed as the command's
 * parameter and returns that count in the response. The command runs on the executor named
 * DATABASE.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Counts the sync actions of the account still waiting to reach the server; the count is the
 * response's.
 */
public class CountPendingSyncActionsDbCmd extends DatabaseCommandBase<String, PendingSyncAction, Integer> {

    public CountPendingSyncActionsDbCmd(Context context, String login) {
        super(context, PendingSyncAction.class, login);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> execute(Dao<PendingSyncAction, Integer> dao) throws SQLException {
        // countOf yields a long, which is narrowed to int for the response.
        long count = dao.queryBuilder().where().eq(PendingSyncAction.COL_NAME_LOGIN, getParams()).countOf();
        return new AsyncDbHandler.CommonResponse<>((int) count);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Runs this command on the executor the selector returns for the key DATABASE.
        return executorSelector.getExecutor("DATABASE");
    }
}
