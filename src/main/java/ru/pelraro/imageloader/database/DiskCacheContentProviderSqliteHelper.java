/*
 * Creates and upgrades the SQLite database behind the cache provider at schema version 8. A fresh
 * database gets the image_parameters table, and both cache directories are emptied so no files
 * remain without rows. Upgrades ask the migration factory for a path from the old version to the
 * new one. If finding or running that path throws, the table is dropped and rebuilt with the
 * current schema, losing all old rows.
 */
package ru.pelraro.imageloader.database;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

import ru.pelraro.imageloader.database.migration.DiskCacheGraphMigrationFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.DirectoryUtils;
import ru.pelraro.utils.FileUtils;

@LogConfig(logLevel = Level.D, logTag = "DiskCacheContentProviderSqliteHelper")
public class DiskCacheContentProviderSqliteHelper extends SQLiteOpenHelper {
    private static final Log log = Log.getLog(DiskCacheContentProviderSqliteHelper.class);

    private final Context context;

    public DiskCacheContentProviderSqliteHelper(Context context, String dbname) {
        // Version 8 must equal the newest target registered in DiskCacheGraphMigrationFactory;
        // raising it needs a matching migration edge.
        super(context, dbname, null, 8);
        log.d(" DiskCacheContentProviderSqliteHelper");
        this.context = context;
    }

    private void deleteExternalCacheFiles() {
        // A null directory means there is nothing to clear, so the method returns early.
        File externalCacheDir = DirectoryUtils.getCacheDirectory(context);
        if (externalCacheDir == null) {
            return;
        }
        deleteFiles(externalCacheDir.listFiles());
    }

    private void deleteInternalCacheFiles() {
        File internalCacheDir = context.getCacheDir();
        if (internalCacheDir == null) {
            return;
        }
        deleteFiles(internalCacheDir.listFiles());
    }

    private void dropAndRecreateTable(SQLiteDatabase sqLiteDatabase) throws SQLException {
        log.d("Upgrading database from version which will destroy all old data");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS image_parameters");
        // Reusing onCreate also empties both cache directories, so files left behind by the
        // dropped rows are removed too.
        onCreate(sqLiteDatabase);
    }

    /**
     * listFiles returns null when the path is not a directory or cannot be read; that case deletes
     * nothing.
     */
    private void deleteFiles(@Nullable File[] files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            FileUtils.delete(file);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // This schema must stay identical to the one DiskMigrationFrom7To8 creates, since both
        // produce version 8.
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
                        ");");
        deleteInternalCacheFiles();
        deleteExternalCacheFiles();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        log.d("onUpgrade");

        try {
            DiskCacheGraphMigrationFactory factory = new DiskCacheGraphMigrationFactory(context);
            factory.createMigration(oldVersion, newVersion).migrate(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                dropAndRecreateTable(sqLiteDatabase);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }
}
