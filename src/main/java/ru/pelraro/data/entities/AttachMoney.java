/*
 * Persists a money transfer attached to a mail message as an ORMLite row, and carries the same
 * data across Android parcels and Java serialization. Each row links through foreign columns to
 * its message content and, optionally, to saved send parameters, and its own lifecycle state is
 * stored by enum name. Parcelling writes the scalar fields in a fixed order and then one nested
 * parcelable slot for the message content. The parcel constructor reads them back in that order
 * and relinks the restored content to this instance. Copies made through copy() keep the id,
 * scalar fields and state but not the two foreign links.
 */
package ru.pelraro.data.entities;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import androidx.annotation.VisibleForTesting;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;

@DatabaseTable(tableName = AttachMoney.TABLE_NAME)
public class AttachMoney implements BaseColumns, RawId<Integer>, Parcelable, Serializable, Copyable<AttachMoney> {

    private static final long serialVersionUID = -157340104825523154L;
    public static final String TABLE_NAME = "mails_money_attachments";
    /**
     * MIME type for a set of rows: CURSOR_DIR_BASE_TYPE is the platform's multi-row cursor prefix,
     * joined to a vendor suffix that ends in the table name.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);
    /**
     * Column name of the foreign key to the persisted send parameters; it lacks the COL_NAME_
     * prefix but serves the same role in the annotation on mPersistParams.
     */
    public static final String SEND_MAIL_PARAMS = "send_mail_persist_params";

    public static final String COL_NAME_TRANSACTION_ID = "tr_id";
    public static final String COL_NAME_TRANSACTION_STATE = "tr_state";
    public static final String COL_NAME_CARD_TYPE = "card_type";
    public static final String COL_NAME_CURRENCY = "currency";
    public static final String COL_NAME_EXPIRES = "expires";
    public static final String COL_NAME_PHONE = "phone";
    public static final String COL_NAME_AMOUNT = "amount";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_MESSAGE_CONTENT = "message_content";
    public static final String COL_NAME_INTERNAL_STATE = "int_state";

    /**
     * Stored as the constant's name, so renaming a constant orphans rows already saved under the
     * old name; parcels carry the ordinal instead. New instances start as NEW.
     */
    @DatabaseField(columnName = COL_NAME_INTERNAL_STATE, dataType = DataType.ENUM_STRING)
    private State mState = State.NEW;

    /**
     * Not a database column; it decides whether writeToParcel includes the message content. It
     * becomes false only through setParcelMessageContent(false), and a freshly built instance,
     * including one being built from a parcel, sees true.
     */
    private boolean mParcelMessageContent = true;

    /**
     * Order matters: parcels store ordinal(), so inserting or reordering constants changes how
     * parcels already in flight are read back.
     */
    public enum State {
        NEW,
        SENT,
        TO_CANCEL,
        CANCELED
    }

    /**
     * Stays null until the database assigns a key on insert; a nullable Integer lets an unsaved
     * instance be told apart and lets writeValue carry null.
     */
    @DatabaseField(columnName = _ID, generatedId = true)
    private Integer mId;

    /**
     * Marked uniqueCombo together with the message content column, so ORMLite enforces one row per
     * pair of transaction id and message content; the same transaction id may still appear under
     * different contents.
     */
    @DatabaseField(columnName = COL_NAME_TRANSACTION_ID, uniqueCombo = true)
    private String mTransactionId;

    @DatabaseField(columnName = COL_NAME_TRANSACTION_STATE)
    private String mTransactionState;

    @DatabaseField(columnName = COL_NAME_CARD_TYPE)
    private String mCardType;

    @DatabaseField(columnName = COL_NAME_CURRENCY)
    private String mCurrency;

    @DatabaseField(columnName = COL_NAME_EXPIRES)
    private long mExpires;

    @DatabaseField(columnName = COL_NAME_PHONE)
    private String mPhone;

    @DatabaseField(columnName = COL_NAME_AMOUNT)
    private String mAmount;

    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;

    /**
     * Foreign column that stores only the content's id; since foreignAutoRefresh is not set, the
     * loaded object holds just that id until it is refreshed.
     */
    @DatabaseField(columnName = COL_NAME_MESSAGE_CONTENT, foreign = true, uniqueCombo = true)
    private MailMessageContent mMessageContent;

    @DatabaseField(columnName = SEND_MAIL_PARAMS, foreign = true)
    private SendMessagePersistParamsImpl mPersistParams;

    public AttachMoney() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
     * mirrored on the other, or every later field shifts. mParcelMessageContent still holds its
     * initial true here, so one parcelable slot is always read, matching the single slot
     * writeToParcel always writes.
     */
    protected AttachMoney(Parcel in) {
        mId = (Integer) in.readValue(Integer.class.getClassLoader());
        mTransactionId = in.readString();
        mTransactionState = in.readString();
        mCardType = in.readString();
        mCurrency = in.readString();
        mExpires = in.readLong();
        mPhone = in.readString();
        mAmount = in.readString();
        // Looks up the constant by the ordinal written in writeToParcel; an ordinal outside
        // values() throws ArrayIndexOutOfBoundsException.
        mState = State.values()[in.readInt()];
        mAccount = in.readString();
        if (mParcelMessageContent) {
            mMessageContent = in.readParcelable(MailMessageContent.class.getClassLoader());
            // The content comes back null when the writer had no content or had parcelling of it
            // turned off.
            if (mMessageContent != null) {
                // Adds this instance to the restored content's money collection, so the
                // back-reference exists after unparcelling.
                mMessageContent.getAttachMoney().add(this);
            }
        }
    }

