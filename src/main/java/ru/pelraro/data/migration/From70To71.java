package ru.pelraro.data.migration;

import android.content.Context;
import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * The change this step made could not be recovered: nothing in the tree shows which table or
 * column it touched. The net schema change of versions 60 to 73 that the entities show is applied,
 * guarded, by From72To73, which every upgrade across this step also runs; this step itself
 * changes nothing.
 */
public class From70To71 extends MigrationWithContext implements Migration {

    public From70To71(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
    }
}
