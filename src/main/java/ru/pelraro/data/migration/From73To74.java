/*
 * Adds two BIGINT colour columns, google_content_bg_color and google_stroke_color, to
 * advertising_banners. Existing rows get 0 in each.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "From73To74", logLevel = Level.V)
public class From73To74 extends MigrationWithContext implements Migration {

	private final static Log log = Log.getLog(From73To74.class);

	protected From73To74(Context context) {
		super(context);
	}

	@Override
	public void migrate(SQLiteDatabase db) throws SQLException {

		final String columnQuery1 = "ALTER TABLE 'advertising_banners' ADD COLUMN google_content_bg_color "
				+ " BIGINT default '0' ;";

		final String columnQuery2 = "ALTER TABLE 'advertising_banners' ADD COLUMN google_stroke_color "
				+ " BIGINT default '0' ;";

		log.d("start migration");
		// Each ALTER TABLE adds one column, so SQLite needs a separate statement per column; a
		// column that already exists makes execSQL throw, and the second statement is then not
		// reached.
		db.execSQL(columnQuery1);
		log.v("column added");
		db.execSQL(columnQuery2);
		log.v("column added");
	}
}
