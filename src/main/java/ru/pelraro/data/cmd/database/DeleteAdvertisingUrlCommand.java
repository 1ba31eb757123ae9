/*
 * Deletes the one AdvertisingUrl passed as the command's parameter and returns a response holding
 * the count that dao.delete reports.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "DeleteAdvertisingUrlCommand", logLevel = Level.D)
public class DeleteAdvertisingUrlCommand extends DatabaseCommandBase<AdvertisingUrl, AdvertisingUrl, Integer> {

    public DeleteAdvertisingUrlCommand(Context context, AdvertisingUrl params) {
        super(context, AdvertisingUrl.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> execute(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
        try {
            return new AsyncDbHandler.CommonResponse<>(dao.delete(getParams()));
        } catch (SQLException | IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }
}
