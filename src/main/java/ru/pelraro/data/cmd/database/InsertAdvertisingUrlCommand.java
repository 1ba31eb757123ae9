/*
 * Database command that stores a batch of advertising URL records, replacing existing rows that
 * share their url strings. The static factory picks the class by visiting the statistic action
 * type. Multiple-use types get this class, and one-time types get
 * InsertAndCleanAdvertisingUrlCommand. execute deletes by url, creates every param row, logs them,
 * and turns an IllegalStateException into an error response instead of throwing.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "InsertAdvertisingUrlCommand")
public class InsertAdvertisingUrlCommand extends DatabaseCommandBase<Collection<AdvertisingUrl>, AdvertisingUrl, Integer> {

	private static final Log log = Log.getLog(InsertAdvertisingUrlCommand.class);

	protected InsertAdvertisingUrlCommand(Context context, Collection<AdvertisingUrl> params) {
		super(context, AdvertisingUrl.class, params);
	}

	public static InsertAdvertisingUrlCommand create(Context context, Collection<AdvertisingUrl> params, AdsStatistic.ActionType type) {
		// The visitor's return value decides the runtime class, so callers receive either this
		// class or its cleaning subclass.
		return type.accept(new CreateInsertCommandVisitor(context, params));
	}

	/**
	 * Rows are deleted by url and then recreated, not updated in place, so existing rows for these
	 * urls are replaced by the new objects.
	 */
	private void replaceUrls(Dao<AdvertisingUrl, Integer> dao, Collection<String> urlArray) throws SQLException {
		DeleteBuilder<AdvertisingUrl, Integer> deleteBuilder = dao.deleteBuilder();
		Where<AdvertisingUrl, Integer> where = deleteBuilder.where();
		where.in("url", urlArray);
		deleteBuilder.delete();

		for (AdvertisingUrl url : getParams()) {
			dao.create(url);
		}
	}

	/**
	 * Protected so the subclass can delete statistics for the same url set that was replaced.
	 */
	protected Collection<String> getUrlStrings() {
		return CollectionUtils.collect(getParams(), new UrlToString());
	}

	@Override
	public AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> execute(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
		try {
			replaceUrls(dao, getUrlStrings());
			log.d("AdvertisingUrls : " + Arrays.toString(getParams().toArray()));
			// A constant 1 is returned regardless of how many URLs were written.
			return new AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer>(1);
		} catch (IllegalStateException e) {
			// Only IllegalStateException becomes an error response; SQLException still propagates
			// to the caller.
			return new AsyncDbHandler.CommonResponse<>(e);
		}
	}

	private static class UrlToString implements Transformer<AdvertisingUrl, String> {
		@Override
		public String transform(final AdvertisingUrl url) {
			return url.getUrl();
		}
	}

	/**
	 * Maps each action type to a command: multipleVisitor gives the plain insert, and
	 * oneTimeVisitor gives the insert that also clears statistics.
	 */
	private static class CreateInsertCommandVisitor implements AdsStatistic.ActionType.Visitor<InsertAdvertisingUrlCommand> {
		private final Context context;
		private final Collection<AdvertisingUrl> urls;

		private CreateInsertCommandVisitor(Context context, Collection<AdvertisingUrl> urls) {
			this.context = context;
			this.urls = urls;
		}

		@Override
		public InsertAdvertisingUrlCommand multipleVisitor() {
			return new InsertAdvertisingUrlCommand(context, urls);
		}

		@Override
		public InsertAdvertisingUrlCommand oneTimeVisitor() {
			return new InsertAndCleanAdvertisingUrlCommand(context, urls);
		}
	}
}
