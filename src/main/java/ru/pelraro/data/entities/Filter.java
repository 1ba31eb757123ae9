/*
 * Models a per-account mail filter stored by ORMLite: a destination folder, read and enabled
 * flags, an order index and an eagerly loaded collection of FilterCondition rows that point back
 * to it. The static constants build content-provider URIs and MIME types for these rows. A row
 * carries two ids: a generated integer used by the database and a string filter id used by equals,
 * hashCode and compareTo. Two orderings exist: natural order by filter id, and UserComparator by
 * order index.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;

import ru.pelraro.database.DatabaseConfig;

/**
 * Represents the filter instance.
 */

@DatabaseTable(tableName = Filter.TABLE_NAME)
public class Filter implements BaseColumns, Identifier<String>, RawId<Integer>, Comparable<Filter>, Serializable {

    public static final String TABLE_NAME = "filters_table";
    public static final String CONTENT_URI_PATH = "filters";
    /**
     * The MIME types follow the Android convention: the dir type describes a set of filter rows,
     * the item type a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + DatabaseConfig.getAuthority() + "."
            + Filter.TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + DatabaseConfig.getAuthority() + "."
            + Filter.TABLE_NAME;
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.getAuthority() + "/account");
    private static final long serialVersionUID = 660500031944774455L;
    private static final String COL_NAME_ORDER_INDEX = "order_index";
    private static final String COL_NAME_DEST_FOLDER_NAME = "dest_folder_name";
    public static final String COL_NAME_ACCOUNT = "account";
    private static final String COL_NAME_DEST_FOLDER = "dest_folder";
    private static final String COL_NAME_FROM_LIST = "from";
    private static final String COL_NAME_MARK_READ = "mark_read";
    private static final String COL_NAME_IS_ENABLED = "is_enabled";
    private static final String ACCOUNT_INDEX = "filter_index";
    /**
     * Database primary key, filled in by ORMLite on insert; it is separate from mFilterId.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int _id;
    @DatabaseField(columnName = COL_NAME_ORDER_INDEX)
    private int orderIndex;
    @DatabaseField(columnName = COL_NAME_DEST_FOLDER_NAME)
    private String mDestFolderName;
    /**
     * Together with the _ID column below, this forms a unique combination, so one account cannot
     * hold two rows with the same filter id; the named index speeds lookups by account.
     */
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true, indexName = ACCOUNT_INDEX)
    private String mAccountName;
    @DatabaseField(columnName = COL_NAME_DEST_FOLDER)
    private Long mDestFolder;
    /**
     * Eager, so ORMLite fills the conditions when the filter is read; new instances start with an
     * empty list rather than null until setConditions passes something else.
     */
    @ForeignCollectionField(columnName = COL_NAME_FROM_LIST, eager = true)
    private Collection<FilterCondition> mConditions = new ArrayList<>();
    @DatabaseField(columnName = COL_NAME_MARK_READ)
    private boolean mMarkRead;
    @DatabaseField(columnName = COL_NAME_IS_ENABLED)
    private boolean mEnabled;
    /**
     * Stored in the BaseColumns _ID column, which is a different column from the generated "id"
     * column above.
     */
    @DatabaseField(columnName = _ID, uniqueCombo = true)
    private String mFilterId;

    public Filter() {
        // Empty constructor required by ORMLite
    }

    /**
     * @param accountName    account name
     * @param filterId       instance identifier
     * @param destinationDir mail box dir
     * @param destDirName    mail box dir name
     * @param markRead       on incoming letter {@code True}
     * @param isEnabled      whether the filter is enabled
     */

    public Filter(String accountName, String filterId, Long destinationDir,
                  String destDirName, boolean markRead, boolean isEnabled) {
        mAccountName = accountName;
        mFilterId = filterId;
        mDestFolder = destinationDir;
        mMarkRead = markRead;
        mEnabled = isEnabled;
        mDestFolderName = destDirName;
    }

    /**
     * Returns the first non-null argument in order, or an empty string if every argument is null
     * or none are given.
     */
    private static String anyNonNullString(String... strings) {
        for (String s : strings) {
            if (s != null) {
                return s;
            }
        }
        return "";
    }

    /**
     * Appends "<account>/filters" to CONTENT_URI, so account "a" gives the base URI followed by
     * "/a/filters".
     */
    public static Uri getContentUri(String account) {
        return Uri.withAppendedPath(Filter.CONTENT_URI, account + "/" + Filter.CONTENT_URI_PATH);
    }

    @Override
    public int compareTo(Filter another) {
        // Natural order is by string filter id, unlike UserComparator, which uses the order index.
        return getId().compareTo(another.getId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Filter filter = (Filter) o;

        // Equality uses the filter id, the conditions, the folder and the flags (a change in them
        // is an update the merge writes), not the order index.
        if (!Objects.equals(mFilterId, filter.mFilterId) || !Objects.equals(mDestFolder, filter.mDestFolder)
                || mMarkRead != filter.mMarkRead || mEnabled != filter.mEnabled) {
            return false;
        }
        return Objects.equals(mConditions, filter.mConditions);
    }

    public String getAccountName() {
        return mAccountName;
    }

    public Collection<FilterCondition> getConditions() {
        return mConditions;
    }

    public long getDestFolder() {
        return mDestFolder;
    }

    public String getDestFolderName() {
        return mDestFolderName;
    }

    public String getDestFolderName(Context context) {
        // Fallback chain: the name looked up for the stored folder id, else the stored folder
        // name, else the name looked up for folder 0, else an empty string. All arguments are
        // evaluated before the choice, so folder 0 is looked up even when an earlier value wins.
        return anyNonNullString(mDestFolder == null ? null : MailBoxFolder.getName(context, mDestFolder),
                getDestFolderName(), MailBoxFolder.getName(context, 0L));
    }

    /**
     * Returns the same collection object as getConditions.
     */
    public Collection<FilterCondition> getFrom() {
        return mConditions;
    }

    @Override
    public Integer getGeneratedId() {
        return _id;
    }

    @Override
    public String getId() {
        return mFilterId;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getOrderIndex() {
        return orderIndex;
    }

    @Override
    public int hashCode() {
        // Hashes only the filter id and conditions, both of which equals also checks, so equal
        // filters get equal hashes.
        return Objects.hash(mFilterId, mConditions);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isRead() {
        return mMarkRead;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    /**
     * Replaces the reference, not the contents; the caller's collection is held as is.
     */
    public void setConditions(Collection<FilterCondition> filterConditions) {
        mConditions = filterConditions;
    }

    public void setDestFolder(Long destFolder) {
        mDestFolder = destFolder;
    }

    public void setDestFolderName(String destFolderName) {
        mDestFolderName = destFolderName;
    }

    public void setEnabled(boolean isEnabled) {
        mEnabled = isEnabled;
    }

    @Override
    public void setGeneratedId(Integer id) {
        _id = id;
    }

    @Override
    public void setId(String filterId) {
        mFilterId = filterId;
    }

    public void setMarkRead(boolean markRead) {
        mMarkRead = markRead;
    }

    public void setOrderIndex(int index) {
        orderIndex = index;
    }

    /**
     * Compares filters by their order index.
     * This comparator imposes orderings that are inconsistent with equality.
     */

    public static class UserComparator implements Comparator<Filter>, Serializable {

        private static final long serialVersionUID = 2144162959913006978L;

        /**
         * Compares it's two filter arguments for order.  Returns a negative integer,
         * zero, or a positive integer as the first argument is less than, equal to,
         * or greater than the second.
         *
         * @param filter1 first filter instance
         * @param filter2 second filter instance
         * @return integer result
         */
        @Override
        public int compare(Filter filter1, Filter filter2) {
            // Example: indexes 2 and 5 give a negative result, so index 2 sorts first; equal
            // indexes give 0 whatever the ids.
            final Integer first = filter1.getOrderIndex();
            final Integer second = filter2.getOrderIndex();
            return first.compareTo(second);
        }
    }
}
