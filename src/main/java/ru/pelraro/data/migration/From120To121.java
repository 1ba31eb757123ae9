/*
 * Moves push notification filter settings out of default shared preferences into new tables.
 * migrate creates push_filter_item, push_filter_group and filter_action, then calls
 * migrateFilters. migrateFilters inserts one group row per PushFilter.Type, with its enabled flag
 * taken from preferences. It inserts each social, service and folder entry as a disabled item.
 * Then it enables the items whose ids appear in the old preference sets. The old keys are queued
 * for removal on a single editor as they are used, and one apply at the end removes them all. Item
 * rows must be inserted before the updates run, because marking only updates existing rows.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.AccountFoldersPushFiltersKeyStore;
import ru.pelraro.logic.pushfilters.PushFilter;

public class From120To121 extends MigrationWithContext implements Migration {

    public From120To121(Context context) {
        super(context);
    }

    /**
     * Holds one folder row read by queryFolders: the owning account, the folder name, which
     * becomes the item title, and the folder _id, which becomes the item id.
     */
    private static class RawFolder {

        public final String accountName;

        public final String title;

        public final Long itemId;

        public RawFolder(String accountName, String title, Long itemId) {
            this.accountName = accountName;
            this.title = title;
            this.itemId = itemId;
        }
    }

    /**
     * Field initializers run after the super(context) call, so getContext() is read after the
     * Context has been passed up. Every preference read and the removal editor in this class use
     * this one instance.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

    /**
     * Parses each stored id string into a Long. A non-numeric string throws NumberFormatException,
     * which nothing here catches.
     */
    private static final Transformer<String, Long> longParser = new Transformer<String, Long>() {
        @Override
        public Long transform(String input) {
            return Long.parseLong(input);
        }
    };

    /**
     * Inserts one push_filter_item row. The boolean state is stored by SQLite as 1 or 0, and
     * item_type holds the enum's toString. The UNIQUE constraint on (account, title, id,
     * item_type) rejects a second row with the same four values.
     */
    private void insertFilterItem(SQLiteDatabase database, String account, String title,
                                  Long itemId, boolean state, PushFilter.Type itemType) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("account", account);
        values.put("id", itemId);
        values.put("state", state);
        values.put("item_type", itemType.toString());
        database.insert("push_filter_item", null, values);
    }

    /**
     * Every folder is inserted as disabled. migrateFilters later switches on the folders listed in
     * the account's old notification set.
     */
    private void insertFolderItems(final SQLiteDatabase database, List<RawFolder> folders) {

        for (RawFolder folder : folders) {

            insertFilterItem(database, folder.accountName, folder.title, folder.itemId, false,
                    PushFilter.Type.FOLDER);
        }
    }

    /**
     * push_filter_group has UNIQUE(item_type), so only one row per type can exist.
     */
    private void insertFilterGroup(SQLiteDatabase database, PushFilter.Type groupType, boolean state) {
        ContentValues values = new ContentValues();
        values.put("item_type", groupType.toString());
        values.put("state", state);
        database.insert("push_filter_group", null, values);
    }

    /**
     * Writes one group row per PushFilter.Type value. A type with no stored preference gets state
     * false.
     */
    private void insertFilterGroups(SQLiteDatabase database) {
        for (PushFilter.Type groupType : PushFilter.Type.values()) {
            insertFilterGroup(database, groupType, isGroupEnabled(groupType));
        }
    }

    /**
     * Social and service entries do not belong to any account, so they are inserted with a null
     * account. Each map value is a numeric string from readSocialAndServiceIds and is parsed back
     * to a long for the id column.
     */
    private void insertSocialAndServiceItems(SQLiteDatabase database) {
        for (Map.Entry<String, String> entry : readSocialAndServiceIds("social").entrySet()) {
            insertFilterItem(database, null, entry.getKey(), Long.parseLong(entry.getValue()), false,
                    PushFilter.Type.SOCIAL);
        }

        for (Map.Entry<String, String> entry : readSocialAndServiceIds("service").entrySet()) {
            insertFilterItem(database, null, entry.getKey(), Long.parseLong(entry.getValue()), false,
                    PushFilter.Type.SERVICE);
        }
    }

    /**
     * Parses the JSON stored under push_social_networks_and_services_id and returns name to id for
     * the array under key. For example, {"social":[{"name":"a","id":5}]} with key "social" gives
     * {a=5}. A missing preference gives an empty map. On a JSONException, such as a missing array
     * or field, the trace is printed and the entries read so far are returned. The TreeMap sorts
     * by name, so items are inserted alphabetically.
     */
    private Map<String, String> readSocialAndServiceIds(String key) {
        String jsonKey = "push_social_networks_and_services_id";
        Map<String, String> result = new TreeMap<>();
        try {
            String socialPushesNames = getPreferences().getString(jsonKey, null);
            if (socialPushesNames == null) {
                return result;
            }
            JSONObject data = new JSONObject(socialPushesNames);
            JSONArray arr = data.getJSONArray(key);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject entry = (JSONObject) arr.get(i);
                result.put(entry.getString("name"), String.valueOf(entry.getInt("id")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private List<RawFolder> queryFolders(SQLiteDatabase database) {
        List<RawFolder> result = new ArrayList<>();
        // Skips five fixed folder ids and sorts by the folder's `index` column, so folder items
        // are inserted in that order.
        String queryTemplate = "SELECT `account`, `_id`, `name` FROM `folder` WHERE (`_id` <> 500001 AND `_id` <> 500000 AND `_id` <> 950 AND `_id` <> 500002 AND `_id` <> 500009 ) ORDER BY `index` ";
        Cursor cursor = database.rawQuery(queryTemplate, new String[0]);
        // Because the cursor starts before the first row, moveToNext visits every row and ends at
        // once on an empty result.
        while (cursor.moveToNext()) {
            String accountName = cursor.getString(0);
            Long itemId = cursor.getLong(1);
            String title = cursor.getString(2);
            result.add(new RawFolder(accountName, title, itemId));
        }
        cursor.close();

        return result;
    }

    /**
     * Returns the ids held in the account's notification folder set, which From112To113 fills, as
     * Longs. The result is empty when the key is absent.
     */
    private Collection<Long> getFolderFilterIds(String accountName) {
        AccountFoldersPushFiltersKeyStore filterKeyStore = new AccountFoldersPushFiltersKeyStore(accountName);
        Set<String> itemIdsStringifiedStrings = getPreferences().getStringSet(filterKeyStore.getNotificationFolderSetKey(), Collections.<String>emptySet());
        return CollectionUtils.collect(itemIdsStringifiedStrings, longParser);
    }

    /**
     * Ids stored under the coupon set are enabled as SERVICE items; there is no separate coupon
     * item type.
     */
    private Collection<Long> getCouponFilterIds() {
        String couponFilterSetKey = "push_filtration_coupon_set";
        Collection<String> itemIdsStringifiedStrings = getPreferences().getStringSet(couponFilterSetKey, Collections.<String>emptySet());
        return CollectionUtils.collect(itemIdsStringifiedStrings, longParser);
    }

    /**
     * Each id stored under the social set is later enabled as a SOCIAL item.
     */
    private Collection<Long> getSocialFilterIds() {
        String filterSetKey = "push_filtration_social_set";
        Collection<String> itemIdsStringifiedStrings = getPreferences().getStringSet(filterSetKey, Collections.<String>emptySet());
        return CollectionUtils.collect(itemIdsStringifiedStrings, longParser);
    }

    /**
     * Reads the boolean stored under the type's own key; a missing key counts as disabled.
     */
    private boolean isGroupEnabled(PushFilter.Type groupType) {
        return getPreferences().getBoolean(groupType.getKey(), false);
    }

    /**
     * Filtering by account as well as by id and type means only this account's item changes, even
     * if another account has a folder with the same id. The literal 'FOLDER' must equal the
     * PushFilter.Type.FOLDER.toString() value stored by insertFilterItem, or no row matches.
     */
    private void markFolderItemEnabled(SQLiteDatabase database, Long itemId, String account) {

        ContentValues values = new ContentValues();
        values.put("state", true);
        database.update("push_filter_item", values,
                "`id` = ? AND `item_type` = ? AND `account` = ?",
                new String[]{itemId.toString(), "FOLDER", account});
    }

    /**
     * There is no account condition, so every item with this id and type is enabled. Social and
     * service rows have a null account, which an `= ?` condition could never match.
     */
    private void markItemEnabled(SQLiteDatabase database, Long itemId, PushFilter.Type type) {

        ContentValues values = new ContentValues();
        values.put("state", true);
        database.update("push_filter_item", values, "`id` = ? AND `item_type` = ?",
                new String[]{itemId.toString(), type.toString()});
    }

    private void migrateFilters(SQLiteDatabase database) {
        // Removals stay queued on this editor until apply at the end, so the preference reads
        // below still see the old values.
        SharedPreferences.Editor editor = getPreferences().edit();

        insertFilterGroups(database);
        // social and services are read from preferences, not from the accounts table
        insertSocialAndServiceItems(database);
        // The JSON key is queued for removal right after its entries have been inserted.
        editor.remove("push_social_networks_and_services_id");

        // An id that has no matching SOCIAL row, for example one missing from the JSON list,
        // updates zero rows and is dropped without an error.
        for (Long itemId : getSocialFilterIds()) {
            markItemEnabled(database, itemId, PushFilter.Type.SOCIAL);
        }

        editor.remove("push_filtration_social_set");
        editor.remove("push_filtration_social_set_reserved");

        for (Long itemId : getCouponFilterIds()) {
            markItemEnabled(database, itemId, PushFilter.Type.SERVICE);
        }

        editor.remove("push_filtration_coupon_set");
        editor.remove("push_filtration_coupon_set_reserved");

        // accounts holds each distinct account that owns at least one folder not excluded by
        // queryFolders. An account without such a folder keeps its old preference keys.
        List<RawFolder> folders = queryFolders(database);
        final Set<String> accounts = new HashSet<>(CollectionUtils.collect(folders, new Transformer<RawFolder, String>() {
            @Override
            public String transform(RawFolder input) {
                return input.accountName;
            }
        }));

        // Folder items must exist before the loop below, because markFolderItemEnabled only
        // updates rows.
        insertFolderItems(database, folders);

        for (String accountName : accounts) {
            for (Long itemId : getFolderFilterIds(accountName)) {
                markFolderItemEnabled(database, itemId, accountName);
            }
            removeAccountKeys(accountName, editor);
        }

        // A single asynchronous apply commits all the queued removals, after all the database
        // writes above are done.
        editor.apply();
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Queues removal of all four of the account's folder filter keys on the shared editor,
     * including the reserved copies.
     */
    private void removeAccountKeys(String accountName, SharedPreferences.Editor editor) {
        AccountFoldersPushFiltersKeyStore filterKeyStore = new AccountFoldersPushFiltersKeyStore(accountName);

        editor.remove(filterKeyStore.getNotificationFolderSetKey());
        editor.remove(filterKeyStore.getFolderSetKey());
        editor.remove(filterKeyStore.getReservedNotificationFolderSetKey());
        editor.remove(filterKeyStore.getReservedFolderSetKey());
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {

        // The tables must exist before migrateFilters inserts and updates rows. IF NOT EXISTS
        // stops a rerun from failing on the CREATE statements, but the data steps would then run
        // again.
        String createPushFilterItemTableSql = "CREATE TABLE IF NOT EXISTS `push_filter_item` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `account` VARCHAR , `title` VARCHAR , `id` BIGINT , `state` SMALLINT , `item_type` VARCHAR , UNIQUE (`account`,`title`,`id`,`item_type`) ) ";
        String createPushFilterGroupTableSql = "CREATE TABLE IF NOT EXISTS `push_filter_group` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `item_type` VARCHAR , `state` SMALLINT ,  UNIQUE (`item_type`)) ";
        // filter_action is only created here; this migration writes no rows into it.
        String createFilterActionSql = "CREATE TABLE IF NOT EXISTS `filter_action` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `item_id` BIGINT , `previous_state` SMALLINT , `action_type` VARCHAR , UNIQUE (`_id`) ) ";

        database.execSQL(createPushFilterItemTableSql);
        database.execSQL(createPushFilterGroupTableSql);
        database.execSQL(createFilterActionSql);

        migrateFilters(database);
    }
}
