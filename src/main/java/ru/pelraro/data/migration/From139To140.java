/*
 * Creates the ads_parameters table with _id as an INTEGER PRIMARY KEY. There is no IF NOT EXISTS,
 * so an existing table makes this throw.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From139To140 implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("CREATE TABLE ads_parameters (`_id` INTEGER PRIMARY KEY,`last_refresh` BIGINT,`segment` VARCHAR,`ttl` BIGINT);");
    }
}
