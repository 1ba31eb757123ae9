/*
 * Writes an AdvertisingParameters entity to its table, inserting it when no row with its id exists
 * and updating that row otherwise. The object returned by copy() is the one written and the one
 * returned.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UpdateAdsParametersCommand")
public class UpdateAdsParametersCommand extends DatabaseCommandBase<AdvertisingParameters, AdvertisingParameters, Integer> {

	private static final Log log = Log.getLog(UpdateAdsParametersCommand.class);

	public UpdateAdsParametersCommand(Context context, AdvertisingParameters advertisingParameters) {

		super(context, AdvertisingParameters.class, advertisingParameters);
	}

	@Override
	public AsyncDbHandler.CommonResponse<AdvertisingParameters, Integer> execute(Dao<AdvertisingParameters, Integer> dao) throws SQLException {

		// This object, not the params object, receives any changes the DAO makes while storing it,
		// and it is the one handed back.
		AdvertisingParameters advertisingParameters = getParams().copy();
		dao.createOrUpdate(advertisingParameters);
		// The count is fixed at 1, and the status that createOrUpdate returns is ignored.
		return new AsyncDbHandler.CommonResponse<AdvertisingParameters, Integer>(advertisingParameters, 1);
	}

}
