/*
 * Records one pending move of a folder to a destination folder as an ORMLite row in
 * change_folder_move_sync_info. The row holds the login, the source folder id, the destination
 * folder id, the local move time and a database-generated key. The four-argument constructor sets
 * the content, and setFolderDestinationId can change the target afterwards. copy duplicates all
 * fields including the key, while equality and hashing cover only the four content fields.
 */
package ru.pelraro.data.entities.sync.folders;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = ChangeFolderMoveSyncInfo.TABLE_NAME)
public class ChangeFolderMoveSyncInfo implements BaseColumns, Identifier<Integer>, Serializable, Copyable<ChangeFolderMoveSyncInfo> {

    public static final String TABLE_NAME = "change_folder_move_sync_info";
    public static final String COL_NAME_LOGIN = "login";
    private static final String COL_NAME_MOVE_TIME = "move_time";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    private static final String COL_NAME_FOLDER_DESTINATION_ID = "folder_destination_id";

    /**
     * Filled in by the database on insert; it is 0 before that.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;

    /**
     * Kept in the move_time column as a raw long, with no unit conversion in this class.
     */
    @DatabaseField(columnName = COL_NAME_MOVE_TIME)
    private long mLocalMoveTime;

    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolderId;

    @DatabaseField(columnName = COL_NAME_FOLDER_DESTINATION_ID)
    private long mFolderDestinationId;

    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;

    /**
     * Needed by ORMLite when reading rows and used by copy; the time starts at 0.
     */
    public ChangeFolderMoveSyncInfo() {
        mLocalMoveTime = 0;
    }

    public ChangeFolderMoveSyncInfo(String login, long folderId, long folderDestinationId, long localTime) {
        this.mLogin = login;
        this.mFolderId = folderId;
        this.mFolderDestinationId = folderDestinationId;
        this.mLocalMoveTime = localTime;
    }

    @Override
    public ChangeFolderMoveSyncInfo copy() {
        ChangeFolderMoveSyncInfo copy = new ChangeFolderMoveSyncInfo();
        // The id is carried over, so the copy identifies the same stored row as the original.
        copy.mId = mId;
        copy.mFolderId = mFolderId;
        copy.mFolderDestinationId = mFolderDestinationId;
        copy.mLocalMoveTime = mLocalMoveTime;
        copy.mLogin = mLogin;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChangeFolderMoveSyncInfo that = (ChangeFolderMoveSyncInfo) o;
        // Every content field must match, so moving folder 7 to folder 3 at time 1000 differs from
        // moving folder 7 to folder 4 at the same time.
        return !(mFolderId != that.mFolderId ||
                mFolderDestinationId != that.mFolderDestinationId ||
                mLocalMoveTime != that.mLocalMoveTime ||
                !Objects.equals(mLogin, that.mLogin));
    }

    public long getFolderDestinationId() {
        return mFolderDestinationId;
    }

    public long getFolderId() {
        return mFolderId;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    public long getLocalMoveTime() {
        return mLocalMoveTime;
    }

    public String getLogin() {
        return mLogin;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals and leaves out the id.
        return Objects.hash(mLogin, mFolderId, mFolderDestinationId, mLocalMoveTime);
    }

    /**
     * The destination takes part in equals and hashCode, so changing it on an object already held
     * in a hash-based set, or used as a map key, leaves that entry filed under its old hash.
     */
    public void setFolderDestinationId(long folderDestinationId) {
        mFolderDestinationId = folderDestinationId;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }
}
