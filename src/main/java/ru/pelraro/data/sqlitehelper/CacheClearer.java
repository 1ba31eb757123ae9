/*
 * Per-entity operation that empties the whole object cache of the class's DAO, leaving table rows
 * untouched, and only prints SQL failures.
 */
package ru.pelraro.data.sqlitehelper;

import com.j256.ormlite.dao.ObjectCache;

import java.sql.SQLException;

class CacheClearer implements SqliteHelper.ClassSpecificOperation {

	SqliteHelper helper;

	@Override
	public void apply(Class<?> clazz) {
		try {
			ObjectCache oc = helper.getDao(clazz).getObjectCache();
			if (oc != null) {
				oc.clearAll();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
