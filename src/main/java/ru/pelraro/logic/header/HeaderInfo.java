/*
 * Holds a mail item's header fields in final fields (id, addresses, category, times, flags,
 * folder, account, thread and metadata) so they can travel in a Parcel or through Java
 * serialization. It also carries an IntentCreator, and getViewActivityIntent asks it for the
 * Intent that opens the item, so the same header data can open differently depending on which
 * creator was set. The Parcel constructor must read fields in exactly the sequence writeToParcel
 * writes them. Equality and hashing cover every field but treat creators as equal when they share
 * a class.
 */
package ru.pelraro.logic.header;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessageId;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.header.intent.IntentCreator;

public class HeaderInfo implements Parcelable, MailMessageId, Comparable<HeaderInfo>, Serializable {

    /**
     * Parcelable factory the platform uses to rebuild headers through the Parcel constructor.
     */
    public static final Creator<HeaderInfo> CREATOR = new Creator<HeaderInfo>() {
        @Override
        public HeaderInfo createFromParcel(Parcel source) {
            return new HeaderInfo(source);
        }

        @Override
        public HeaderInfo[] newArray(int size) {
            return new HeaderInfo[size];
        }
    };

    /**
     * Marker for an absent reminder time; the builders use it when the source has none.
     */
    public static final long UNDEFINED_TIME = -1L;
    private static final long serialVersionUID = 598799735791460596L;

    private final String mId;
    private final String mSubject;
    private final String mFrom;
    private final String mTo;
    private final String mCc;
    private final MailItemTransactionCategory mMailCategory;
    private final long mTime;
    private final boolean mHasAttachments;
    private final boolean mIsFlagged;
    private final boolean mIsNew;
    private final long mFolderId;
    private final String mAccountName;
    private final String mThreadId;
    private final long mSendDate;
    private final boolean mIsNewsletter;
    private final boolean mIsComparableWithMailMessage;
    private final boolean mSupportMailViewTabletLandscape;
    private final boolean mHasMultipleMessages;
    /**
     * Decides which Intent opening this header produces; equals and hashCode look only at its
     * class.
     */
    private final IntentCreator mIntentCreator;
    private final long mReminderTime;
    private final String mMailPaymentsMeta;
    private final String mGoToActionMeta;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method without the other shifts every later read.
     */
    protected HeaderInfo(Parcel in) {
        this.mId = in.readString();
        this.mSubject = in.readString();
        this.mFrom = in.readString();
        this.mTo = in.readString();
        this.mCc = in.readString();
        int tmpMMailCategory = in.readInt();
        // -1 is the null marker written by writeToParcel; any other value is an enum ordinal, so
        // the constant order of MailItemTransactionCategory must be the same when writing and when
        // reading.
        this.mMailCategory = tmpMMailCategory == -1 ? null : MailItemTransactionCategory.values()[tmpMMailCategory];
        this.mTime = in.readLong();
        // Booleans travel as bytes, and any non-zero byte reads as true.
        this.mHasAttachments = in.readByte() != 0;
        this.mIsFlagged = in.readByte() != 0;
        this.mIsNew = in.readByte() != 0;
        this.mFolderId = in.readLong();
        this.mAccountName = in.readString();
        this.mThreadId = in.readString();
        this.mSendDate = in.readLong();
        this.mIsNewsletter = in.readByte() != 0;
        this.mIsComparableWithMailMessage = in.readByte() != 0;
        this.mSupportMailViewTabletLandscape = in.readByte() != 0;
        this.mHasMultipleMessages = in.readByte() != 0;
        // The creator's concrete class is resolved through IntentCreator's class loader.
        mIntentCreator = in.readParcelable(IntentCreator.class.getClassLoader());
        this.mReminderTime = in.readLong();
        this.mMailPaymentsMeta = in.readString();
        this.mGoToActionMeta = in.readString();
    }

