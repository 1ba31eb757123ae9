/*
 * Variant of the advertising URL insert for one-time actions. After the parent replaces the URL
 * rows, it also deletes AdsStatistic rows whose url matches any of the new URLs. That delete runs
 * through a separate DAO obtained with getDao.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "InsertAndCleanAdvertisingUrlCommand")
public class InsertAndCleanAdvertisingUrlCommand extends InsertAdvertisingUrlCommand {

	protected InsertAndCleanAdvertisingUrlCommand(Context context, Collection<AdvertisingUrl> params) {
		super(context, params);
	}

	private void deleteStatisticsByUrls(Collection<String> urlArray) throws SQLException {
		Dao<AdsStatistic, Integer> dao = getDao(AdsStatistic.class);
		DeleteBuilder<AdsStatistic, Integer> builder = dao.deleteBuilder();
		builder.where().in("url", urlArray);
		builder.delete();
	}

	@Override
	public AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> execute(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
		AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> response = super.execute(dao);
		// Statistics are cleared only after a successful parent insert, so a failed insert leaves
		// them in place, and the parent's response is returned unchanged.
		if (!response.hasException()) {
			deleteStatisticsByUrls(getUrlStrings());
		}
		return response;
	}
}
