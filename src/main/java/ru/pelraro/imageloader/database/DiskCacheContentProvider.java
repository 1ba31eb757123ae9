/*
 * Exposes the image_parameters table of a local SQLite database through Android's content provider
 * interface, so callers reach cache rows by URI. A static UriMatcher sorts each URI into a
 * whole-table case (1) or a single-row case (2) keyed by the last path segment. query, update,
 * delete and getType switch on that code and throw IllegalArgumentException for any other URI;
 * insert accepts only the table URI. The SQLite helper is built in onCreate and used by every
 * later database call. Writes that change at least one row notify observers, and query cursors
 * listen on the URI they were read from.
 */
package ru.pelraro.imageloader.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ArrayUtils;

@LogConfig(logLevel = Level.D, logTag = "DiskCacheContentProvider")
public class DiskCacheContentProvider extends ContentProvider {
    private static final Log log = Log.getLog(DiskCacheContentProvider.class);
    private DiskCacheContentProviderSqliteHelper sqliteHelper;

    /**
     * Base URI that insert appends new row ids to; its authority and path match the patterns
     * registered below.
     */
    public static final Uri imageParametersUri = Uri.parse("content://com.my.mailapp.images.cache/image_parameters");
    // 1 matches the whole table, 2 matches a single row by id
    private static UriMatcher uriMatcher = new UriMatcher(0);

    static {
        // Each path is registered both with and without a leading slash, and each pair shares one
        // match code.
        uriMatcher.addURI("com.my.mailapp.images.cache", "/image_parameters/*", 2);
        uriMatcher.addURI("com.my.mailapp.images.cache", "/image_parameters", 1);
        uriMatcher.addURI("com.my.mailapp.images.cache", "image_parameters/*", 2);
        uriMatcher.addURI("com.my.mailapp.images.cache", "image_parameters", 1);
    }

    String getIdFromUri(Uri uri) {
        return uri.getLastPathSegment();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = switch (uriMatcher.match(uri)) {
            case 2 -> {
                String id = getIdFromUri(uri);
                // Same narrowing as in query: the caller's selection is wrapped in parentheses so
                // an OR inside it stays bound, and the id is appended last to match the trailing
                // placeholder. With selection "account = ?", args ["a"] and id "x", this runs
                // "(account = ?) AND _id= ?" with ["a", "x"].
                yield sqliteHelper.getWritableDatabase().delete("image_parameters", (!TextUtils.isEmpty(selection) ? "(" + selection + ") AND " : "") + "_id= ?",
                        ArrayUtils.concat(selectionArgs, id));
            }
            case 1 ->
                sqliteHelper.getWritableDatabase().delete("image_parameters", selection, selectionArgs);
            default -> throw new IllegalArgumentException("Unsupported URI: " + uri);
        };
        // Observers are notified only when rows were actually removed, and on the URI the caller
        // passed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Table URIs report the dir MIME type and row URIs the item type, following the
        // vnd.android.cursor convention.
        return switch (uriMatcher.match(uri)) {
            case 1 ->
                "vnd.android.cursor.dir/vnd.com.my.mailapp.images.cache.image_parameters";
            case 2 ->
                "vnd.android.cursor.item/vnd.com.my.mailapp.images.cache.image_parameters";
            default -> throw new IllegalArgumentException("Unknown URI " + uri);
        };
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId;
        // Row URIs are rejected because the new row's key comes from the values, not from the
        // path.
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        rowId = db.insert("image_parameters", null, values);

        log.d("insert row id =" + rowId);

        // SQLiteDatabase.insert returns -1 on failure; then null is returned and no change is
        // announced.
        if (rowId > 0) {
            Uri resultURI = ContentUris.withAppendedId(imageParametersUri, rowId);
            getContext().getContentResolver().notifyChange(resultURI, null);
            return resultURI;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the database file lazily on the first
        // getReadableDatabase or getWritableDatabase call, not here.
        sqliteHelper = new DiskCacheContentProviderSqliteHelper(getContext(), "images_cache.db");
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // openFileHelper queries this URI for the _data column and opens the file path it names,
        // throwing FileNotFoundException when no single row matches.
        return super.openFileHelper(uri, mode);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case 2:
                String id = getIdFromUri(uri);
                // A row URI narrows any caller selection to that id, so a filter passed with the
                // row URI can never reach other rows. The id placeholder comes last in the
                // string, as the id is handed to concat after the caller's arguments.
                selection = (!TextUtils.isEmpty(selection) ? "(" + selection + ") AND " : "") + "_id= ?";
                selectionArgs = ArrayUtils.concat(selectionArgs, id);
            // Row URIs fall through to here with the narrowed selection; table URIs use the
            // caller's selection unchanged.
            case 1:
                cursor = sqliteHelper.getReadableDatabase().query("image_parameters", projection,
                        selection, selectionArgs, null, null, sortOrder);
                // Lets notifyChange calls from insert, update and delete reach observers of this
                // cursor.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = switch (uriMatcher.match(uri)) {
            case 2 -> {
                String id = getIdFromUri(uri);
                yield sqliteHelper.getWritableDatabase().update("image_parameters",
                        values, (!TextUtils.isEmpty(selection) ? "(" + selection + ") AND " : "") + "_id= ?",
                        ArrayUtils.concat(selectionArgs, id));
            }
            case 1 ->
                sqliteHelper.getWritableDatabase().update("image_parameters", values, selection, selectionArgs);
            default -> throw new IllegalArgumentException("Unsupported URI: " + uri);
        };
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
