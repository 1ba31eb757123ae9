/*
 * Mirrors a mailbox's contacts into the Android contacts provider as raw contacts of the mail
 * account type, written through sync-adapter URIs. syncContacts loads the account's existing
 * raw-contact ids keyed by source id. For each incoming contact it either rewrites the data rows
 * of the matching raw contact or inserts a new one, in a batch per contact, and it ends by
 * deleting the raw contacts no incoming contact matched. addData builds each contact's rows and
 * downloads its avatar over HTTP on the calling thread.
 */
package ru.pelraro.systemaddressbook.sync;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Writes the mailbox's contacts into the phone's contacts under the mail account, as a sync
 * adapter: each contact is a raw contact of the account, found again by its source id.
 */
@LogConfig(logTag = "ContactManager")
public final class ContactManager {

    private static final Log LOG = Log.getLog(ContactManager.class);
    /**
     * Account type that raw-contact writes, lookups and removeContacts filter by; prepareAccount
     * and resetAccountData use the Account's own type instead.
     */
    private static final String ACCOUNT_TYPE = "com.my.mail";
    // the limits of the app's other requests (NetworkServiceFactory)
    private static final int CONNECT_TIMEOUT_MILLIS = 30_000;
    private static final int READ_TIMEOUT_MILLIS = 60_000;

    private ContactManager() {
    }

