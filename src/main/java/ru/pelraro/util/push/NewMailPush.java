/*
 * A new-mail push that is stored as one row per mail in the notification table through the ORMLite
 * annotations and passed between Android components as a Parcelable. The parcel form starts with
 * the PushMessage type and then holds this class's fields. The private constructor reads them back
 * in the same order, so the two methods change together. The event id travels only in the parcel
 * and has no column. accept hands the push to the NewMailPush overload of a visitor.
 */
package ru.pelraro.util.push;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Push about a new mail: which message of which account and folder, with what the notification
 * shows of it. Kept in the notification table until its notification is cleared.
 */
@DatabaseTable(tableName = "notification")
public class NewMailPush extends PushMessage {

    /**
     * The type value of this push kind, passed to PushMessage.
     */
    public static final int TYPE = 1;

    /**
     * Android finds this field by name to rebuild a NewMailPush from a parcel; newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<NewMailPush> CREATOR = new Parcelable.Creator<NewMailPush>() {
        @Override
        public NewMailPush createFromParcel(Parcel source) {
            return new NewMailPush(source);
        }

        @Override
        public NewMailPush[] newArray(int size) {
            return new NewMailPush[size];
        }
    };

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this id when the row is inserted, so a push that was never stored has 0
     * here, and the parcel carries that 0.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int mId;
    /**
     * With profile_id this forms one unique pair: the same message id may have a row under each of
     * two accounts, but the table rejects a second row for the same account and message.
     */
    @DatabaseField(columnName = "message_id", uniqueCombo = true)
    private String mMessageId;
    @DatabaseField(columnName = "profile_id", uniqueCombo = true)
    private String mProfileId;
    @DatabaseField(columnName = "folder_id")
    private long mFolderId;
    @DatabaseField(columnName = "thread_id")
    private String mThreadId;
    @DatabaseField(columnName = "thread_has_multiple_messages")
    private boolean mThreadHasMultipleMessages;
    @DatabaseField(columnName = "sender")
    private String mSender;
    @DatabaseField(columnName = "subject")
    private String mSubject;
    @DatabaseField(columnName = "snippet")
    private String mSnippet;
    @DatabaseField(columnName = "time")
    private long mTimestamp;
    @DatabaseField(columnName = "has_attachments")
    private boolean mHasAttachments;
    /**
     * ENUM_STRING stores the constant's name, so stored rows survive a reordering of the enum,
     * unlike the parcel, which carries the ordinal.
     */
    @DatabaseField(columnName = "transaction_category", dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mMailCategory;
    /**
     * The other columns the notification table was created with.
     */
    @DatabaseField(columnName = "important")
    private boolean mImportant;
    @DatabaseField(columnName = "push_ack_url")
    private String mPushAckUrl;

    /**
     * Id of the push event that brought this mail; not stored.
     */
    private int mEventId;

    /**
     * ORMLite needs a no-argument constructor to build objects from rows; the type is still fixed
     * to TYPE.
     */
    public NewMailPush() {
        super(TYPE);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the PushMessage part.
     */
    private NewMailPush(Parcel in) {
        super(in);
        mId = in.readInt();
        mMessageId = in.readString();
        mProfileId = in.readString();
        mFolderId = in.readLong();
        mThreadId = in.readString();
        // A boolean travels as a single byte, and only 1 reads back as true.
        mThreadHasMultipleMessages = in.readByte() == 1;
        mSender = in.readString();
        mSubject = in.readString();
        mSnippet = in.readString();
        mTimestamp = in.readLong();
        mHasAttachments = in.readByte() == 1;
        int category = in.readInt();
        // -1 marks a null category; any other value indexes values(), so 2 becomes values()[2].
        // Both sides must see the same enum order, and a value outside the array throws.
        mMailCategory = category == -1 ? null : MailItemTransactionCategory.values()[category];
        mEventId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The PushMessage part must come first, because the parcel constructor calls super(in)
        // before reading any field.
        super.writeToParcel(dest, flags);
        dest.writeInt(mId);
        dest.writeString(mMessageId);
        dest.writeString(mProfileId);
        dest.writeLong(mFolderId);
        dest.writeString(mThreadId);
        dest.writeByte((byte) (mThreadHasMultipleMessages ? 1 : 0));
        dest.writeString(mSender);
        dest.writeString(mSubject);
        dest.writeString(mSnippet);
        dest.writeLong(mTimestamp);
        dest.writeByte((byte) (mHasAttachments ? 1 : 0));
        // A null category is written as -1 because no ordinal is negative.
        dest.writeInt(mMailCategory == null ? -1 : mMailCategory.ordinal());
        dest.writeInt(mEventId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ObservableFuture<Void> accept(@NonNull PushMessageVisitor visitor) {
        // This call picks the visitor's NewMailPush overload and returns the future it gives.
        return visitor.visit(this);
    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        mProfileId = profileId;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public void setFolderId(long folderId) {
        mFolderId = folderId;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public boolean isThreadHasMultipleMessages() {
        return mThreadHasMultipleMessages;
    }

    public String getSender() {
        return mSender;
    }

    public void setSender(String sender) {
        mSender = sender;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /**
     * When the mail came, in milliseconds.
     */
    public long getTimestamp() {
        return mTimestamp;
    }

    public boolean hasAttachments() {
        return mHasAttachments;
    }

    public MailItemTransactionCategory getMailCategory() {
        return mMailCategory;
    }

    public int getEventId() {
        return mEventId;
    }

    @Override
    public String toString() {
        // Only the ids, the thread and the time appear here; the sender, subject and snippet are
        // not included.
        return "NewMailPush{messageId='" + mMessageId + "', profileId='" + mProfileId + "', folderId=" + mFolderId
                + ", threadId='" + mThreadId + "', time=" + mTimestamp + "}";
    }
}
