/*
 * Per-entity operation that removes only this class's entries from its DAO object cache, then
 * deletes every row of its table, printing any SQLException.
 */
package ru.pelraro.data.sqlitehelper;

import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

class CacheAndTableClearer implements SqliteHelper.ClassSpecificOperation {

	SqliteHelper helper;

	@Override
	public void apply(Class<?> clazz) {
		try {
			ObjectCache oc = helper.getDao(clazz).getObjectCache();
			if (oc != null) {
				oc.clear(clazz);
			}

			TableUtils.clearTable(helper.connectionSource, clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
