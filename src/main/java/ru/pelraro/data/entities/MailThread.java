/*
 * Holds one mail thread as an ORMLite row in the mail_thread table, with its per-folder
 * representations and order items as eagerly loaded child collections. The same object also
 * travels through Parcel and Serializable, and mapFrom copies it field by field. Writing to a
 * Parcel flattens each child collection into a counted list, optionally dropping one element
 * chosen earlier by identity through setSkipReprIndexParcel or setSkipOrderItemIndexParcel.
 * Reading rebuilds both collections as HashSets whose elements are pointed back at the new thread,
 * so a write and its matching read must keep the same field order.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.dao.UpdatableObjectsDao;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;

/**
 * Rows go through UpdatableObjectsDao; the generated integer is the row key, while the string id
 * and account name together form a unique combination.
 */
@DatabaseTable(daoClass = UpdatableObjectsDao.class, tableName = MailThread.TABLE_NAME)
public class MailThread implements BaseColumns, MailListItem<String>, Comparable<MailThread>, Parcelable, Serializable, EntityMapper<MailThread> {
	private static final long serialVersionUID = -3185802076434225430L;

    /**
     * Rebuilds threads through the package-private Parcel constructor, which reads fields in the
     * exact order writeToParcel writes them.
     */
    public static final Parcelable.Creator<MailThread> CREATOR = new Parcelable.Creator<MailThread>() {
		public MailThread createFromParcel(Parcel in) {
			return new MailThread(in);
		}

		public MailThread[] newArray(int size) {
			return new MailThread[size];
		}
	};

	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread";
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread";
	public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/account");

    public static final String TABLE_NAME = "mail_thread";
    public static final String ID_INDEX = "mail_thread_id_index";

	public static final String COL_NAME_ACCOUNT = "account";
	public static final String COL_NAME_LENGTH = "length";
	public static final String COL_NAME_LAST_MODIFIED = "mail_thread_last_modified";
	public static final String COL_NAME_REPRESENTATIONS = "mail_thread_representations";
	public static final String COL_NAME_SNOOZE_DATE = "snooze_date";
	public static final String COL_NAME_PRIORITY = "priority";
	public static final String COL_NAME_HAS_SMART_REPLY = "with_smart_reply";
	public static final String COL_NAME_DELIVERY_DATE = "delivery_date";
	public static final String COL_NAME_ORDER_URL = "order_url";
	public static final String COL_NAME_ORDER_SHOP_URL = "order_shop_url";
	public static final String COL_NAME_ORDER_ITEM = "order_item";

	/**
	 * Column "id" holds the database-generated integer, whereas BaseColumns._ID, the "_id" column,
	 * stores the string thread id in mId.
	 */
	@DatabaseField(columnName = "id", generatedId = true, indexName = ID_INDEX)
	int _id;

	@DatabaseField(columnName = _ID, dataType = DataType.STRING, uniqueCombo = true)
	private String mId;

	@DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
	private String accountName;

	@DatabaseField(columnName = COL_NAME_PRIORITY, dataType = DataType.ENUM_STRING)
	private MailPriority mPriority;

	@DatabaseField(columnName = COL_NAME_LENGTH)
	private int mMessagesCount;

	/**
	 * Eager foreign collections are loaded together with the thread; both start as empty HashSets,
	 * so iteration is safe until a setter passes null.
	 */
	@ForeignCollectionField(columnName = COL_NAME_REPRESENTATIONS, eager = true)
	@NonNull
	private Collection<MailThreadRepresentation> mMailThreadRepresentations = new HashSet<>();

	@ForeignCollectionField(columnName = COL_NAME_ORDER_ITEM, eager = true)
	@NonNull
	private Collection<OrderItemImpl> mOrderItems = new HashSet<>();

    /**
     * Defaults to 1, the same value resetLastModified restores.
     */
    @DatabaseField(columnName = COL_NAME_LAST_MODIFIED)
    private long mLastModified = 1;

	@DatabaseField(columnName = COL_NAME_SNOOZE_DATE)
	private long mSnoozeDate;

	@DatabaseField(columnName = COL_NAME_DELIVERY_DATE)
	private long mDeliveryDate;

	@DatabaseField(columnName = COL_NAME_ORDER_URL)
	@Nullable
	private String mOrderUrl;

	@DatabaseField(columnName = COL_NAME_ORDER_SHOP_URL)
	@Nullable
	private String mOrderShopUrl;

	/**
	 * Stored as the enum name; hasSmartReply is true only for SET, so both UNDEFINED and any other
	 * value read as false.
	 */
	@DatabaseField(columnName = COL_NAME_HAS_SMART_REPLY, dataType = DataType.ENUM_STRING)
	private Property mHasSmartReply = Property.UNDEFINED;

