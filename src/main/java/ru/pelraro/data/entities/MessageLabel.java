/*
 * Keeps one text label of a mail message as an ORMLite row that points back to its message, and
 * carries it between Android components as a Parcelable or through Java serialization. The parcel
 * holds the id, the label, a flag byte, and the message only when the flag is set, and the Parcel
 * constructor reads them back in that same order. Java serialization skips the transient flag, so
 * readObject puts it back to true. Equality and hash use only the label text.
 */
package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;

/**
 * One label of a MailMessage, stored in its own table with a back reference to its owner.
 */
@DatabaseTable(tableName = MessageLabel.TABLE_NAME)
public class MessageLabel implements ColoredLabels, Parcelable, Serializable {

    public static final String TABLE_NAME = "message_label";
    public static final String COL_NAME_MESSAGE = "message";
    public static final String COL_NAME_LABEL = "label";
    public static final String INDEX_MESSAGE = "mail_message_index";
    private static final long serialVersionUID = 1L;

    /**
     * Android calls this to rebuild labels from a parcel, for example through readParcelable, and
     * it hands the work to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<MessageLabel> CREATOR = new Parcelable.Creator<MessageLabel>() {
        @Override
        public MessageLabel createFromParcel(Parcel in) {
            return new MessageLabel(in);
        }

        @Override
        public MessageLabel[] newArray(int size) {
            return new MessageLabel[size];
        }
    };

    /**
     * ORMLite assigns the id when the row is inserted, so a label not yet saved keeps 0.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int mId;
    /**
     * As a foreign field, only the message's id is kept in the "message" column. The named index
     * speeds up finding all labels of one message.
     */
    @DatabaseField(columnName = COL_NAME_MESSAGE, foreign = true, indexName = INDEX_MESSAGE)
    private MailMessage mMessage;
    @DatabaseField(columnName = COL_NAME_LABEL)
    private String mLabel;

    /**
     * Whether the owner is written along with this label when it is parcelled; the owner writes
     * its labels with this turned off so parcelling does not recurse.
     */
    private transient boolean mParcelParent = true;

    /**
     * ORMLite needs this no-argument constructor to build rows when reading them.
     */
    MessageLabel() {
    }

    /**
     * Java serialization gives a transient boolean the default false and skips the field's
     * initializer, so without this reset a deserialized label would stop parcelling its message.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mParcelParent = true;
    }

    /**
     * The reads must match writeToParcel field for field. When the flag byte is 0, no message
     * follows and mMessage stays null.
     */
    protected MessageLabel(Parcel in) {
        mId = in.readInt();
        mLabel = in.readString();
        mParcelParent = in.readByte() != 0;
        if (mParcelParent) {
            mMessage = in.readParcelable(MailMessage.class.getClassLoader());
        }
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setMessage(MailMessage message) {
        mMessage = message;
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
        dest.writeString(mLabel);
        // The flag goes in before the message so the reader knows whether one follows. For
        // example, a label "work" with the flag off writes an int, a string and the byte 0, and
        // nothing more.
        dest.writeByte((byte) (mParcelParent ? 1 : 0));
        if (mParcelParent) {
            dest.writeParcelable(mMessage, flags);
        }
    }

    /**
     * Labels are equal by their text; the owner is left out, as it holds the labels itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(mLabel, ((MessageLabel) o).mLabel);
    }

    @Override
    public int hashCode() {
        // This agrees with equals, which compares only the label, and a null label hashes to 0.
        return Objects.hashCode(mLabel);
    }

    @Override
    public String toString() {
        return "MessageLabel{label='" + mLabel + "'}";
    }
}
