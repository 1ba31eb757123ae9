/*
 * Defines the stored row for a group push filter: one on/off switch per filter Type. The item type
 * column is unique, so the table holds at most one row per Type. The entity is stored by the ORM,
 * written to and read back from a Parcel in a fixed field order, and compared only by type and
 * state. The database id is left out of that comparison.
 */
package ru.pelraro.logic.pushfilters;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.RawId;

@DatabaseTable(tableName = PushGroupFilterEntity.TABLE_NAME)
public class PushGroupFilterEntity implements BaseColumns, RawId<Long>, PushFilter, Serializable {

	private static final long serialVersionUID = -7301280405338696448L;
	@DatabaseField(columnName = _ID, generatedId = true)
	private long mId;

	/**
	 * Unique on its own, so a second group row with the same Type is rejected by the database.
	 */
	@DatabaseField(columnName = COL_NAME_ITEM_TYPE, unique = true)
	private Type mItemType;
	@DatabaseField(columnName = COL_NAME_STATE)
	private boolean mState;
	public final static String TABLE_NAME = "push_filter_group";
	public final static String COL_NAME_STATE = "state";
	public final static String COL_NAME_ITEM_TYPE = "item_type";
	public final static Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content");
	public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.push_filter_group";
	public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.push_filter_group";

	/**
	 * Uses id -1, type FOLDER and state off.
	 */
	public PushGroupFilterEntity() {
		this(-1L, Type.FOLDER, false);
	}

	public PushGroupFilterEntity(Type type, boolean state) {
		this(-1L, type, state);
	}

	public PushGroupFilterEntity(long id, Type type, boolean state) {
		mId = id;
		mItemType = type;
		mState = state;
	}

	/**
	 * Reads id, type and state in the same order that writeToParcel writes them. A type of -1
	 * becomes null, and any other value is an ordinal into Type.values().
	 */
	protected PushGroupFilterEntity(Parcel in) {
		mId = in.readLong();
		int tmpMItemType = in.readInt();
		mItemType = tmpMItemType == -1 ? null : Type.values()[tmpMItemType];
		mState = in.readByte() != 0;
	}

	@Override
	public Type getFilterType() {
		return mItemType;
	}

	@Override
	public boolean getState() {
		return mState;
	}

	/**
	 * A group row has no title of its own, so this is always null.
	 */
	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String toString() {
		return "filterGroup [ id = " + mId + ", itemType = " + mItemType + ", state = " + mState + "]";
	}

	@Override
	public Long getGeneratedId() {
		return mId;
	}

	@Override
	public void setGeneratedId(Long id) {
		mId = id;
	}

	@Override
	public Long getId() {
		return getGeneratedId();
	}

	@Override
	public void setId(Long id) {
		setGeneratedId(id);
	}

	/**
	 * Uses the same fields as equals, type and state, so rows that differ only by id are equal and
	 * hash alike.
	 */
	@Override
	public int hashCode() {
		int result = mItemType.hashCode();
		result = 31 * result + (mState ? 1 : 0);
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		PushGroupFilterEntity that = (PushGroupFilterEntity) o;

		if (mState != that.mState) {
			return false;
		}
		return mItemType == that.mItemType;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mId);
		// -1 stands for a null type, and the Parcel constructor turns it back into null.
		dest.writeInt(mItemType == null ? -1 : mItemType.ordinal());
		dest.writeByte((byte) (mState ? 1 : 0));
	}

	public static final Parcelable.Creator<PushGroupFilterEntity> CREATOR = new Parcelable.Creator<PushGroupFilterEntity>() {
		@Override
		public PushGroupFilterEntity createFromParcel(Parcel in) {
			return new PushGroupFilterEntity(in);
		}

		@Override
		public PushGroupFilterEntity[] newArray(int size) {
			return new PushGroupFilterEntity[size];
		}
	};
}
