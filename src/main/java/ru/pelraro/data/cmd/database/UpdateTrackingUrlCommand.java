/*
 * Writes the given AdvertisingUrl back to its table with a DAO update by id and returns the number
 * of rows changed. An SQLException or IllegalStateException from the update is caught and returned
 * inside the response instead of being thrown. The command runs on the executor named DATABASE.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "IncrementTrackingUrlAttemptCountCommand")
public class UpdateTrackingUrlCommand extends DatabaseCommandBase<AdvertisingUrl, AdvertisingUrl, Integer> {

    private static final Log LOG = Log.getLog(UpdateTrackingUrlCommand.class);

    public UpdateTrackingUrlCommand(Context context, AdvertisingUrl urlUrl) {
        super(context, AdvertisingUrl.class, urlUrl);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> execute(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
        try {
            LOG.d("ATTEMPT COUNT will be updated : " + getParams());
            // dao.update matches the row by the entity's id. If that id is not in the table, 0
            // rows are updated and 0 is returned.
            int rows = dao.update(getParams());
            // This is logged whenever update returns without an exception, even when rows is 0.
            LOG.d("success ATTEMPT COUNT updated : " + getParams());
            return new AsyncDbHandler.CommonResponse<>(rows);
        } catch (SQLException | IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
