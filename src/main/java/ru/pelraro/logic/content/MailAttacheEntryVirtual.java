/*
 * Represents an attachment that wraps an existing message attachment rather than content on hand,
 * so it reports type forward and has no stream to read. It keeps the wrapped Attach when built
 * from one, a thumbnail flag and a content id. Parcelling appends the flag, the Attach and the
 * optional cid after the base fields.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.os.Parcel;

import java.io.InputStream;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachPersistInfo;

public class MailAttacheEntryVirtual extends MailAttacheEntry {

    private static final long serialVersionUID = 5327066874041654804L;

    private final boolean mShowThumbnail;

    private final Attach mAttach;

    /**
     * Set only for inline attachments built from an Attach, or taken as-is from persisted info;
     * otherwise null.
     */
    private String mCid;

    /**
     * Both id and part id come from the attach's part id. The cid is kept only for INLINE
     * disposition, so a regular attachment with a cid still reports null.
     */
    public MailAttacheEntryVirtual(Attach attach) {
        super(attach.getFileSizeInBytes(), attach.getFullName(), attach.getUri());
        setId(attach.getPartId());
        setPartId(attach.getPartId());
        setFileId(attach.getFileId());
        mAttach = attach;
        mShowThumbnail = attach.needShowThumbnail();
        mCid = attach.getDisposition() == Attach.Disposition.INLINE ? attach.getCid() : null;
    }

    @SuppressWarnings("unused")
    public MailAttacheEntryVirtual(AttachCloudStock attach) {
        super(attach.getFileSizeInBytes(), attach.getFullName(), attach.getUri());
        mAttach = null;
        setFileId(attach.getFileId());
        setPartId(attach.getFileId());
        mShowThumbnail = attach.hasThumbnail();
    }

    /**
     * No Attach is kept and the thumbnail flag is always false, whatever the persisted info
     * describes.
     */
    public MailAttacheEntryVirtual(AttachPersistInfo info) {
        super(info);
        mAttach = null;
        mShowThumbnail = false;
        mCid = info.getCid();
    }

    public boolean needShowThumbnail() {
        return mShowThumbnail;
    }

    public Attach getAttach() {
        return mAttach;
    }

    @Override
    public boolean hasThumbnail() {
        return needShowThumbnail();
    }

    /**
     * Adds the thumbnail flag to the base file path check, and accepts only other virtual entries.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailAttacheEntryVirtual)) return false;

        if (!super.equals(o)) return false;
        MailAttacheEntryVirtual that = (MailAttacheEntryVirtual) o;

        return mShowThumbnail == that.mShowThumbnail;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mShowThumbnail ? 1 : 0);
        return result;
    }

    /**
     * Always null: this entry carries no readable content.
     */
    @Override
    public InputStream getInputStreamBlocking(Context context) {
        return null;
    }

    @Override
    public String getType() {
        return TYPE_FORWARD;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.VIRTUAL;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public String getCid() {
        return mCid;
    }

    /**
     * Order matches writeToParcel: base fields, thumbnail byte, the Attach parcelable (which may
     * be null), then a presence byte and optional cid.
     */
    private MailAttacheEntryVirtual(Parcel source) {
        super(source);
        this.mShowThumbnail = source.readByte() == 1;
        this.mAttach = source.readParcelable(Attach.class.getClassLoader());
        if (source.readByte() == 1) {
            mCid = source.readString();
        } else {
            mCid = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (mShowThumbnail ? 1 : 0));
        dest.writeParcelable(mAttach, flags);
        final boolean notNullCid = mCid != null;
        dest.writeByte((byte) (notNullCid ? 1 : 0));
        if (notNullCid) {
            dest.writeString(mCid);
        }
    }

    public static final Creator<MailAttacheEntryVirtual> CREATOR = new Creator<MailAttacheEntryVirtual>() {
        @Override
        public MailAttacheEntryVirtual createFromParcel(Parcel source) {
            return new MailAttacheEntryVirtual(source);
        }

        @Override
        public MailAttacheEntryVirtual[] newArray(int size) {
            return new MailAttacheEntryVirtual[size];
        }
    };


}
