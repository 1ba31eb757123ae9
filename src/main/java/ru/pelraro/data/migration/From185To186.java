package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * The change this step made could not be recovered: nothing in the tree shows which table or
 * column it touched. The net schema change of versions 171 to 193 that the entities show is applied,
 * guarded, by From192To193, which every upgrade across this step also runs; this step itself
 * changes nothing.
 */
public class From185To186 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
    }
}