	/**
	 * An index of -1 means nothing is skipped; a non-negative index is used by the next
	 * writeToParcel only and then reset to -1.
	 */
	private int mSkipReprIndexParcel = -1;
	private int mSkipOrderItemIndexParcel = -1;

	public boolean hasSmartReply() {
		return mHasSmartReply == Property.SET;
	}

	@Nullable
	public String getOrderUrl() {
		return mOrderUrl;
	}

	@Nullable
	public String getOrderShopUrl() {
		return mOrderShopUrl;
	}

	@NonNull
	public List<OrderItemImpl> getOrderItems() {
		// Returns a new ArrayList, so adding to or removing from the result leaves the thread's
		// own collection unchanged.
		return new ArrayList<>(mOrderItems);
	}

    public void resetLastModified() {
		setLastModified(1);
	}

	public Property getSmartReplyProperty() {
		return mHasSmartReply;
	}

	public void setHasSmartReply(final Property value) {
		mHasSmartReply = value;
	}

	public long getDeliveryDate() {
		return mDeliveryDate;
	}

	public void setDeliveryDate(final long date) {
		mDeliveryDate = date;
	}

	public void setOrderUrl(@Nullable final String orderUrl) {
		mOrderUrl = orderUrl;
	}

	public void setOrderShopUrl(@Nullable final String shopUrl) {
		mOrderShopUrl = shopUrl;
	}

	/**
	 * Keeps the caller's collection itself, not a copy, so later changes to it show up in this
	 * thread.
	 */
	public void setOrderItems(@NonNull final Collection<OrderItemImpl> list) {
		mOrderItems = list;
	}

	/**
	 * Sums counts only over representations whose folder passes MailBoxFolder.isThreadEnabled, so
	 * it can differ from the stored mMessagesCount; for example, folders with 3 (enabled) and 2
	 * (not enabled) messages give 3.
	 */
	public int getActualMessagesCount() {
		int result = 0;
		for (final MailThreadRepresentation representation : mMailThreadRepresentations) {
			if (MailBoxFolder.isThreadEnabled(representation.getFolderId())) {
				result += representation.getMessagesCount();
			}
		}
		return result;
	}

	public MailThreadRepresentation getRepresentationByFolder(final MailBoxFolder folder) {
		return getRepresentationByFolder(folder.getId());
	}

	/**
	 * Linear scan that returns the first representation in the given folder, or null when there is
	 * none.
	 */
	public MailThreadRepresentation getRepresentationByFolder(final long folderId) {
		for (final MailThreadRepresentation representation : mMailThreadRepresentations) {
			if (representation.getFolderId() == folderId) {
				return representation;
			}
		}
		return null;
	}

	public Collection<MailThreadRepresentation> getMailThreadRepresentations() {
		return mMailThreadRepresentations;
	}

	public void setMailThreadRepresentations(final Collection<MailThreadRepresentation> representations) {
		mMailThreadRepresentations = representations;
	}

	public long getSnoozeDate() {
		return mSnoozeDate;
	}

	public void setSnoozeDate(long mSnoozeDate) {
		this.mSnoozeDate = mSnoozeDate;
	}

	/**
	 * True when any representation outside an outlaw folder has a positive flagged count; an empty
	 * collection gives false.
	 */
	public boolean isFlagged() {
		for (final MailThreadRepresentation representation : getMailThreadRepresentations()) {
			if(!representation.isOutlawFolder() && representation.getFlaggedCount() > 0) {
				return true;
			}
		}
		return false;
	}

	public MailThread() {
	}
	
	/**
	 * Shares the source's representation collection by reference but gets order items as a fresh
	 * list, and skip indices stay at -1.
	 */
	public MailThread(final MailThread thread) {
		super();
		mapFrom(thread, this);
	}

	@Override
	public <T> T acceptVisitor(MailListItemVisitor<T> visitor) {
		return visitor.visitMailThread(this);
	}

	/**
	 * Records the position of this exact instance in the current iteration order, or -1 if it is
	 * absent; the collection must not change before the next write, or the index may point at
	 * another element or beyond the end.
	 */
	public void setSkipReprIndexParcel(final MailThreadRepresentation repr) {
		mSkipReprIndexParcel = indexOf(mMailThreadRepresentations, repr);
	}

	public void setSkipOrderItemIndexParcel(final OrderItemImpl item) {
		mSkipOrderItemIndexParcel = indexOf(mOrderItems, item);
	}

	/**
	 * Matches by reference (==), not equals, so an equal but distinct object yields -1.
	 */
	private static <T> int indexOf(final Collection<T> repres, final T etalon) {
		int i = 0;
		for (final T repr : repres) {
			if (repr == etalon) {
				return i;
			}
			i++;
		}
		return -1;
	}

    public MailPriority getPriority() {
		return mPriority;
	}

    public String getAccountName() {
		return accountName;
	}

