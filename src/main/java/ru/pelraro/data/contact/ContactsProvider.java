/*
 * Exposes the contact database through an Android content provider: each URI is matched to a route
 * code, and each operation switches on that code to choose the table, build the WHERE clause and
 * collect the bind arguments. Contact routes work on the contact table, optionally narrowed to one
 * account or one row id. The phone and social routes name the owning contact by account and email
 * taken from the path, and its id is resolved by a lookup or a subquery. Each write and delete
 * notifies observers of the request URI, and query cursors watch that URI, so clients see changes
 * made through this provider.
 */
package ru.pelraro.data.contact;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteQueryBuilder;

import ru.pelraro.addressbook.AddressBookConfig;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ArrayUtils;

@LogConfig(logTag = "ContactsProvider", logLevel = Level.V)
public class ContactsProvider extends OrmContentProvider {
    public static final String CONTACTS_AUTHORITY = AddressBookConfig.getAccountName();
    /**
     * Shared, static router that is filled once in the static block below; the route codes are the
     * constants that follow.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(0);
    private static final int ALL = 1;
    private static final int ID = 2;
    private static final int ALL_FOR_ACCOUNT = 3;
    private static final int SEARCH = 4;

    private static final int PHONES_FOR_CONTACT = 5;
    private static final int SOCIALS_FOR_CONTACT = 6;

    static {
        // "//"
        final String slash = "/" + "/";
        // "/#"
        final String id = "/" + "#";
        // "/account/*"
        final String allForAccount = "/" + "account" + "/*";
        // "/search/*"
        final String search = "/" + "search" + "/*";
        //"/contact_phones/*/*"
        final String phonesForContact = "/" + Phone.URI_PART + "/*/*";
        // Each route is registered both with and without a leading slash, so either spelling of a
        // path reaches the same code. The socials route exists only in the unslashed form. In the
        // phone and social routes the two wildcard segments carry the account and then the email.
        sUriMatcher.addURI(CONTACTS_AUTHORITY, slash, ALL);
        sUriMatcher.addURI(CONTACTS_AUTHORITY, id, ID);
        sUriMatcher.addURI(CONTACTS_AUTHORITY, allForAccount, ALL_FOR_ACCOUNT);
        sUriMatcher.addURI(CONTACTS_AUTHORITY, search, SEARCH);
        sUriMatcher.addURI(CONTACTS_AUTHORITY, phonesForContact, PHONES_FOR_CONTACT);

