/*
 * Serves as a base ContentProvider whose real job is to own a MailOrmLiteSqliteOpenHelper that
 * code in the same process can reach through the provider's authority. onCreate builds the helper
 * through the subclass's initHelper, and reopenDatabase swaps in a new one. The static methods
 * look up the local provider instance by authority and return or reopen its helper. The standard
 * query, insert, update and delete entry points all throw, so data access has to go through DAO
 * classes.
 */
package ru.pelraro.data.dao;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "OrmContentProvider")
public abstract class OrmContentProvider extends ContentProvider {
    private static final Log LOG = Log.getLog(OrmContentProvider.class);
    private MailOrmLiteSqliteOpenHelper mDataBaseHelper;

    @NotNull
    public static MailOrmLiteSqliteOpenHelper getDataBaseHelper(Context context, String authority) {
        MailOrmLiteSqliteOpenHelper dataBaseHelper = getFromContext(context, authority).getDataBaseHelper();
        if (dataBaseHelper != null) {
            return dataBaseHelper;
        }
        // The message names both the authority and the package so the failing provider can be
        // identified from the log alone.
        throw new NullPointerException(String.format("OpenHelper for content provider '%s' on package %s is null", new Object[]{authority, context.getPackageName()}));
    }

    @NotNull
    public static OrmContentProvider getFromContext(Context context, String authority) {
        try {
            // This requires the provider to live in the same process, because
            // getLocalContentProvider only returns an instance for a local provider. The provider
            // client acquired here is released once the instance is obtained.
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(authority);
            try {
                return (OrmContentProvider) client.getLocalContentProvider();
            } finally {
                client.release();
            }
        } catch (ClassCastException e) {
            String format = String.format("Content provider '%s' is not OrmContentProvider implementation", new Object[]{authority});
            LOG.e(format, e);
            throw new RuntimeException(format, e);
        } catch (Exception e) {
            LOG.e("", e);
            throw new RuntimeException(String.format("Cannot return provider for %s", new Object[]{authority}), e);
        }
    }

    public static MailOrmLiteSqliteOpenHelper reopenDatabase(Context context, String authority) {
        return getFromContext(context, authority).reopenDatabase();
    }

    @Deprecated
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("use Dao class instead");
    }

    public MailOrmLiteSqliteOpenHelper getDataBaseHelper() {
        return this.mDataBaseHelper;
    }

    /**
     * Called from onCreate and from every reopenDatabase; each call must return a new helper,
     * which then becomes the one getDataBaseHelper returns.
     */
    public abstract MailOrmLiteSqliteOpenHelper initHelper();

    @Deprecated
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("use Dao class instead");
    }

    public boolean onCreate() {
        this.mDataBaseHelper = initHelper();
        return true;
    }

    @Deprecated
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("use Dao class instead");
    }

    /**
     * Replaces the stored helper, so later static getDataBaseHelper calls return the new instance.
     * Callers holding the previous helper keep their own reference.
     */
    public MailOrmLiteSqliteOpenHelper reopenDatabase() {
        MailOrmLiteSqliteOpenHelper initHelper = initHelper();
        this.mDataBaseHelper = initHelper;
        return initHelper;
    }

    @Deprecated
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("use Dao class instead");
    }
}
