/*
 * Models one mail attachment as a size, display name, uri and file path fixed at construction,
 * plus mutable part id, file id, id and upload type, and scaled size and scale factor. Subclasses
 * supply how the content is read, whether a thumbnail exists, the type string, the content id and
 * the SourceType. SourceType turns an AttachPersistInfo back into the matching subclass.
 * Parcelling writes base fields first and subclasses append their own after them, so subclass
 * readers must call the Parcel constructor before reading anything.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

public abstract class MailAttacheEntry implements AttachInformation, AttachableEntity, Serializable, Parcelable {

    public static final String TYPE_ATTACH = "attach";
    public static final String TYPE_FORWARD = "forward";

    private static final long serialVersionUID = 7882702261890390597L;

    private final long mSize;
    private final String mDisplayName;
    private final String mUri;
    private final String mFilePath;

    private String mPartId;
    private String mFileId;
    private String mId;
    private long mScaledSize;
    /**
     * Stays 1 for the size/name/uri constructors; the Parcel and AttachPersistInfo constructors
     * overwrite it with the stored factor.
     */
    private int mScaleFactor = 1;
    private UploadType mUploadType = UploadType.DEFAULT;


    @Override
    public boolean isUnstableData() {
        return false;
    }

    /**
     * A zero-byte size counts as empty, whatever the uri or path points at.
     */
    @Override
    public boolean isEmpty() {
        return getFileSizeInBytes() == 0;
    }

    /**
     * Each constant creates its subclass from persisted info; the LOCAL, REMOTE and VIRTUAL
     * subclasses return their own constant from getSourceType, so their kind survives a save and
     * rebuild.
     */
    public enum SourceType {
        MINICLOUD {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo info) {
                return new MailAttachEntryMiniCloud(info);
            }
        },
        CLOUD {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo info) {
                return new MailAttachEntryCloud(info);
            }
        },
        LOCAL {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo info) {
                return new MailAttacheEntryLocalFile(info);
            }
        },
        REMOTE {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo info) {
                return new MailAttacheEntryRemote(info);
            }
        },
        VIRTUAL {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo info) {
                return new MailAttacheEntryVirtual(info);
            }
        };

        public abstract MailAttacheEntry createEntry(AttachPersistInfo info);
    }

    /**
     * The uri doubles as the file path here, so equals and hashCode for such entries go by the uri
     * string.
     */
    public MailAttacheEntry(long size, String name, String uri) {
        this.mSize = size;
        this.mDisplayName = name;
        this.mUri = uri;
        this.mFilePath = uri;
    }

    @SuppressWarnings("unused")
    public MailAttacheEntry(long size, String name, String filePath, String uri) {
        this.mSize = size;
        this.mDisplayName = name;
        this.mFilePath = filePath;
        this.mUri = uri;

    }

    @SuppressWarnings("unused")
    public MailAttacheEntry(long size, String name, String filePath, String uri, long scaledSize, int scaleFactor) {
        this(size, name, filePath, uri);
        this.mScaledSize = scaledSize;
        this.mScaleFactor = scaleFactor;
    }

    /**
     * Reads back exactly what writeToParcel writes: size, then a presence byte and string for uri,
     * name and path, then scaled size and scale factor, in that order. Part id, file id, id and
     * upload type are not parcelled and come back as defaults.
     */
    public MailAttacheEntry(Parcel info) {
        mSize = info.readLong();
        if (info.readByte() == 1) {
            mUri = info.readString();
        } else {
            mUri = null;
        }
        if (info.readByte() == 1) {
            mDisplayName = info.readString();
        } else {
            mDisplayName = null;
        }
        if (info.readByte() == 1) {
            mFilePath = info.readString();
        } else {
            mFilePath = null;
        }
        mScaledSize = info.readLong();
        mScaleFactor = info.readInt();
    }

    /**
     * Id and upload type are not taken from the info, so id stays null and upload type stays
     * DEFAULT until set.
     */
    public MailAttacheEntry(AttachPersistInfo info) {
        mSize = info.getSize();
        mUri = info.getUri();
        mDisplayName = info.getFullName();
        mFilePath = info.getFilePath();
        mPartId = info.getPartId();
        mFileId = info.getFileId();
        mScaledSize = info.getScaledSize();
        mScaleFactor = info.getScaleFactor();
    }

    @Override
    public long getContentLength() {
        return mSize;
    }

    @Override
    public abstract boolean hasThumbnail();

    @Override
    public String getFullName() {
        return mDisplayName;
    }

    @Override
    public void trimForSerialization() {
    }

    public abstract String getType();

    public abstract SourceType getSourceType();

    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public String getUri() {
        return mUri;
    }


    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public String getFileId() {
        return mFileId;
    }

    /**
     * Expects a non-null display name. The extension is the text after the last dot, and a dot at
     * index 0 gives none: "report.pdf" yields "pdf" for MimeTypeMap, while ".profile" and "notes."
     * give no extension and return null.
     */
    @Override
    public String getContentType() {
        final int dotPosition = mDisplayName.lastIndexOf('.');
        String extension = null;
        if (dotPosition > 0) {
            extension = mDisplayName.substring(dotPosition + 1);
        }

        if (!TextUtils.isEmpty(extension)) {
            final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            return mimeTypeMap.getMimeTypeFromExtension(extension);
        }

        return null;
    }

    public abstract String getCid();

    @Override
    public long getFileSizeInBytes() {
        return mSize;
    }

    public abstract boolean isLocal();

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setPartId(String partId) {
        mPartId = partId;
    }

    public String getPartId() {
        return mPartId;
    }

    public abstract InputStream getInputStreamBlocking(Context context) throws IOException;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A presence byte precedes each nullable string so the reader knows whether a string follows;
     * this order must match the Parcel constructor exactly, and subclass fields go after the scale
     * factor.
     */
    @Override
    public void writeToParcel(Parcel info, int i) {
        info.writeLong(mSize);
        if (mUri != null) {
            info.writeByte((byte) 1);
            info.writeString(mUri);
        } else {
            info.writeByte((byte) 0);
        }
        if (mDisplayName != null) {
            info.writeByte((byte) 1);
            info.writeString(mDisplayName);
        } else {
            info.writeByte((byte) 0);
        }
        if (mFilePath != null) {
            info.writeByte((byte) 1);
            info.writeString(mFilePath);
        } else {
            info.writeByte((byte) 0);
        }
        info.writeLong(mScaledSize);
        info.writeInt(mScaleFactor);
    }

    /**
     * Gives a number for the entry without its name text: the name's hashCode, or 0 when there is
     * no name.
     */
    public int getLogIdentifier() {
        return mDisplayName == null ? 0 : mDisplayName.hashCode();
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public long getScaledSize() {
        return mScaledSize;
    }

    public int getScaleFactor() {
        return mScaleFactor;
    }

    public long getSize() {
        return mSize;
    }

    /**
     * Only file path decides equality, so entries of different subclasses, sizes or names with the
     * same path compare equal, and two null paths are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailAttacheEntry)) return false;

        MailAttacheEntry that = (MailAttacheEntry) o;

        return mFilePath != null ? mFilePath.equals(that.mFilePath) : that.mFilePath == null;

    }

    /**
     * Built from the file path alone, matching equals.
     */
    @Override
    public int hashCode() {
        return getFilePath() != null ? getFilePath().hashCode() : 0;
    }

    /**
     * Scaled size, scale factor and upload type are left out of this text.
     */
    @Override
    public String toString() {
        return "MailAttacheEntry{" +
                "mSize=" + mSize +
                ", mUri='" + mUri + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mFilePath='" + mFilePath + '\'' +
                ", mPartId='" + mPartId + '\'' +
                ", mFileId='" + mFileId + '\'' +
                ", mId='" + mId + '\'' +
                '}';
    }

    public void setUploadType(UploadType type) {
        mUploadType = type;
    }

    @Override
    public UploadType getUploadType() {
        return mUploadType;
    }

    /**
     * Hands this entry to the visitor, which builds the Uri; encoding failures propagate to the
     * caller.
     */
    @Override
    public Uri buildUri(AttachUriBuilder.AttachUriVisitor visitor) throws UnsupportedEncodingException {
        return visitor.visit(this);
    }
}