        sUriMatcher.addURI(CONTACTS_AUTHORITY, "/", ALL);
        sUriMatcher.addURI(CONTACTS_AUTHORITY, "#", ID);
        sUriMatcher.addURI(CONTACTS_AUTHORITY, "account" + "/*", ALL_FOR_ACCOUNT);
        sUriMatcher.addURI(CONTACTS_AUTHORITY, "search" + "/*", SEARCH);
        sUriMatcher.addURI(CONTACTS_AUTHORITY, Phone.URI_PART + "/*/*", PHONES_FOR_CONTACT);
        sUriMatcher.addURI(CONTACTS_AUTHORITY, "contact_socials" + "/*/*", SOCIALS_FOR_CONTACT);
    }

    /**
     * Returns the _id of the first contact row with this account and email, or 0 when none
     * matches. An insert under an unknown contact is therefore linked to id 0 rather than failing.
     * The cursor is closed in the finally block even when the query throws.
     */
    private long findContactId(String contactAccount, String contactEmail) {
        SQLiteDatabase database = getDataBaseHelper().getReadableDatabase();
        Cursor cur = null;
        try {
            cur = database.query("contact",
                    new String[]{"_id"},
                    "account = ? AND email = ?",
                    new String[]{contactAccount, contactEmail},
                    null, null, null);
            if (cur != null && cur.moveToFirst()) {
                return cur.getLong(0);
            }
            return 0;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    private String getContactAccount(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() < 2) {
            throw new IllegalArgumentException("Invalid uri" + uri);
        }
        return pathSegments.get(1);
    }

    private String getContactEmail(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() < 3) {
            throw new IllegalArgumentException("Invalid uri" + uri);
        }
        return pathSegments.get(2);
    }

    /**
     * Last path segment, so for the id route with path 42 this is "42". It is bound as a string
     * argument and never parsed here.
     */
    private String getContactId(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() < 1) {
            throw new IllegalArgumentException("Invalid uri" + uri);
        }
        return pathSegments.get(pathSegments.size() - 1);
    }

    /**
     * Subquery that yields one contact's _id. Its two placeholders must be bound in the order
     * account, then email, which is the order every caller appends them.
     */
    private String getContactIdSelect() {
        return "(SELECT _id FROM contact WHERE account = ? " +
                "AND email = ?)";
    }

    /**
     * Returns the ORMLite DAO for clazz from the helper registered for this authority. It returns
     * null when the DAO cannot be created, so callers must check for null.
     */
    public static <T, ID> Dao<T, ID> getDao(Context context, Class<T> clazz) {
        try {
            return getDataBaseHelper(context, CONTACTS_AUTHORITY).getDao(clazz);
        } catch (SQLException e) {
            return null;
        }
    }

    private Uri insertContact(Uri uri, ContentValues values) {
        SQLiteDatabase db = getDataBaseHelper().getWritableDatabase();
        long rowId = 0;
        rowId = db.insert("contact", "", values);
        // SQLite reports a failed insert as -1, so any row id that is not positive is treated as
        // an error.
        if (rowId <= 0) {
            throw new org.sqlite.database.SQLException("Error while inserting " + uri + " with content values " + values);
        }
        // The result URI is built from Contact.CONTENT_URI rather than from the request URI.
        Uri insertUri = ContentUris.withAppendedId(Contact.CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(insertUri, null);
        return insertUri;
    }

    private Uri insertPhone(Uri uri, ContentValues values) {
        String contactEmail = getContactEmail(uri);
        // The owning contact's id overwrites any contact column the caller supplied.
        values.put(Phone.COL_NAME_CONTACT, findContactId(getContactAccount(uri),  contactEmail));
        SQLiteDatabase db = getDataBaseHelper().getWritableDatabase();
        long rowId = 0;
        rowId = db.insert(Phone.TABLE_NAME, "", values);
        if (rowId <= 0) {
            throw new org.sqlite.database.SQLException("Error while inserting " + uri + " with content values " + values);
        }
        Uri insertUri = ContentUris.withAppendedId(uri, rowId);
        getContext().getContentResolver().notifyChange(insertUri, null);
        return insertUri;
    }

    private Uri insertSocial(Uri uri, ContentValues values) {
        String contactEmail = getContactEmail(uri);
        // Same flow as insertPhone, but the row goes to the socials table and is linked through
        // the social_contact column.
        values.put("social_contact", findContactId(getContactAccount(uri),  contactEmail));
        SQLiteDatabase db = getDataBaseHelper().getWritableDatabase();
        long rowId = 0;
        rowId = db.insert("socials_table_name", "", values);
        if (rowId <= 0) {
            throw new org.sqlite.database.SQLException("Error while inserting " + uri + " with content values " + values);
        }
        Uri insertUri = ContentUris.withAppendedId(uri, rowId);
        getContext().getContentResolver().notifyChange(insertUri, null);
        return insertUri;
    }

    @Override
    public int delete(final Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        SQLiteDatabase db = getDataBaseHelper().getWritableDatabase();
        switch (sUriMatcher.match(uri)) {
            case ALL:
                // The phones of the contacts that the selection removes go with them, so they are
                // deleted first. The returned count covers contact rows only.
                db.delete(Phone.TABLE_NAME, TextUtils.isEmpty(selection) ? null
                        : Phone.COL_NAME_CONTACT + " IN (SELECT _id FROM contact WHERE " + selection + ")", selectionArgs);
                deleted = db.delete("contact", selection, selectionArgs);
                break;
            case ALL_FOR_ACCOUNT:
                // The caller's selection is wrapped in parentheses so that its OR terms cannot
                // escape the account filter. The account is appended last to bind to the final
                // placeholder: selection name = ? with args [Bob] on account/acc1 becomes (name =
                // ?) AND account = ? with [Bob, acc1].
                selection = (TextUtils.isEmpty(selection) ? "" : "(" + selection + ") AND ") + "account = ?";
                selectionArgs = ArrayUtils.append(selectionArgs, getContactAccount(uri));
                deleted = db.delete("contact", selection, selectionArgs);
                break;
            case ID:
                String id = getContactId(uri);
                // The contact is deleted first, then its phones by the same id. The returned count
                // covers contact rows only.
                deleted = db.delete("contact", "_id = ?", new String[] {id});
                db.delete(Phone.TABLE_NAME, Phone.COL_NAME_CONTACT + " = ?", new String[] {id});
                break;
            case PHONES_FOR_CONTACT:
                String contactEmail = getContactEmail(uri);
                String contactAccount = getContactAccount(uri);
                String idSelect = getContactIdSelect();
                // The caller's selection and arguments are ignored here. The contact is resolved
                // by the account and email subquery, and nothing is deleted if it finds no row.
                deleted = db.delete(Phone.TABLE_NAME, Phone.COL_NAME_CONTACT + " = " + idSelect, new String[] {contactAccount, contactEmail});
                break;
            case SOCIALS_FOR_CONTACT:
                contactEmail = getContactEmail(uri);
                contactAccount = getContactAccount(uri);
                idSelect = getContactIdSelect();
                deleted = db.delete("socials_table_name", "social_contact = " + idSelect, new String[] {contactAccount, contactEmail});
                break;
            default:
                //noinspection ThrowableInstanceNeverThrown
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers of the request URI are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        // List routes map to a directory MIME type and the single-id route maps to an item type.
        // An unmatched URI throws.
        switch (sUriMatcher.match(uri)) {
            case ALL:
                return Contact.CONTENT_TYPE;
            case ID:
                return Contact.CONTENT_ITEM_TYPE;
            case ALL_FOR_ACCOUNT:
                return Contact.CONTENT_TYPE;
            case SEARCH:
                return Contact.CONTENT_TYPE;
            case PHONES_FOR_CONTACT:
                return Phone.CONTENT_TYPE;
            case SOCIALS_FOR_CONTACT:
                return Social.CONTENT_TYPE;
            default:
                //noinspection ThrowableInstanceNeverThrown
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }


    @Override
    public MailOrmLiteSqliteOpenHelper initHelper() {
        return new ContactsHelper(getContext());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null) {
            //noinspection ThrowableInstanceNeverThrown
            throw new IllegalArgumentException("Content Values can't be null");
        }
        // Works on a copy because insertPhone and insertSocial put the contact column into the
        // values, which would otherwise change the caller's object.
        values = new ContentValues(values);
        // Row ids are always generated by the database, so callers may not supply _id.
        if(values.containsKey("_id")) {
            throw new IllegalArgumentException("Content Values for contact shouldn't contain " + "_id" + "key");
        }
        // Only the whole contact list and the per-contact phone and social routes accept inserts;
        // any other URI throws.
        switch (sUriMatcher.match(uri)) {
            case ALL:
                return insertContact(uri, values);
            case PHONES_FOR_CONTACT:
                return insertPhone(uri, values);
            case SOCIALS_FOR_CONTACT:
                return insertSocial(uri, values);
            default:
                //noinspection ThrowableInstanceNeverThrown
                throw new IllegalArgumentException("Cant insert to the uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Map<String, String> projectionMap = null;
        String table = null;
        String queryFilter = "";
        // Each route picks a table and its projection map, and may set a route filter. The
        // filter's placeholders are appended after the caller's arguments.
        switch (sUriMatcher.match(uri)) {
            case ALL:
                projectionMap = Contact.PROJECTION_MAP;
                table = "contact";
                break;
            case ALL_FOR_ACCOUNT:
                projectionMap = Contact.PROJECTION_MAP;
                table = "contact";
                queryFilter = "account = ?";
                selectionArgs = ArrayUtils.append(selectionArgs, getContactAccount(uri));
                break;
            case ID:
                projectionMap = Contact.PROJECTION_MAP;
                table = "contact";
                queryFilter = "_id = ?";
                selectionArgs = ArrayUtils.append(selectionArgs, getContactId(uri));
                break;
            case PHONES_FOR_CONTACT:
                projectionMap = Phone.PROJECTION_MAP;
                table = Phone.TABLE_NAME;
                queryFilter = Phone.COL_NAME_CONTACT + " = " + getContactIdSelect();
                selectionArgs = ArrayUtils.append(selectionArgs, getContactAccount(uri), getContactEmail(uri));
                break;
            case SOCIALS_FOR_CONTACT:
                projectionMap = Social.PROJECTION_MAP;
                table = "socials_table_name";
                queryFilter = "social_contact = " + getContactIdSelect();
                selectionArgs = ArrayUtils.append(selectionArgs, getContactAccount(uri), getContactEmail(uri));
                break;
            default:
                //noinspection ThrowableInstanceNeverThrown
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        SQLiteDatabase db = getDataBaseHelper().getWritableDatabase();
        if (!TextUtils.isEmpty(selection)) {
            if(!TextUtils.isEmpty(queryFilter)) {
                queryFilter = "(" + selection + ") AND " + queryFilter;
            } else {
                queryFilter = selection;
            }
        }

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setProjectionMap(projectionMap);
        builder.setTables(table);
        // The projection map limits which columns may be requested, and strict mode adds checks on
        // the query. A requested column that is not a key of the map causes an exception instead
        // of reaching SQLite.
        builder.setStrict(true);
        Cursor cursor = builder.query(db, projection, queryFilter, selectionArgs, null, null, sortOrder);
        // Tells the Cursor what URI to watch, so it knows when its source data changes

        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null) {
            //noinspection ThrowableInstanceNeverThrown
            throw new IllegalArgumentException("Content Values can't be null");
        }
        // Only the contact table can be updated, either across all contacts or within one account.
        // For ALL with an empty selection, every contact row is updated.
        switch (sUriMatcher.match(uri)) {
            case ALL_FOR_ACCOUNT:
                selection = (TextUtils.isEmpty(selection) ? "" : "(" + selection + ") AND ") + "account = ?";
                selectionArgs = ArrayUtils.append(selectionArgs, getContactAccount(uri));
            break;
            case ALL:
                break;
            default:
                //noinspection ThrowableInstanceNeverThrown
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        SQLiteDatabase db = getDataBaseHelper().getWritableDatabase();

        int count = db.update("contact", values, selection, selectionArgs);
        // Observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
