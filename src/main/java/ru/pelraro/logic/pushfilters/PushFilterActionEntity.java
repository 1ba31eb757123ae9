/*
 * ORMLite-mapped row of the filter_action table that records one action on a push filter item: the
 * item id, the action type and the item's state before the action. It is also Parcelable and
 * Serializable. An id of -1 marks a row not yet stored; the database generates the real id, and
 * setGeneratedId stores it. The parcel layout is id, item id, type ordinal (-1 for null), then
 * previous state as a byte, and the Parcel constructor reads the same order.
 */
package ru.pelraro.logic.pushfilters;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.RawId;

@DatabaseTable(tableName = PushFilterActionEntity.TABLE_NAME)
public class PushFilterActionEntity implements BaseColumns, RawId<Long>, PushFilterAction, Parcelable, Serializable {

    /**
     * Name of the database index built on the item_id column.
     */
    public static final String ID_INDEX = "push_filter_action_index";
    public static final String COL_NAME_PREVIOUS_STATE = "previous_state";
    public static final String COL_NAME_ITEM_ID = "item_id";
    public static final String COL_NAME_ACTION_TYPE = "action_type";
    public static final String TABLE_NAME = "filter_action";
    private static final long serialVersionUID = 2084797404482491723L;

    public static final Parcelable.Creator<PushFilterActionEntity> CREATOR = new Creator<PushFilterActionEntity>() {
        @Override
        public PushFilterActionEntity createFromParcel(Parcel source) {
            return new PushFilterActionEntity(source);
        }

        @Override
        public PushFilterActionEntity[] newArray(int size) {
            return new PushFilterActionEntity[size];
        }
    };

    /**
     * The database assigns this value when the row is inserted.
     */
    @DatabaseField(columnName = _ID, generatedId = true, uniqueCombo = true)
    private long mId;

    @DatabaseField(columnName = COL_NAME_ITEM_ID, indexName = ID_INDEX)
    private long mItemId;

    @DatabaseField(columnName = COL_NAME_ACTION_TYPE)
    private PushFilterAction.Type mType;

    @DatabaseField(columnName = PushFilterActionEntity.COL_NAME_PREVIOUS_STATE)
    private boolean mPreviousState;

    public PushFilterActionEntity() {
        // ORMLite creates rows through this no-argument constructor before filling the fields. The
        // defaults are ids of -1, ITEM_CLICK and false.
        this(-1, -1, Type.ITEM_CLICK, false);
    }

    public PushFilterActionEntity(long itemId, Type type, boolean previousState) {
        this(-1, itemId, type, previousState);
    }

    public PushFilterActionEntity(long id, long itemId, Type type, boolean previousState) {
        mId = id;
        mItemId = itemId;
        mType = type;
        mPreviousState = previousState;
    }

    protected PushFilterActionEntity(Parcel in) {
        mId = in.readLong();
        mItemId = in.readLong();
        int tmpMType = in.readInt();
        // -1 restores a null type. Any other value indexes values(), so the enum order must not
        // change between writing and reading.
        mType = tmpMType == -1 ? null : PushFilterAction.Type.values()[tmpMType];
        // Any non-zero byte reads as true, matching the 1/0 written by writeToParcel.
        mPreviousState = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PushFilterActionEntity that = (PushFilterActionEntity) o;

        // The generated id is not compared, so an unsaved action and its stored copy are equal.
        // hashCode also leaves the id out.
        if (mItemId != that.mItemId) return false;
        if (mPreviousState != that.mPreviousState) return false;
        return mType == that.mType;
    }

    @Override
    public Long getGeneratedId() {
        return mId;
    }

    @Override
    public long getItemId() {
        return mItemId;
    }

    @Override
    public boolean getPreviousState() {
        return mPreviousState;
    }

    @Override
    public Type getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit item id into an int the same way Long.hashCode does. For example,
        // itemId 1L<<32 gives 1.
        int result = (int) (mItemId ^ (mItemId >>> 32));
        result = 31 * result + mType.hashCode();
        result = 31 * result + (mPreviousState ? 1 : 0);
        return result;
    }

    @Override
    public void setGeneratedId(Long id) {
        mId = id;
    }

    @Override
    public String toString() {
        return "filterAction [ id = " + mId + ", itemId = " + mItemId + ", actionType = " + mType + ", previousState = " + mPreviousState + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mItemId);
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeByte((byte) (mPreviousState ? 1 : 0));
    }
}
