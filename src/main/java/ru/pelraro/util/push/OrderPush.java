package ru.pelraro.util.push;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Push about the status of an order a mail tells about: which message of which account, and the
 * order's new status and extended status (the order_status/order_extend_status of the message).
 */
public class OrderPush extends PushMessage {

    /**
     * The type value of this push kind, passed to PushMessage.
     */
    public static final int TYPE = 40;

    public static final Parcelable.Creator<OrderPush> CREATOR = new Parcelable.Creator<OrderPush>() {
        @Override
        public OrderPush createFromParcel(Parcel source) {
            return new OrderPush(source);
        }

        @Override
        public OrderPush[] newArray(int size) {
            return new OrderPush[size];
        }
    };

    private static final long serialVersionUID = 1L;

    private String mProfileId;
    private String mMessageId;
    private String mOrderStatus;
    private String mOrderExtendStatus;

    public OrderPush() {
        super(TYPE);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the PushMessage part.
     */
    private OrderPush(Parcel in) {
        super(in);
        mProfileId = in.readString();
        mMessageId = in.readString();
        mOrderStatus = in.readString();
        mOrderExtendStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mProfileId);
        dest.writeString(mMessageId);
        dest.writeString(mOrderStatus);
        dest.writeString(mOrderExtendStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        mProfileId = profileId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        mOrderStatus = orderStatus;
    }

    public String getOrderExtendStatus() {
        return mOrderExtendStatus;
    }

    public void setOrderExtendStatus(String orderExtendStatus) {
        mOrderExtendStatus = orderExtendStatus;
    }

    @Override
    public ObservableFuture<Void> accept(@NonNull PushMessageVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        return "OrderPush{profileId='" + mProfileId + "', messageId='" + mMessageId
                + "', orderStatus='" + mOrderStatus + "', orderExtendStatus='" + mOrderExtendStatus + "'}";
    }
}