    /**
     * Tags a URI as a sync-adapter call for the named account of this type; the contacts provider
     * then deletes rows outright instead of flagging them deleted, and does not mark changed rows
     * dirty.
     */
    private static Uri asSyncAdapter(Uri uri, String accountName) {
        return uri.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(RawContacts.ACCOUNT_NAME, accountName)
                .appendQueryParameter(RawContacts.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
    }

    /**
     * Whether the contacts provider can be reached at all.
     */
    public static boolean isProviderAccessible(Context context) {
        // A null client means no provider answers for the contacts authority; a non-null one is
        // only probed, so it is closed at once to release it.
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(ContactsContract.AUTHORITY);
        if (client == null) {
            return false;
        }
        client.close();
        return true;
    }

    /**
     * Makes the account's contacts shown (or hidden) in the phone's contacts app and synced.
     */
    public static void prepareAccount(Context context, Account account, boolean visible) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Settings.ACCOUNT_NAME, account.name);
        values.put(ContactsContract.Settings.ACCOUNT_TYPE, account.type);
        // 1 shows the account's contacts that belong to no group, 0 hides them; syncing is
        // switched on either way.
        values.put(ContactsContract.Settings.UNGROUPED_VISIBLE, visible ? 1 : 0);
        values.put(ContactsContract.Settings.SHOULD_SYNC, 1);
        context.getContentResolver().insert(
                asSyncAdapter(ContactsContract.Settings.CONTENT_URI, account.name), values);
    }

    /**
     * Takes back what prepareAccount set for the account.
     */
    public static void resetAccountData(Context context, Account account) {
        context.getContentResolver().delete(
                asSyncAdapter(ContactsContract.Settings.CONTENT_URI, account.name),
                ContactsContract.Settings.ACCOUNT_NAME + " = ? AND " + ContactsContract.Settings.ACCOUNT_TYPE + " = ?",
                new String[]{account.name, account.type});
    }

    /**
     * Deletes every raw contact of the account.
     */
    public static void removeContacts(Context context, Account account) {
        context.getContentResolver().delete(asSyncAdapter(RawContacts.CONTENT_URI, account.name),
                RawContacts.ACCOUNT_NAME + " = ? AND " + RawContacts.ACCOUNT_TYPE + " = ?",
                new String[]{account.name, ACCOUNT_TYPE});
    }

    /**
     * Makes the account's raw contacts match the list: a contact already there (same source id)
     * gets its data written anew, a new one is added, and one no longer in the list is deleted.
     * groupId is the contacts group the new raw contacts go into; 0 puts them in none.
     */
    public static void syncContacts(Context context, String accountName, List<RawContact> contacts, long groupId) {
        ContentResolver resolver = context.getContentResolver();
        // Source id to raw-contact id of what the account already holds; each entry is removed
        // when an incoming contact claims it, so what is left after the loop is stale.
        Map<String, Long> existing = loadRawContactIds(resolver, accountName);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (RawContact contact : contacts) {
            // Source ids are stored as text in the provider, so the id is turned into a string to
            // match the map's keys.
            String sourceId = String.valueOf(contact.getSourceId());
            Long rawContactId = existing.remove(sourceId);
            if (rawContactId != null) {
                // An existing raw contact keeps its row and id; all its data rows are deleted and
                // written again from the contact, so a dropped phone or nick disappears too.
                operations.add(ContentProviderOperation
                        .newDelete(asSyncAdapter(ContactsContract.Data.CONTENT_URI, accountName))
                        .withSelection(ContactsContract.Data.RAW_CONTACT_ID + " = ?", new String[]{String.valueOf(rawContactId)})
                        .build());
                addData(operations, accountName, contact, rawContactId, -1, groupId);
            } else {
                // Index the raw-contact insert gets in this batch, which the data inserts refer
                // back to for the new id; it is always 0 here because the list is cleared after
                // each contact, and rawContactId -1 tells addData to use it.
                int backReference = operations.size();
                operations.add(ContentProviderOperation
                        .newInsert(asSyncAdapter(RawContacts.CONTENT_URI, accountName))
                        .withValue(RawContacts.ACCOUNT_NAME, accountName)
                        .withValue(RawContacts.ACCOUNT_TYPE, ACCOUNT_TYPE)
                        .withValue(RawContacts.SOURCE_ID, sourceId)
                        .build());
                addData(operations, accountName, contact, -1, backReference, groupId);
            }
            // A failure is logged and affects only this contact's batch; its raw contact is
            // already out of the stale map, so it is not deleted either.
            try {
                resolver.applyBatch(ContactsContract.AUTHORITY, operations);
            } catch (Exception e) {
                LOG.e("Writing contact " + sourceId + " of " + accountName + " failed", e);
            }
            operations.clear();
        }
        // Raw contacts whose source id no incoming contact had; with an empty input list this
        // deletes every raw contact the account holds.
        for (Long staleId : existing.values()) {
            operations.add(ContentProviderOperation
                    .newDelete(asSyncAdapter(RawContacts.CONTENT_URI, accountName))
                    .withSelection(RawContacts._ID + " = ?", new String[]{String.valueOf(staleId)})
                    .build());
        }
        // Runs even when nothing is stale, with an empty batch; a failure here leaves all stale
        // rows in place.
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (Exception e) {
            LOG.e("Writing contacts of " + accountName + " failed", e);
        }
    }

    private static Map<String, Long> loadRawContactIds(ContentResolver resolver, String accountName) {
        Map<String, Long> ids = new HashMap<>();
        Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID, RawContacts.SOURCE_ID},
                RawContacts.ACCOUNT_NAME + " = ? AND " + RawContacts.ACCOUNT_TYPE + " = ?",
                new String[]{accountName, ACCOUNT_TYPE}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column 1 is the source id and column 0 the row id, as the projection orders
                    // them; a repeated source id keeps the last row's id.
                    ids.put(cursor.getString(1), cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Adds the data rows of the contact, to the raw contact with the given id, or (id -1) to the
     * one inserted by the operation at backReference.
     */
    private static void addData(List<ContentProviderOperation> operations, String accountName, RawContact contact,
                                long rawContactId, int backReference, long groupId) {
        List<ContentValues> rows = new ArrayList<>();
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getDisplayName());
        name.put(CommonDataKinds.StructuredName.GIVEN_NAME, contact.getFirstName());
        name.put(CommonDataKinds.StructuredName.FAMILY_NAME, contact.getLastName());
        rows.add(name);
        if (!TextUtils.isEmpty(contact.getNick())) {
            ContentValues nick = new ContentValues();
            nick.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
            nick.put(CommonDataKinds.Nickname.NAME, contact.getNick());
            rows.add(nick);
        }
        ContentValues email = new ContentValues();
        email.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        email.put(CommonDataKinds.Email.ADDRESS, contact.getEmail());
        email.put(CommonDataKinds.Email.TYPE, CommonDataKinds.Email.TYPE_OTHER);
        rows.add(email);
        for (RawContact.RawContactPhone phone : contact.getPhones()) {
            ContentValues phoneRow = new ContentValues();
            phoneRow.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            phoneRow.put(CommonDataKinds.Phone.NUMBER, phone.getNumber());
            phoneRow.put(CommonDataKinds.Phone.TYPE, phone.getType());
            rows.add(phoneRow);
        }
        // Downloaded synchronously for every contact written, new or existing, so one sync makes
        // an HTTP request per contact with an avatar address; when the download fails the contact
        // gets no photo row.
        byte[] photo = loadPhoto(contact.getAvatarUrl());
        if (photo != null) {
            ContentValues photoRow = new ContentValues();
            photoRow.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            photoRow.put(CommonDataKinds.Photo.PHOTO, photo);
            rows.add(photoRow);
        }
        // 0 means no group; otherwise every raw contact written here, new or rewritten, gets a
        // membership row.
        if (groupId != 0) {
            ContentValues group = new ContentValues();
            group.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
            group.put(CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId);
            rows.add(group);
        }
        for (ContentValues row : rows) {
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(asSyncAdapter(ContactsContract.Data.CONTENT_URI, accountName))
                    .withValues(row);
            // Example: a new contact with a nick and two phones gives the raw-contact insert at
            // index 0, then name, nick, e-mail and two phone inserts, each taking its raw-contact
            // id from the result at index 0; an existing contact passes its id directly.
            if (rawContactId >= 0) {
                builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            } else {
                builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backReference);
            }
            operations.add(builder.build());
        }
    }

    /**
     * The avatar's bytes, or null when there is no address or it can't be read.
     */
    private static byte[] loadPhoto(String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(avatarUrl).openConnection();
            // Connecting may wait up to thirty seconds and each read up to sixty, so a slow avatar
            // can hold the sync for that long per read.
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            // Any status other than 200 gives no photo; the contact itself is still written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            input.close();
            return output.toByteArray();
        } catch (Exception e) {
            LOG.w("Loading avatar " + avatarUrl + " failed", e);
            return null;
        } finally {
            // Runs on the early returns and on failure too, so the connection is released in each
            // case.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
