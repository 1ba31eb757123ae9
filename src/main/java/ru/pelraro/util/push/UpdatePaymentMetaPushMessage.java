package ru.pelraro.util.push;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Push that brings new payment meta of a mail: which message of which account, and the payments
 * meta as the server sends it (the JSON array kept in the message's meta_mail_payments).
 */
public class UpdatePaymentMetaPushMessage extends PushMessage {

    /**
     * The type value of this push kind, passed to PushMessage.
     */
    public static final int TYPE = 41;

    public static final Parcelable.Creator<UpdatePaymentMetaPushMessage> CREATOR =
            new Parcelable.Creator<UpdatePaymentMetaPushMessage>() {
                @Override
                public UpdatePaymentMetaPushMessage createFromParcel(Parcel source) {
                    return new UpdatePaymentMetaPushMessage(source);
                }

                @Override
                public UpdatePaymentMetaPushMessage[] newArray(int size) {
                    return new UpdatePaymentMetaPushMessage[size];
                }
            };

    private static final long serialVersionUID = 1L;

    private String mProfileId;
    private String mMessageId;
    private String mPaymentsMeta;

    public UpdatePaymentMetaPushMessage() {
        super(TYPE);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the PushMessage part.
     */
    private UpdatePaymentMetaPushMessage(Parcel in) {
        super(in);
        mProfileId = in.readString();
        mMessageId = in.readString();
        mPaymentsMeta = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mProfileId);
        dest.writeString(mMessageId);
        dest.writeString(mPaymentsMeta);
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

    public String getPaymentsMeta() {
        return mPaymentsMeta;
    }

    public void setPaymentsMeta(String paymentsMeta) {
        mPaymentsMeta = paymentsMeta;
    }

    @Override
    public ObservableFuture<Void> accept(@NonNull PushMessageVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        return "UpdatePaymentMetaPushMessage{profileId='" + mProfileId + "', messageId='" + mMessageId
                + "', paymentsMeta=" + mPaymentsMeta + "}";
    }
}
