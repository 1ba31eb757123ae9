/*
 * Loads every banners content row that matches an AdsQueryFilter. The filter writes its own
 * conditions into an empty Where clause and is handed a SelectMultipleBannersDaoProvider created
 * from this command. The matching rows are returned together in one response.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SelectMultipleBannersContent")
public class SelectMultipleBannersContent
		extends DatabaseCommandBase<AdsQueryFilter, BannersContent, Integer> {

	private final static Log log = Log.getLog(SelectMultipleBannersContent.class);

	public SelectMultipleBannersContent(Context context, AdsQueryFilter params) {
		super(context, BannersContent.class, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse<BannersContent, Integer> execute(final Dao<BannersContent, Integer> dao) throws SQLException {
		SelectMultipleBannersDaoProvider daoProvider = new SelectMultipleBannersDaoProvider(this);
		Where<BannersContent, Integer> where = dao.queryBuilder().where();
		getParams().apply(daoProvider, where);

		// The query runs only after apply has filled the clause, so these two steps must keep this
		// order.
		return new AsyncDbHandler.CommonResponse<>(where.query());
	}
}
