/*
 * Upgrade step to version 8 that discards the old cache unconditionally. It empties the external
 * and internal cache directories, then drops image_parameters and recreates it with cache_type and
 * url columns and without is_local_avatar. No rows are copied across.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;

import java.io.File;
import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;
import ru.pelraro.utils.FileUtils;

public class DiskMigrationFrom7To8 extends MigrationWithContext implements Migration {

    protected DiskMigrationFrom7To8(Context mContext) {
        super(mContext);
    }

    /**
     * Only direct children are passed to FileUtils.delete; a null directory or a failed listing
     * does nothing.
     */
    private void clearDirectory(File directory) {
        if (directory == null) {
            return;
        }
        File[] files = directory.listFiles();

        if (files == null) {
            return;
        }

        for (File file : files) {
            FileUtils.delete(file);
        }
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        clearDirectory(getContext().getExternalCacheDir());
        clearDirectory(getContext().getCacheDir());

        database.execSQL("DROP TABLE IF EXISTS `image_parameters`");
        // Must stay identical to the schema in DiskCacheContentProviderSqliteHelper.onCreate.
        database.execSQL(
                "CREATE TABLE image_parameters (" +
                        "_id TEXT PRIMARY KEY," +
                        "cache_type VARCHAR," +
                        "account TEXT," +
                        "size INTEGER," +
                        "_data TEXT," +
                        "avatar_email TEXT," +
                        "avatar_name TEXT," +
                        "expired_date INTEGER," +
                        "etag VARCHAR," +
                        "max_age INTEGER DEFAULT 0," +
                        "url VARCHAR" +
                        ");"
        );
    }
}
