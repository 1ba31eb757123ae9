/*
 * Keeps one text label of a thread representation as an ORMLite row that points back to that
 * representation, and carries it as a Parcelable or through Java serialization. The parcel holds
 * the id, the label, a flag byte, and the owner only when the flag is set, and the Parcel
 * constructor reads them back in that same order. Java serialization skips the transient flag, so
 * readObject puts it back to true. Equality and hash use only the label text, so two rows with the
 * same text on different threads count as equal.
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
 * One label of a MailThreadRepresentation, stored in its own table with a back reference to its owner.
 */
@DatabaseTable(tableName = ThreadLabel.TABLE_NAME)
public class ThreadLabel implements ColoredLabels, Parcelable, Serializable {

    public static final String TABLE_NAME = "thread_label";
    public static final String COL_NAME_THREAD = "thread";
    public static final String COL_NAME_LABEL = "label";
    public static final String INDEX_THREAD = "mail_thread_representation_index";
    private static final long serialVersionUID = 1L;

    /**
     * Android uses this creator to rebuild labels from a parcel, and it passes the parcel to the
     * protected constructor.
     */
    public static final Parcelable.Creator<ThreadLabel> CREATOR = new Parcelable.Creator<ThreadLabel>() {
        @Override
        public ThreadLabel createFromParcel(Parcel in) {
            return new ThreadLabel(in);
        }

        @Override
        public ThreadLabel[] newArray(int size) {
            return new ThreadLabel[size];
        }
    };

    /**
     * ORMLite sets this on insert, so a label made with the public constructor has id 0 until it
     * is saved.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int mId;
    /**
     * As a foreign field, only the representation's id is kept in the "thread" column. The named
     * index speeds up loading every label of one thread.
     */
    @DatabaseField(columnName = COL_NAME_THREAD, foreign = true, indexName = INDEX_THREAD)
    private MailThreadRepresentation mThread;
    @DatabaseField(columnName = COL_NAME_LABEL)
    private String mLabel;

    /**
     * Whether the owner is written along with this label when it is parcelled; the owner writes
     * its labels with this turned off so parcelling does not recurse.
     */
    private transient boolean mParcelParent = true;

    /**
     * ORMLite builds rows with this package-private constructor when reading them.
     */
    ThreadLabel() {
    }

    /**
     * Java serialization leaves a transient boolean false and skips its initializer, so this
     * resets it to match a newly built label.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mParcelParent = true;
    }

    /**
     * Builds a new, unsaved label for the given owner. The parcel flag keeps its default true.
     */
    public ThreadLabel(String label, MailThreadRepresentation thread) {
        mLabel = label;
        mThread = thread;
    }

    /**
     * The reads must follow the order of writeToParcel. With a 0 flag no owner follows and mThread
     * stays null.
     */
    protected ThreadLabel(Parcel in) {
        mId = in.readInt();
        mLabel = in.readString();
        mParcelParent = in.readByte() != 0;
        if (mParcelParent) {
            mThread = in.readParcelable(MailThreadRepresentation.class.getClassLoader());
        }
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setThreadRepresentation(MailThreadRepresentation thread) {
        mThread = thread;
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
        // The flag goes in before the owner so the reader knows whether an owner follows. For
        // example, "urgent" with the flag off is written as an int, a string and the byte 0.
        dest.writeByte((byte) (mParcelParent ? 1 : 0));
        if (mParcelParent) {
            dest.writeParcelable(mThread, flags);
        }
    }

    /**
     * Labels are equal by their text; the owner is left out, as it holds the labels itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(mLabel, ((ThreadLabel) o).mLabel);
    }

    @Override
    public int hashCode() {
        // This matches equals by hashing only the label, and a null label gives 0.
        return Objects.hashCode(mLabel);
    }

    @Override
    public String toString() {
        return "ThreadLabel{label='" + mLabel + "'}";
    }
}
