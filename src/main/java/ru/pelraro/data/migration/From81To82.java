/*
 * Empties the advertising and filter tables with one DELETE each; the tables and their schemas
 * stay in place.
 */
package ru.pelraro.data.migration;

import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;

public class From81To82 implements Migration {

    /**
     * extractTableName derives each table name from the class's ORMLite table mapping, so renaming
     * a table on an entity changes which table is cleared here.
     */
    private final List<Class<?>> tables = Arrays.asList(AdvertisingBanner.class,
            AdvertisingSettingsImpl.class,
            AdvertisingUrl.class,
            BannersContent.class,
            FilterCondition.class,
            Filter.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        for (Class<?> table : tables) {
            final String name = DatabaseTableConfig.extractTableName(new SqliteAndroidDatabaseType(), table);
            final String ddl = "DELETE FROM " + name;
            db.execSQL(ddl);
        }

        // These two statistic tables have no entity in the list, so they are cleared by literal
        // name after the loop.
        db.execSQL("DELETE FROM `advertising_statistic` ; ");
        db.execSQL("DELETE FROM `advertising_banner_stat` ; ");
    }
}
