/*
 * Reads every AdvertisingUrl row with no conditions and returns the whole list in one response on
 * the "DATABASE" executor. Query failures come back as error responses instead of exceptions.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Command for select all {@link AdvertisingUrl}'s from db
 */
@LogConfig(logLevel = Level.D, logTag = "SelectAllTrackingUrlsCommand")
public class SelectAllTrackingUrlsCommand extends DatabaseCommandBase<Void, AdvertisingUrl, Integer> {
    private static final Log log = Log.getLog(SelectAllTrackingUrlsCommand.class);

    /**
     * The Void parameter carries no data and is handed to the base unchanged.
     */
    public SelectAllTrackingUrlsCommand(Context context, Void o) {
        super(context, AdvertisingUrl.class, o);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> execute(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
        try {
            // A query builder with no where clause selects every row in the table.
            List<AdvertisingUrl> urlsList = dao.queryBuilder().query();
            // Logs the full list at debug level, so large tables produce long log lines.
            log.d("AdvertisingUrls : " + Arrays.toString(urlsList.toArray()));
            return new AsyncDbHandler.CommonResponse<>(urlsList);
        } catch (SQLException e) {
            // SQLException and IllegalStateException are both wrapped into the same kind of error
            // response.
            return new AsyncDbHandler.CommonResponse<>(e);
        } catch (IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
