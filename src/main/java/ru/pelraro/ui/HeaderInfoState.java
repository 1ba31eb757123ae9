/*
 * Parcelable pair of a message id and a shown flag; a new instance starts as not shown and
 * setShown flips the flag. writeToParcel writes the id string and then the flag as one byte, 1 or
 * 0. The Parcel constructor reads them back in that same order, so the two must stay in step, and
 * CREATOR rebuilds instances through that constructor.
 */
package ru.pelraro.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class HeaderInfoState implements Parcelable {

    private String messageId;
    private boolean shown;

    protected HeaderInfoState(Parcel in) {
        messageId = in.readString();
        shown = in.readByte() != 0;
    }

    public HeaderInfoState(String messageId) {
        this.messageId = messageId;
        shown = false;
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean showed) {
        this.shown = showed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(messageId);
        parcel.writeByte((byte) (shown ? 1 : 0));
    }

    public static final Creator<HeaderInfoState> CREATOR = new Creator<HeaderInfoState>() {
        @Override
        public HeaderInfoState createFromParcel(Parcel in) {
            return new HeaderInfoState(in);
        }

        @Override
        public HeaderInfoState[] newArray(int size) {
            return new HeaderInfoState[size];
        }
    };
}
