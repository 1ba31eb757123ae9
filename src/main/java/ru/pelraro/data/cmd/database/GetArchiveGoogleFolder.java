/*
 * Looks up one folder by account, passed as the string params, and a fixed _id, running on the
 * DATABASE executor.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetArchiveGoogleFolder extends DatabaseCommandBase<String, MailBoxFolder, Integer> {

    /**
     * Context, entity class and params all go to the base as null, so callers must supply them by
     * other means.
     */
    protected GetArchiveGoogleFolder() {
        super(null, null, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> execute(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        MailBoxFolder folder = dao.queryBuilder().where().eq("account", getParams()).and().eq("_id", (long)500009).queryForFirst();
        // The number is 1 when the folder was found and 0 otherwise.
        return new AsyncDbHandler.CommonResponse<>(folder, folder == null ? 0 : 1);

    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
