/*
 * Defines the stored row for a single push filter and how it moves between processes. Each row is
 * unique by item id, account and filter type together, and carries an on/off state and an optional
 * title. The same object is stored in the database, packed into a Parcel with a field order that
 * the Parcel constructor reads back, and compared by value. Comparison ignores the generated
 * database id, so a copy made with the copy constructor equals its source.
 */
package ru.pelraro.logic.pushfilters;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.data.entities.RawId;

@DatabaseTable(tableName = PushFilterEntity.TABLE_NAME)
public class PushFilterEntity implements BaseColumns, RawId<Long>, PushFilterItem {

	private static final long serialVersionUID = 1555694650847932266L;
	/**
	 * Database key, filled in by the ORM on insert; it stays 0 until then, including in copies.
	 */
	@DatabaseField(columnName = _ID, generatedId = true)
	private long _id;

	/**
	 * This column, the account and the type together form one unique key, so the same item id may
	 * appear once per account and type.
	 */
	@DatabaseField(columnName = "id", uniqueCombo = true)
	private long mItemId;
	/**
	 * Indexed under its own name so lookups by account alone do not scan the table.
	 */
	@DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true, indexName = ACCOUNT_INDEX)
	private String mAccountName;
	@DatabaseField(columnName = COL_NAME_ITEM_TYPE, uniqueCombo = true)
	private Type mType;
	@DatabaseField(columnName = COL_NAME_STATE)
	private boolean mState;
	@DatabaseField(columnName = COL_NAME_TITLE)
	private String mFilterTitle;
	/**
	 * Shares its content URI with the group filter table; only the MIME types below tell the two
	 * tables apart.
	 */
	public final static String TABLE_NAME = "push_filter_item";
	public final static String COL_NAME_TITLE = "title";
	public final static String COL_NAME_STATE = "state";
	public final static String COL_NAME_ITEM_TYPE = "item_type";
	public final static String COL_NAME_ACCOUNT = "account";
	public final static String ACCOUNT_INDEX = "push_filter_index";
	public final static Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content");
	public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.push_filter_item";
	public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.push_filter_item";

	/**
	 * Uses item id -1 and type SERVICE, with state on and no account or title.
	 */
	public PushFilterEntity() {
		this(-1L, Type.SERVICE);
	}

	/**
	 * A filter built this way has no account and no title, and its state is on.
	 */
	public PushFilterEntity(long itemId, Type type) {
		this(itemId, type, null, true, null);
	}

	public PushFilterEntity(long itemId, Type type, String account, String title) {
		this(itemId, type, account, true, title);
	}

	public PushFilterEntity(long itemId, Type type, String account, boolean state) {
		this(itemId, type, account, state, null);
	}

	public PushFilterEntity(long itemId, Type type, String account, boolean state, String title) {
		mItemId = itemId;
		mType = type;
		mAccountName = account;
		mState = state;
		mFilterTitle = title;
	}

	public PushFilterEntity(PushFilterEntity filter) {
		// not copy database id
		this(filter.mItemId, filter.mType, filter.mAccountName, filter.mState, filter.mFilterTitle);
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them: id, item id, account,
	 * type, state, title.
	 */
	protected PushFilterEntity(Parcel in) {
		_id = in.readLong();
		mItemId = in.readLong();
		mAccountName = in.readString();
		int tmpMType = in.readInt();
		// -1 marks a null type. Any other value is an ordinal, so both sides must share the same
		// Type constant order, or an index such as 3 maps to the wrong constant.
		mType = tmpMType == -1 ? null : Type.values()[tmpMType];
		// The boolean travels as a byte, 1 or 0, because Parcel here is written with writeByte.
		mState = in.readByte() != 0;
		mFilterTitle = in.readString();
	}

	public static final Parcelable.Creator<PushFilterEntity> CREATOR = new Parcelable.Creator<PushFilterEntity>() {
		@Override
		public PushFilterEntity createFromParcel(Parcel in) {
			return new PushFilterEntity(in);
		}

		@Override
		public PushFilterEntity[] newArray(int size) {
			return new PushFilterEntity[size];
		}
	};

	@Override
	public Type getFilterType() {
		return mType;
	}

	@Override
	public boolean getState() {
		return mState;
	}

	public void setState(boolean state) {
		mState = state;
	}

	@Override
	public String getTitle() {
		return mFilterTitle;
	}

	@Override
	public String toString() {
		return "filter [ id = " + _id + ", itemId = " + mItemId + ", account = " + mAccountName + ", filterType = " + mType + ", state = " + mState + ", title = " + mFilterTitle + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(_id);
		dest.writeLong(mItemId);
		dest.writeString(mAccountName);
		// Null is encoded as -1, because no ordinal is negative.
		dest.writeInt(mType == null ? -1 : mType.ordinal());
		dest.writeByte((byte) (mState ? 1 : 0));
		dest.writeString(mFilterTitle);
	}

	@Override
	public String getAccount() {
		return mAccountName;
	}

	@Override
	public Long getItemId() {
		return mItemId;
	}

	/**
	 * Boxes the primitive id, so an unsaved entity reports 0 rather than null.
	 */
	@Override
	public Long getGeneratedId() {
		return _id;
	}

	@Override
	public void setGeneratedId(Long id) {
		_id = id;
	}

	/**
	 * The RawId id and the generated database id are the same value.
	 */
	@Override
	public Long getId() {
		return getGeneratedId();
	}

	@Override
	public void setId(Long id) {
		setGeneratedId(id);
	}

	/**
	 * Built from the same fields that equals compares and leaves out _id, so two equal filters
	 * hash alike.
	 */
	@Override
	public int hashCode() {
		int result = (int) (mItemId ^ (mItemId >>> 32));
		result = 31 * result + (mAccountName != null ? mAccountName.hashCode() : 0);
		result = 31 * result + mType.hashCode();
		result = 31 * result + (mState ? 1 : 0);
		result = 31 * result + (mFilterTitle != null ? mFilterTitle.hashCode() : 0);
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

		PushFilterEntity filter = (PushFilterEntity) o;

		if (mItemId != filter.mItemId) {
			return false;
		}
		if (mState != filter.mState) {
			return false;
		}
		if (mAccountName != null ? !mAccountName.equals(filter.mAccountName) : filter.mAccountName != null) {
			return false;
		}
		if (mType != filter.mType) {
			return false;
		}
		// Titles match when both are null or both are equal strings.
		return !(mFilterTitle != null ? !mFilterTitle.equals(filter.mFilterTitle) : filter.mFilterTitle != null);

	}
}
