/*
 * Persists one integer index in the removed_attached_file_indexes table, linked to a
 * SendMessagePersistParamsImpl row through an indexed send_params_id foreign-key column. ORMLite
 * refreshes the linked parent object when a row is read. copy duplicates only the id and the index
 * and leaves the parent link unset.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.cache.Copyable;

@DatabaseTable(tableName = RemovedAttachedFileIndex.TABLE_NAME)
public class RemovedAttachedFileIndex implements BaseColumns, Identifier<Long>, Serializable, Copyable<RemovedAttachedFileIndex> {

    public static final String TABLE_NAME = "removed_attached_file_indexes";
    public static final String SEND_PARAMS_ID = "send_params_id";
    public static final String SEND_PARAMS_ID_INDEX = "removed_attached_file_send_params_id_index";
    private static final String COL_NAME_INDEX = "index";

    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;

    @DatabaseField(columnName = COL_NAME_INDEX)
    private int mIndex;

    /**
     * foreignAutoRefresh makes ORMLite load the full parent object whenever this row is read, at
     * the cost of an extra query per row. The named index supports lookups by parent id.
     */
    @DatabaseField(columnName = SEND_PARAMS_ID, foreign = true, foreignAutoRefresh = true, indexName = SEND_PARAMS_ID_INDEX)
    private SendMessagePersistParamsImpl mSendMessagePersistParams;

    public RemovedAttachedFileIndex() {
    }

    /**
     * Leaves the id at 0 and the parent link null; call setSendMessagePersistParams before storing
     * so the row is tied to a parent.
     */
    public RemovedAttachedFileIndex(int index) {
        mIndex = index;
    }

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public SendMessagePersistParamsImpl getSendMessagePersistParams() {
        return mSendMessagePersistParams;
    }

    public void setSendMessagePersistParams(SendMessagePersistParamsImpl sendMessagePersistParams) {
        mSendMessagePersistParams = sendMessagePersistParams;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RemovedAttachedFileIndex that = (RemovedAttachedFileIndex) o;

        // Equality uses only the row id and the index, not the parent link, so two unsaved entries
        // with the same index (both with id 0) are equal.
        if (_id != that._id) return false;
        return mIndex == that.mIndex;
    }

    @Override
    public int hashCode() {
        // The long id is folded into an int by XOR of its halves, then combined with the index
        // using the usual multiplier of 31.
        int result = (int) (_id ^ (_id >>> 32));
        result = 31 * result + mIndex;
        return result;
    }

    @Override
    public RemovedAttachedFileIndex copy() {
        // Copies the id and the index but not mSendMessagePersistParams, so the copy has no parent
        // until one is set. It still equals the original, because equals ignores the link.
        RemovedAttachedFileIndex removedAttachedFileIndex = new RemovedAttachedFileIndex();
        removedAttachedFileIndex._id = this._id;
        removedAttachedFileIndex.mIndex = this.mIndex;
        return removedAttachedFileIndex;
    }
}