    /**
     * Leaves id, account, message content and persist params null, with state NEW.
     */
    @VisibleForTesting
    public AttachMoney(String transactionId, String transactionState, String cardType, String currency, long expires, String phone, String amount) {
        mTransactionId = transactionId;
        mTransactionState = transactionState;
        mCardType = cardType;
        mCurrency = currency;
        mExpires = expires;
        mPhone = phone;
        mAmount = amount;
    }

    /**
     * Copies id, scalar fields and state; message content and persist params stay null and
     * mParcelMessageContent is true again, so a copy parcels a null content slot.
     */
    public AttachMoney(AttachMoney attachMoney) {
        mId = attachMoney.mId;
        mTransactionId = attachMoney.mTransactionId;
        mTransactionState = attachMoney.mTransactionState;
        mCardType = attachMoney.mCardType;
        mCurrency = attachMoney.mCurrency;
        mExpires = attachMoney.mExpires;
        mPhone = attachMoney.mPhone;
        mAmount = attachMoney.mAmount;
        mAccount = attachMoney.mAccount;
        mState = attachMoney.mState;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    public String getTransactionState() {
        return mTransactionState;
    }

    public void setTransactionState(String transactionState) {
        mTransactionState = transactionState;
    }

    public String getCardType() {
        return mCardType;
    }

    public void setCardType(String cardType) {
        mCardType = cardType;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public long getExpires() {
        return mExpires;
    }

    public void setExpires(long expires) {
        mExpires = expires;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getAccount() {
        return mAccount;
    }

    @Override
    public void setGeneratedId(Integer id) {
        this.mId = id;
    }

    @Override
    public Integer getGeneratedId() {
        return mId;
    }

    /**
     * Double dispatch: hands this instance to the converter and returns whatever view model the
     * converter builds.
     */
    public MailAttacheMoney acceptConverter(MoneyToViewModelConverter converter) {
        return converter.convert(this);
    }

    public void setMessageContent(MailMessageContent mailMessageContent) {
        this.mMessageContent = mailMessageContent;
    }

    public MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    @Override
    public AttachMoney copy() {
        return new AttachMoney(this);
    }

    public void setPersistParams(SendMessagePersistParamsImpl persistParams) {
        mPersistParams = persistParams;
    }

    public SendMessagePersistParamsImpl getPersistParams() {
        return mPersistParams;
    }

    /**
     * With false, writeToParcel writes a null content slot, so the reader gets null content and
     * adds nothing to any content collection.
     */
    public void setParcelMessageContent(boolean parcelMessageContent) {
        mParcelMessageContent = parcelMessageContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the round trip, which
        // writeInt could not do.
        dest.writeValue(mId);
        dest.writeString(mTransactionId);
        dest.writeString(mTransactionState);
        dest.writeString(mCardType);
        dest.writeString(mCurrency);
        dest.writeLong(mExpires);
        dest.writeString(mPhone);
        dest.writeString(mAmount);
        // Ordinal rather than name: compact, but it ties parcels to the current constant order.
        dest.writeInt(mState.ordinal());
        dest.writeString(mAccount);
        if (mParcelMessageContent) {
            if (mMessageContent != null) {
                // The content receives this instance just before the content itself is written
                // into the same parcel.
                mMessageContent.setSkipAttachParcel(this);
            }
            dest.writeParcelable(mMessageContent, 0);
        } else {
            // Writes an explicit null so that the reader, which always reads one parcelable here,
            // stays aligned.
            dest.writeParcelable(null, 0);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttachMoney that = (AttachMoney) o;

        if (mExpires != that.mExpires) return false;
        if (mId != null ? !mId.equals(that.mId) : that.mId != null) return false;
        if (!mTransactionId.equals(that.mTransactionId)) return false;
        if (!mTransactionState.equals(that.mTransactionState)) return false;
        if (!mCardType.equals(that.mCardType)) return false;
        if (mCurrency != null ? !mCurrency.equals(that.mCurrency) : that.mCurrency != null)
            return false;
        if (mPhone != null ? !mPhone.equals(that.mPhone) : that.mPhone != null) return false;
        if (mAccount != null ? !mAccount.equals(that.mAccount) : that.mAccount != null)
            return false;
        return mAmount.equals(that.mAmount);
    }

    @Override
    public int hashCode() {
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + mTransactionId.hashCode();
        result = 31 * result + mTransactionState.hashCode();
        result = 31 * result + mCardType.hashCode();
        result = 31 * result + (mCurrency != null ? mCurrency.hashCode() : 0);
        // Folds the 64-bit value into 32 bits by XORing its high half into its low half; for
        // 0x100000003 that gives 1 ^ 3 = 2.
        result = 31 * result + (int) (mExpires ^ (mExpires >>> 32));
        result = 31 * result + (mPhone != null ? mPhone.hashCode() : 0);
        result = 31 * result + (mAccount != null ? mAccount.hashCode() : 0);
        result = 31 * result + mAmount.hashCode();
        return result;
    }

    /**
     * Required by Parcelable; readParcelable and typed arrays rebuild instances through it and the
     * parcel constructor.
     */
    public static final Creator<AttachMoney> CREATOR = new Creator<AttachMoney>() {
        @Override
        public AttachMoney createFromParcel(Parcel in) {
            return new AttachMoney(in);
        }

        @Override
        public AttachMoney[] newArray(int size) {
            return new AttachMoney[size];
        }
    };
}