    /**
     * Takes every field positionally with no checks; intentCreator must be non-null for equals,
     * hashCode and getViewActivityIntent to work.
     */
    public HeaderInfo(String id, String subject, String from, String to, String cc,
                      MailItemTransactionCategory mailCategory, long time, boolean hasAttachments, boolean isFlagged,
                      boolean isNew, long folderId, String aggregateId, String threadId,
                      long sendDate, boolean isNewsletter, boolean isComparableWithMailMessage, boolean supportMailViewTabletLandscape,
                      boolean hasMultipleMessages, IntentCreator intentCreator,
                      long mReminderTime, String mMailPaymentsMeta, String mGoToActionMeta) {
        mId = id;
        mSubject = subject;
        mFrom = from;
        mTo = to;
        mCc = cc;
        mMailCategory = mailCategory;
        mTime = time;
        mHasAttachments = hasAttachments;
        mIsFlagged = isFlagged;
        mIsNew = isNew;
        mFolderId = folderId;
        // The aggregateId argument is stored as the account name that getAccountName returns.
        mAccountName = aggregateId;
        mThreadId = threadId;
        mSendDate = sendDate;
        mIsNewsletter = isNewsletter;
        mIsComparableWithMailMessage = isComparableWithMailMessage;
        mSupportMailViewTabletLandscape = supportMailViewTabletLandscape;
        mHasMultipleMessages = hasMultipleMessages;
        mIntentCreator = intentCreator;
        this.mReminderTime = mReminderTime;
        this.mMailPaymentsMeta = mMailPaymentsMeta;
        this.mGoToActionMeta = mGoToActionMeta;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public String getCc() {
        return mCc;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getGoToActionMeta() {
        return mGoToActionMeta;
    }

    public MailItemTransactionCategory getMailCategory() {
        return mMailCategory;
    }

    @Override
    public String getMailMessageId() {
        return mId;
    }

    public String getMailPaymentsMeta() {
        return mMailPaymentsMeta;
    }

    public long getReminderTime() {
        return mReminderTime;
    }

    public long getSendDate() {
        return mSendDate;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public long getTime() {
        return mTime;
    }

    public String getTo() {
        return mTo;
    }

    /**
     * Delegates to the creator and passes this header to it; throws NullPointerException if no
     * creator was set.
     */
    public Intent getViewActivityIntent(Context context) {
        return mIntentCreator.createIntent(context, this);
    }

    public boolean hasAttachments() {
        return mHasAttachments;
    }

    public boolean hasMultipleMessages() {
        return mHasMultipleMessages;
    }

    public boolean isComparableWithMailMessage() {
        return mIsComparableWithMailMessage;
    }

    public boolean isFlagged() {
        return mIsFlagged;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public boolean isNewsletter() {
        return mIsNewsletter;
    }

    public boolean supportMailViewTabletLandscape() {
        return mSupportMailViewTabletLandscape;
    }

    /**
     * Orders by id descending, because the argument's id is compared against this one. For ids "a"
     * and "b", calling this on "a" gives a positive result, so "b" sorts first.
     */
    @Override
    public int compareTo(@NonNull HeaderInfo another) {
        return another.mId.compareTo(mId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HeaderInfo)) {
            return false;
        }
        HeaderInfo that = (HeaderInfo) o;
        // Compares every field, but creators only by runtime class, so two headers whose creators
        // differ only in state still count as equal; both creators must be non-null.
        return mHasAttachments == that.mHasAttachments &&
                mIsFlagged == that.mIsFlagged &&
                mIsNew == that.mIsNew &&
                mFolderId == that.mFolderId &&
                mSendDate == that.mSendDate &&
                mIsNewsletter == that.mIsNewsletter &&
                mIsComparableWithMailMessage == that.mIsComparableWithMailMessage &&
                mSupportMailViewTabletLandscape == that.mSupportMailViewTabletLandscape &&
                mHasMultipleMessages == that.mHasMultipleMessages &&
                Objects.equals(mId, that.mId) &&
                Objects.equals(mSubject, that.mSubject) &&
                Objects.equals(mFrom, that.mFrom) &&
                Objects.equals(mTo, that.mTo) &&
                Objects.equals(mCc, that.mCc) &&
                mMailCategory == that.mMailCategory &&
                mTime == that.mTime &&
                Objects.equals(mAccountName, that.mAccountName) &&
                Objects.equals(mThreadId, that.mThreadId) &&
                mIntentCreator.getClass().equals(that.mIntentCreator.getClass())
                && mReminderTime == that.mReminderTime
                && Objects.equals(mMailPaymentsMeta, that.mMailPaymentsMeta)
                && Objects.equals(mGoToActionMeta, that.mGoToActionMeta);
    }

    @Override
    public int hashCode() {
        // Hashes the creator's class rather than the creator itself, matching equals.
        return Objects.hash(mId, mSubject, mFrom, mTo, mCc, mMailCategory, mTime,
                mHasAttachments, mIsFlagged, mIsNew, mFolderId, mAccountName, mThreadId,
                mSendDate, mIsNewsletter, mIsComparableWithMailMessage,
                mSupportMailViewTabletLandscape, mHasMultipleMessages, mIntentCreator.getClass(),
                mReminderTime, mMailPaymentsMeta, mGoToActionMeta);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here, since writeString and readString carry null through.
        dest.writeString(this.mId);
        dest.writeString(this.mSubject);
        dest.writeString(this.mFrom);
        dest.writeString(this.mTo);
        dest.writeString(this.mCc);
        // A null category is written as -1, a value no ordinal can take because ordinals start at
        // 0.
        dest.writeInt(this.mMailCategory == null ? -1 : this.mMailCategory.ordinal());
        dest.writeLong(this.mTime);
        dest.writeByte((byte) (this.mHasAttachments ? 1 : 0));
        dest.writeByte((byte) (this.mIsFlagged ? 1 : 0));
        dest.writeByte((byte) (this.mIsNew ? 1 : 0));
        dest.writeLong(this.mFolderId);
        dest.writeString(this.mAccountName);
        dest.writeString(this.mThreadId);
        dest.writeLong(this.mSendDate);
        dest.writeByte((byte) (this.mIsNewsletter ? 1 : 0));
        dest.writeByte((byte) (this.mIsComparableWithMailMessage ? 1 : 0));
        dest.writeByte((byte) (this.mSupportMailViewTabletLandscape ? 1 : 0));
        dest.writeByte((byte) (this.mHasMultipleMessages ? 1 : 0));
        // writeParcelable records the creator's class name so the reader can recreate it; flags
        // are passed on unchanged.
        dest.writeParcelable(this.mIntentCreator, flags);
        dest.writeLong(this.mReminderTime);
        dest.writeString(this.mMailPaymentsMeta);
        dest.writeString(this.mGoToActionMeta);
    }
}
