/*
 * Holds five immutable smart-reply flags for a mail fragment and carries them through both Java
 * serialization and Android parcels. Instances come from the nested Builder, whose setters chain
 * and whose build copies the current flags into a new object. The copying Builder constructor
 * starts from an existing instance, so one flag can be changed while the rest are kept. Parceling
 * writes each flag as one byte, 1 or 0, and the Parcel constructor reads them back in the same
 * order.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SmartReplyFragmentParams implements Serializable, Parcelable {

    private static final long serialVersionUID = 268894037761997631L;
    /**
     * Lets Android rebuild instances from a parcel; newArray only allocates an array of nulls of
     * the given size.
     */
    public static final Parcelable.Creator<SmartReplyFragmentParams> CREATOR = new Parcelable.Creator<SmartReplyFragmentParams>() {
        public SmartReplyFragmentParams createFromParcel(Parcel in) {
            return new SmartReplyFragmentParams(in);
        }

        public SmartReplyFragmentParams[] newArray(int size) {
            return new SmartReplyFragmentParams[size];
        }
    };

    private final boolean mHasSmartReply;
    private final boolean mBeenViewedSmartReply;
    private final boolean mIsLaunchFromSmartReply;
    private final boolean mHasStageSmartReply;
    private final boolean mIsDefault;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte order is the parcel format: the Parcel constructor reads the same five flags in
        // this sequence, so reordering or adding a field on one side only shifts every later flag.
        dest.writeByte((byte) (mHasSmartReply ? 1 : 0));
        dest.writeByte((byte) (mBeenViewedSmartReply ? 1 : 0));
        dest.writeByte((byte) (mIsLaunchFromSmartReply ? 1 : 0));
        dest.writeByte((byte) (mHasStageSmartReply ? 1 : 0));
        dest.writeByte((byte) (mIsDefault ? 1 : 0));
    }

    protected SmartReplyFragmentParams(Parcel in) {
        // Any nonzero byte counts as true; writeToParcel emits only 0 or 1.
        mHasSmartReply = in.readByte() != 0;
        mBeenViewedSmartReply = in.readByte() != 0;
        mIsLaunchFromSmartReply = in.readByte() != 0;
        mHasStageSmartReply = in.readByte() != 0;
        mIsDefault = in.readByte() != 0;
    }

    /**
     * Copies the builder's primitive flags, so later setter calls on the same builder do not alter
     * an instance already built.
     */
    protected SmartReplyFragmentParams(Builder builder) {
        mHasSmartReply = builder.mHasSmartReply;
        mBeenViewedSmartReply = builder.mBeenViewedSmartReply;
        mIsLaunchFromSmartReply = builder.mIsLaunchFromSmartReply;
        mHasStageSmartReply = builder.mHasStageSmartReply;
        mIsDefault = builder.mIsDefault;
    }

    public boolean beenViewedSmartReply() {
        return mBeenViewedSmartReply;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public boolean hasSmartReply() {
        return mHasSmartReply;
    }

    public boolean hasStageSmartReply() {
        return mHasStageSmartReply;
    }

    public boolean isDefaultSmartReply() {
        return mIsDefault;
    }

    public boolean isLaunchFromSmartReply() {
        return mIsLaunchFromSmartReply;
    }

    @Override
    public String toString() {
        return "SmartReplyFragmentParams" +
                " [" +
                "mHasSmartReply=" + mHasSmartReply +
                ", mBeenViewedSmartReply=" + mBeenViewedSmartReply +
                ", mIsLaunchFromSmartReply=" + mIsLaunchFromSmartReply +
                ", mIsDefault=" + mIsDefault +
                "]";
    }

    public static class Builder implements Serializable {
        private boolean mHasSmartReply;
        private boolean mBeenViewedSmartReply;
        private boolean mIsLaunchFromSmartReply;
        private boolean mHasStageSmartReply;
        private boolean mIsDefault;

        public Builder() {
        }

        /**
         * Starts from every flag of an existing instance, so chaining one setter and calling build
         * yields a copy that differs in just that flag.
         */
        public Builder(SmartReplyFragmentParams smartReplyParams) {
            mHasSmartReply = smartReplyParams.mHasSmartReply;
            mBeenViewedSmartReply = smartReplyParams.mBeenViewedSmartReply;
            mIsLaunchFromSmartReply = smartReplyParams.mIsLaunchFromSmartReply;
            mIsDefault = smartReplyParams.mIsDefault;
            mHasStageSmartReply = smartReplyParams.mHasStageSmartReply;
        }

        public SmartReplyFragmentParams build() {
            return new SmartReplyFragmentParams(this);
        }

        /**
         * Each setter returns this for chaining; for example new
         * Builder().setHasSmartReply(true).setIsDefault(true).build() gives hasSmartReply and
         * isDefaultSmartReply true and the other three false.
         */
        public Builder setBeenViewedSmartReply(boolean beenViewedSmartReply) {
            mBeenViewedSmartReply = beenViewedSmartReply;
            return this;
        }

        public Builder setHasSmartReply(boolean hasSmartReply) {
            mHasSmartReply = hasSmartReply;
            return this;
        }

        public Builder setHasStageSmartReply(boolean hasStageSmartReply) {
            mHasStageSmartReply = hasStageSmartReply;
            return this;
        }

        public Builder setIsDefault(boolean isDefault) {
            mIsDefault = isDefault;
            return this;
        }

        public Builder setIsLaunchFromSmartReply(boolean isLaunchFromSmartReply) {
            mIsLaunchFromSmartReply = isLaunchFromSmartReply;
            return this;
        }
    }
}
