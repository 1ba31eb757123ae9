/*
 * Persists one queued sync action as an ORMLite row in the pending_sync_actions table. Each row
 * holds a database-generated key, an action type, an action id, a login and an undo flag. Callers
 * build it with one of the two argument constructors, while ORMLite uses the empty constructor and
 * sets the annotated fields directly when reading rows. Equality and hashing cover only the four
 * content fields, so the generated key plays no part in comparisons.
 */
package ru.pelraro.data.entities.sync;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.sync.SyncActionType;

@DatabaseTable(tableName = PendingSyncAction.TABLE_NAME)
public class PendingSyncAction implements BaseColumns, Identifier<Integer>, Serializable {
    public static final String TABLE_NAME = "pending_sync_actions";
    public static final String COL_NAME_ACTION_TYPE = "action_type";
    public static final String COL_NAME_ACTION_ID = "action_id";
    public static final String COL_NAME_LOGIN = "login";
    public static final String COL_NAME_STATUS_UNDO = "status_undo";


    /**
     * Assigned by the database on insert; it stays 0 on objects that have not been stored yet.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;

    /**
     * Stored as the enum constant's name rather than its ordinal, in a NOT NULL column.
     */
    @DatabaseField(columnName = COL_NAME_ACTION_TYPE, canBeNull = false, dataType = DataType.ENUM_STRING)
    private SyncActionType mActionType;

    @DatabaseField(columnName = COL_NAME_ACTION_ID, canBeNull = false)
    private int mActionId;

    @DatabaseField(columnName = COL_NAME_LOGIN, canBeNull = false)
    private String mLogin;

    /**
     * Stays false when the three-argument constructor is used.
     */
    @DatabaseField(columnName = COL_NAME_STATUS_UNDO, canBeNull = false)
    private boolean mStatusUndo = false;

    /**
     * Needed by ORMLite to create instances when loading rows.
     */
    public PendingSyncAction() {
    }

    public PendingSyncAction(SyncActionType mActionType, int actionId, String login) {
        this.mActionType = mActionType;
        this.mActionId = actionId;
        this.mLogin = login;
    }

    public PendingSyncAction(SyncActionType mActionType, int actionId, String login, boolean statusUndo) {
        this(mActionType, actionId, login);
        this.mStatusUndo = statusUndo;
    }

    public int getActionId() {
        return mActionId;
    }

    public SyncActionType getActionType() {
        return mActionType;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    public String getLogin() {
        return mLogin;
    }

    public boolean isStatusUndo() {
        return mStatusUndo;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }

    public void setLogin(String login) {
        this.mLogin = login;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PendingSyncAction that = (PendingSyncAction) o;
        // The generated id is left out, so rows with ids 1 and 2 that hold the same type, action
        // id 5, login and undo flag compare equal.
        return mActionId == that.mActionId && mStatusUndo == that.mStatusUndo && mActionType == that.mActionType && Objects.equals(mLogin, that.mLogin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mActionType, mActionId, mLogin, mStatusUndo);
    }
}
