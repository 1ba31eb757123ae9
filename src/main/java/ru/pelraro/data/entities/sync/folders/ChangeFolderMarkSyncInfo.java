/*
 * Records one pending mark operation on a folder as an ORMLite row in
 * change_folder_mark_sync_info. The row holds the login, the folder id, the operation kind, the
 * local time of the mark and a database-generated key. The four-argument constructor fills the
 * content fields, and copy duplicates every field including the key. Equality and hashing use all
 * four content fields, the mark time among them, but not the key.
 */
package ru.pelraro.data.entities.sync.folders;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = ChangeFolderMarkSyncInfo.TABLE_NAME)
public class ChangeFolderMarkSyncInfo implements BaseColumns, Identifier<Integer>, Serializable, Copyable<ChangeFolderMarkSyncInfo> {
    public static final String TABLE_NAME = "change_folder_mark_sync_info";
    public static final String COL_NAME_LOGIN = "login";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    private static final String COL_NAME_MARK_TIME = "mark_time";
    private static final String COL_NAME_MARK_OPERATION = "mark_operation";

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;

    /**
     * Kept in the mark_time column; it is 0 in objects built by the empty constructor until
     * ORMLite fills it from a row.
     */
    @DatabaseField(columnName = COL_NAME_MARK_TIME)
    private long mLocalMarkTime;

    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolderId;

    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;

    /**
     * Stored as the enum constant's name, so the column holds a string rather than an ordinal.
     */
    @DatabaseField(columnName = COL_NAME_MARK_OPERATION, dataType = DataType.ENUM_STRING)
    private MarkSyncOperation mOperation;

    /**
     * Used by ORMLite when loading rows and by copy; the time starts at 0.
     */
    public ChangeFolderMarkSyncInfo() {
        mLocalMarkTime = 0;
    }

    public ChangeFolderMarkSyncInfo(String login, long folderId, MarkSyncOperation operation, long localTime) {
        mLogin = login;
        mFolderId = folderId;
        mOperation = operation;
        mLocalMarkTime = localTime;
    }

    @Override
    public ChangeFolderMarkSyncInfo copy() {
        ChangeFolderMarkSyncInfo copy = new ChangeFolderMarkSyncInfo();
        // The id is carried over, so the copy identifies the same stored row as the original.
        copy.mId = mId;
        copy.mFolderId = mFolderId;
        copy.mLocalMarkTime = mLocalMarkTime;
        copy.mLogin = mLogin;
        copy.mOperation = mOperation;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChangeFolderMarkSyncInfo that = (ChangeFolderMarkSyncInfo) o;
        // Because the time is compared, two marks with the same folder, operation and login but
        // times 1000 and 2000 are distinct entries.
        return !(mFolderId != that.mFolderId ||
                 mLocalMarkTime != that.mLocalMarkTime ||
                 !Objects.equals(mLogin, that.mLogin) ||
                 mOperation != that.mOperation);
    }

    public long getFolderId() {
        return mFolderId;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    public long getLocalMarkTime() {
        return mLocalMarkTime;
    }

    public String getLogin() {
        return mLogin;
    }

    public MarkSyncOperation getOperation() {
        return mOperation;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal entries hash alike.
        return Objects.hash(mLogin, mFolderId, mOperation, mLocalMarkTime);
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }
}
