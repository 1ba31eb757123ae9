/*
 * Compacts an SQLite database by copying its data into a temporary "swap_db" database through a
 * pluggable Transfer, then exchanging the two database files on disk. shrink checks free space,
 * runs the copy through DataTransferrer, swaps the files through SwapFiles and reports the start
 * and the outcome to analytics. It deletes swap_db on every exit path. The package-private helpers
 * let the space check, helper creation and deletion be replaced, and a static lock serialises file
 * swaps across instances.
 */
package ru.pelraro.logic.shrink;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DBUpdateHelper")
public class DBShrinkHelper {
	private static final Log log = Log.getLog(DBShrinkHelper.class);

	/**
	 * Static, so swaps made by any instance of this class in the process run one at a time; it
	 * does not guard other code that opens the same files.
	 */
	private static final ReentrantLock dbLock = new ReentrantLock();

    private final Context context;
    private final Transfer<TransferResult, SqliteHelper> transfer;
    private final SwapFiles swapFiles;

    public DBShrinkHelper(Context context, Transfer<TransferResult, SqliteHelper> transfer) {
        this(context, transfer, new SwapFiles());
    }

    public DBShrinkHelper(Context context, Transfer<TransferResult, SqliteHelper> transfer, SwapFiles swapFiles) {
        this.context = context;
        this.transfer = transfer;
        this.swapFiles = swapFiles;
    }

    private void closeDatabase(SQLiteDatabase db) {
		if (db.isOpen()) {
			db.close();
		}
	}

	private long availableSpace(StatFs fs) {
		return fs.getAvailableBytes();
	}

    private Context getContext() {
        return context;
    }

    SqliteHelper newSqliteHelper(String dbName) {
        return new SqliteHelper(context, dbName);
    }

    /**
     * Free space must strictly exceed the main database file's length: 10 MB free against a 10 MB
     * file returns false. Calling getWritableDatabase may open the database.
     */
    boolean hasEnoughSpace(StatFs fs, SqliteHelper helper) {
        File dbFile = new File(helper.getWritableDatabase().getPath());
        return availableSpace(fs) > dbFile.length();
    }

    boolean deleteDatabase(String name) {
        return context.getApplicationContext().deleteDatabase(name);
    }

	public ShrinkResult shrink(SqliteHelper prevHelper, StatFs fs, ShrinkTerminationCondition delegate) {

        MailAppDependencies.analytics(getContext()).reportShrinkStart();

		try {
			if (hasEnoughSpace(fs, prevHelper)) {
				SqliteHelper newHelper = newSqliteHelper("swap_db");

				DataTransferrer<SqliteHelper> dbUpdate = new DataTransferrer<SqliteHelper>(prevHelper, newHelper, transfer);
                TransferResult result = dbUpdate.transfer(delegate);

                if (TransferResult.isSuccessful(result)) {
                    if (swapDatabases(prevHelper.getWritableDatabase(), newHelper.getWritableDatabase())) {
                        MailAppDependencies.analytics(getContext()).reportShrinkSuccess();
                        return ShrinkResult.OK;
                    } else {
                        MailAppDependencies.analytics(getContext()).reportShrinkFail(ShrinkResult.SWAP_ERROR.toString());
                        return ShrinkResult.SWAP_ERROR;
                    }
                } else {
                    log.w("DB update failed");
                    // An unsuccessful result is cast to TransferResult.Failed. The analytics label
                    // tells TransferException apart from other exceptions, but the caller gets
                    // TRANSFER_ERROR in both cases.
                    Exception failReason = ((TransferResult.Failed) result).getError();
                    if (failReason instanceof TransferException) {
                        MailAppDependencies.analytics(getContext()).reportShrinkFail(ShrinkResult.TRANSFER_ERROR.toString(), ((TransferException) failReason).getClassFailed().getName());
                    } else {
                        MailAppDependencies.analytics(getContext()).reportShrinkFail(ShrinkResult.UNEXPECTED_TRANSFER_ERROR.toString(), failReason.getClass().getName());
                    }

                    return ShrinkResult.TRANSFER_ERROR;
                }
			} else {
                MailAppDependencies.analytics(getContext()).reportShrinkFail(ShrinkResult.NOT_ENOUGH_SPACE.toString());
				return ShrinkResult.NOT_ENOUGH_SPACE;
			}
		} finally {
			// After a successful swap the swap_db path holds the old database contents, so this
			// discards them; after a failure it removes any leftover copy.
			deleteDatabase("swap_db");
		}
	}

	public ShrinkResult shrinkDatabase(SqliteHelper dbHelper, ShrinkTerminationCondition delegate) {
		// StatFs is built from the database path, so free space is measured on the filesystem that
		// holds that file.
		StatFs fs = new StatFs(dbHelper.getWritableDatabase().getPath());
		return shrink(dbHelper, fs, delegate);
	}

    //swap oldDb with newDb
	boolean swapDatabases(SQLiteDatabase oldDb, SQLiteDatabase newDb) {
		// Both connections are closed before the renames so neither keeps a moved file open; the
		// result is false if any rename fails.
		dbLock.lock();
		try {
			closeDatabase(oldDb);
			closeDatabase(newDb);

			return swapFiles.swap(oldDb.getPath(), newDb.getPath());
		} finally {
			dbLock.unlock();
		}
	}

	public enum ShrinkResult {
		OK,
		NOT_ENOUGH_SPACE,
		TRANSFER_ERROR,
		SWAP_ERROR,
        UNEXPECTED_TRANSFER_ERROR
	}
}