    /**
     * Message count
     * @return message count
     */
    public int getMessagesCount() {
    	return mMessagesCount;
    }

    /**
     * Thread id
     * @return thread string id
     */
    @Override
    public String getId() {
        return mId;
    }

	@Override
	public void setId(String id) {
		mId = id;
	}

	@Override
	public Integer getGeneratedId() {
		return _id;
	}

	@Override
	public void setGeneratedId(Integer generatedId) {
		_id = generatedId;
	}

    public long getLastModified(){
    	return mLastModified;
    }
    
    /**
     * Unlike getRepresentationByFolder, returns an empty string rather than null when no
     * representation is in the folder.
     */
    public String getLastMessageId(final long folderId) {
		for (MailThreadRepresentation representation : mMailThreadRepresentations) {
			if (representation.getFolderId() == folderId) {
				return representation.getLastMessageId();
			}
		}
    	return "";
    }

	public void setMessagesCount(final int messagesCount) {
		mMessagesCount = messagesCount;
	}

	public void setLastModified(final long lastModified) {
		mLastModified = lastModified;
	}

	public void setPriority(MailPriority mPriority) {
		this.mPriority = mPriority;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
	public @NonNull String toString() {
		// Identity hash codes tell apart distinct representation instances that share a folder and
		// last message id.
		StringBuffer sb = new StringBuffer("{");
		for (MailThreadRepresentation representation : mMailThreadRepresentations) {
			sb.append("{");
			sb.append("instance=@").append(System.identityHashCode(representation));
			sb.append(", folderId=").append(representation.getFolderId());
			sb.append(", lastMessageId=").append(representation.getLastMessageId());
			sb.append("}");
		}
		sb.append("}");
		return "MailThread{" +
				"_id=" + _id +
				", mId='" + mId + '\'' +
				", accountName='" + accountName + '\'' +
				", mPriority=" + mPriority +
				", mMessagesCount=" + mMessagesCount +
				", mSnoozeDate=" + mSnoozeDate +
				", mMailThreadRepresentations=" + sb +
				'}';
	}

	@Override
	public int hashCode() {
		// Throws NullPointerException when mId is null; mPriority is also left out of the hash.
		// Each long is folded into an int by XOR-ing its high and low halves.
		int result = mId.hashCode();
		result = 31 * result + Objects.hashCode(accountName);
		result = 31 * result + mMessagesCount;
		result = 31 * result + Objects.hashCode(mMailThreadRepresentations);
		result = 31 * result + (int) (mSnoozeDate ^ (mSnoozeDate >>> 32));
		result = 31 * result + Objects.hashCode(mHasSmartReply);
		result = 31 * result + (int) (mDeliveryDate ^ (mDeliveryDate >>> 32));
		result = 31 * result + Objects.hashCode(mOrderUrl);
		result = 31 * result + Objects.hashCode(mOrderShopUrl);
		// Copying into a HashSet makes this term depend only on the elements, whether mOrderItems
		// is a set or the list that mapFrom assigns.
		result = 31 * result + new HashSet<>(mOrderItems).hashCode();
		return result;
	}

    @Override
    public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof MailThread)) {
			return false;
		}

		// CollectionUtils.isEqualCollection compares elements with their counts, ignoring order
		// and the concrete collection type.
		final MailThread thread = (MailThread) o;

		// Equality also compares mLastModified, which hashCode leaves out; equal objects still get
		// equal hashes. Calling mId or accountName on null throws here.
		return (mId.equals(thread.mId) && mLastModified == thread.mLastModified)
				&& accountName.equals(thread.accountName)
				&& Objects.equals(mPriority, thread.mPriority)
				&& mMessagesCount == thread.mMessagesCount
				&& mSnoozeDate == thread.mSnoozeDate
				&& mHasSmartReply == thread.mHasSmartReply
				&& CollectionUtils.isEqualCollection(mMailThreadRepresentations, thread.mMailThreadRepresentations)
                && CollectionUtils.isEqualCollection(mOrderItems, thread.mOrderItems)
				&& Objects.equals(mOrderUrl, thread.mOrderUrl)
				&& Objects.equals(mOrderShopUrl, thread.mOrderShopUrl)
				&& Objects.equals(mDeliveryDate, thread.mDeliveryDate);
    }

    @Override
    public int compareTo(final @NonNull MailThread another) {
        // The operands are reversed, so sorting is descending by string id: ids "a" and "b" sort
        // as "b", then "a".
        return another.getId().compareTo(this.getId());
    }
    
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(_id);
		dest.writeString(mId);
		dest.writeString(accountName);
		// Priority is written as a presence byte followed by its string; the reader parses it with
		// valueOf, so that string must be one valueOf accepts.
		dest.writeByte((byte) (mPriority == null ? 0 : 1));
		if (mPriority != null) { dest.writeString(mPriority.toString()); }
		dest.writeInt(mMessagesCount);
		dest.writeLong(mLastModified);
		// Both skip indices are written only to keep the layout fixed; the actual skipping happens
		// while the child lists are built below.
		dest.writeInt(mSkipReprIndexParcel);
		dest.writeInt(mSkipOrderItemIndexParcel);
		dest.writeLong(mSnoozeDate);
		dest.writeSerializable(mHasSmartReply);
		dest.writeLong(mDeliveryDate);
		dest.writeString(mOrderUrl);
		dest.writeString(mOrderShopUrl);
		// Representations precede order items, matching the read order in the Parcel constructor.
		writeRepresToParcel(dest, flags);
		writeItemsToParcel(dest, flags);
	}

	private void writeItemsToParcel(Parcel dest, int flags) {
		// Copied into a list so the recorded position can be removed with remove(int) without
		// touching the thread's own set.
		final List<OrderItemImpl> orderItems = new ArrayList<>(mOrderItems);
		if (mSkipOrderItemIndexParcel >= 0) {
			orderItems.remove(mSkipOrderItemIndexParcel);
			mSkipOrderItemIndexParcel = -1;
		}
		dest.writeInt(orderItems.size());
		for (final OrderItemImpl item : orderItems) {
			// The item's parent flag is cleared only while it writes itself and then restored, so
			// its state is the same after the call.
			final boolean parent = item.getParcelParent();
			item.setParcelParent(false);
			dest.writeParcelable(item, flags);
			item.setParcelParent(parent);
		}
	}

	private void writeRepresToParcel(Parcel dest, int flags) {
		final List<MailThreadRepresentation> reprs = new ArrayList<>(mMailThreadRepresentations);
		if (mSkipReprIndexParcel >= 0) {
			reprs.remove(mSkipReprIndexParcel);
			mSkipReprIndexParcel = -1;
		}
		dest.writeInt(reprs.size());
		for (final MailThreadRepresentation repr : reprs) {
			// Here setParcelParent returns the previous value, so no separate getter call is
			// needed before clearing it.
			final boolean parent = repr.setParcelParent(false);
			dest.writeParcelable(repr, flags);
			repr.setParcelParent(parent);
		}
	}

	MailThread(Parcel in){
		_id = in.readInt();
		mId = in.readString();
		accountName = in.readString();

		// Any byte other than 1 leaves mPriority null.
		boolean hasPriority = in.readByte() == 1;
		if(hasPriority) { mPriority = MailPriority.valueOf(in.readString()); }

		mMessagesCount = in.readInt();
		mLastModified = in.readLong();
		// The skip indices were already applied by the writer, so they are read and discarded.
		in.readInt();
		in.readInt();
		mSnoozeDate = in.readLong();
		// Cast back from the serialized enum that writeToParcel wrote with writeSerializable.
		mHasSmartReply = (Property) in.readSerializable();
		mDeliveryDate = in.readLong();
		mOrderUrl = in.readString();
		mOrderShopUrl = in.readString();

		readRepresFromParcel(in);
		readOrderItemsFromParcel(in);
	}

	private void readOrderItemsFromParcel(Parcel in) {
		// Always replaces the collection with a new HashSet, and each item read is pointed back at
		// this thread through setMailThread.
		mOrderItems = new HashSet<>();
		final int size = in.readInt();
		for (int i = 0; i < size; i++) {
			final OrderItemImpl item = in.readParcelable(OrderItemImpl.class.getClassLoader());
			item.setMailThread(this);
			mOrderItems.add(item);
		}
	}

	private void readRepresFromParcel(Parcel in) {
		// Same rebuild as for order items: a fresh HashSet, and each representation's thread set
		// to this instance.
		mMailThreadRepresentations = new HashSet<>();
		int size = in.readInt();
        for(int k = 0; k<size; k++){
        	MailThreadRepresentation mtr = in.readParcelable(MailThreadRepresentation.class.getClassLoader());
        	mtr.setMailThread(this);
            mMailThreadRepresentations.add(mtr);
        }
	}

	@Override
	public void mapFrom(final MailThread from, final MailThread to) {
		to._id = from.getGeneratedId();
		to.mId = from.getId();
		to.accountName = from.getAccountName();
		to.mPriority = from.getPriority();
		to.mMessagesCount = from.getMessagesCount();
		to.mLastModified = from.getLastModified();
		to.mMailThreadRepresentations = from.getMailThreadRepresentations();
		to.mSnoozeDate = from.getSnoozeDate();
		to.mHasSmartReply = from.getSmartReplyProperty();
		to.mDeliveryDate = from.getDeliveryDate();
		to.mOrderUrl = from.getOrderUrl();
		to.mOrderShopUrl = from.getOrderShopUrl();
		to.mOrderItems = from.getOrderItems();
	}
}
