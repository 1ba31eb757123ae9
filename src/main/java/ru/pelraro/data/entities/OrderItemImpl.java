package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * One order item of a MailThread, stored in its own table with a back reference to its thread
 * (the "mail_thread" column the shrink transfer selects by).
 */
@DatabaseTable(tableName = OrderItemImpl.TABLE_NAME)
public class OrderItemImpl implements Parcelable, Serializable {

    public static final String TABLE_NAME = "order_item";
    public static final String COL_NAME_MAIL_THREAD = "mail_thread";
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<OrderItemImpl> CREATOR = new Parcelable.Creator<OrderItemImpl>() {
        @Override
        public OrderItemImpl createFromParcel(Parcel in) {
            return new OrderItemImpl(in);
        }

        @Override
        public OrderItemImpl[] newArray(int size) {
            return new OrderItemImpl[size];
        }
    };

    @DatabaseField(columnName = "_id", generatedId = true)
    private int mId;
    @DatabaseField(columnName = COL_NAME_MAIL_THREAD, foreign = true)
    private MailThread mMailThread;
    /**
     * The item as the order meta names it: account, name, image and link, the columns the
     * order_item table was created with.
     */
    @DatabaseField(columnName = "account")
    private String mAccount;
    @DatabaseField(columnName = "name")
    private String mName;
    @DatabaseField(columnName = "img")
    private String mImage;
    @DatabaseField(columnName = "itemUrl")
    private String mItemUrl;

    /**
     * Whether the thread is written along with this item when it is parcelled; the thread writes
     * its items with this turned off so parcelling does not recurse.
     */
    private transient boolean mParcelParent = true;

    OrderItemImpl() {
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mParcelParent = true;
    }

    protected OrderItemImpl(Parcel in) {
        mId = in.readInt();
        mAccount = in.readString();
        mName = in.readString();
        mImage = in.readString();
        mItemUrl = in.readString();
        mParcelParent = in.readByte() != 0;
        if (mParcelParent) {
            // The thread was written without this item, so it is put back here.
            mMailThread = in.readParcelable(MailThread.class.getClassLoader());
            java.util.List<OrderItemImpl> items = mMailThread.getOrderItems();
            items.add(this);
            mMailThread.setOrderItems(items);
        }
    }

    public MailThread getMailThread() {
        return mMailThread;
    }

    public void setMailThread(MailThread mailThread) {
        mMailThread = mailThread;
    }

    public boolean getParcelParent() {
        return mParcelParent;
    }

    public void setParcelParent(boolean parcelParent) {
        mParcelParent = parcelParent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mAccount);
        dest.writeString(mName);
        dest.writeString(mImage);
        dest.writeString(mItemUrl);
        mParcelParent = mParcelParent && mMailThread != null;
        dest.writeByte((byte) (mParcelParent ? 1 : 0));
        if (mParcelParent) {
            // The thread is told to skip this item, so parcelling does not come back here.
            mMailThread.setSkipOrderItemIndexParcel(this);
            dest.writeParcelable(mMailThread, flags);
        }
    }

    /**
     * Items are equal by their row id; the thread is left out, as it holds the items itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return mId == ((OrderItemImpl) o).mId;
    }

    @Override
    public int hashCode() {
        return mId;
    }

    @Override
    public String toString() {
        return "OrderItemImpl{id=" + mId + "}";
    }
}
