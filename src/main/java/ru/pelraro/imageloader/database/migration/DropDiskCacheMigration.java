/*
 * Migration for versions 1 to 5 that removes every cached row and cached file but leaves the
 * table's columns as they were.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logLevel = Level.D, logTag = "DropDiskCacheMigration")
class DropDiskCacheMigration extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog(DropDiskCacheMigration.class);

    protected DropDiskCacheMigration(Context mContext) {
        super(mContext);
    }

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
    public void migrate(final SQLiteDatabase database) {
        log.d("start drop migration");
        // DELETE without a WHERE clause clears all rows but keeps the table's structure, so
        // bringing the schema up to date is left to later steps.
        database.execSQL("DELETE FROM 'image_parameters';");
        // Directories are cleared after the rows, each level by listing its direct children; a
        // null directory or failed listing is skipped.
        clearDirectory(getContext().getExternalCacheDir());
        clearDirectory(getContext().getCacheDir());
    }
}
