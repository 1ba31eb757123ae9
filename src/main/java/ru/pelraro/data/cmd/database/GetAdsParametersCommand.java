/*
 * Loads the single stored AdvertisingParameters record without any parameters. When a row exists,
 * the response carries it together with 1. When the table is empty, the response is built from 0
 * alone.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "GetAdsParametersCommand")
public class GetAdsParametersCommand extends DatabaseCommandBase<Void, AdvertisingParameters, Integer> {

    private static final Log log = Log.getLog(GetAdsParametersCommand.class);

    public GetAdsParametersCommand(Context context) {
        super(context, AdvertisingParameters.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AdvertisingParameters, Integer> execute(Dao<AdvertisingParameters, Integer> dao) throws SQLException {
        // No condition or ordering is applied, so the first row returned by the database is used.
        AdvertisingParameters result = dao.queryBuilder().queryForFirst();
        if (result != null) {
            return new AsyncDbHandler.CommonResponse<>(result, 1);
        }
        return new AsyncDbHandler.CommonResponse<>(0);
    }
}
