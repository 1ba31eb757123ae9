/*
 * Describes one link-based attachment row in an ORMLite table, and the object can also be parceled
 * between Android components. A row keeps a numeric file id, name, content type, a static file
 * value used as the thumbnail URL, byte size, due date string, download link, local prefetch path
 * and request and download counters. It also holds a foreign, indexed reference to the owning
 * MailMessageContent. When the parent flag is set, the parent is written after the fields and the
 * reader adds this object back into the parent's link list. Equality and hashing use the download
 * link, and updateAttachLink refreshes the preview fields from another instance.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.UnsupportedEncodingException;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.logic.content.AttachUriBuilder;
import ru.pelraro.logic.content.PrefetchableAttach;
import ru.pelraro.logic.content.UploadType;

/**
 * Hold data about a file attachment having a link associated with it
 */
@DatabaseTable(tableName = AttachLink.TABLE_NAME)
public class AttachLink implements BaseColumns, RawId<Integer>, AttachInformation, PrefetchableAttach, Parcelable, Copyable<AttachLink>, AttachStatus {

    public static final String TABLE_NAME = "mais_attachlinks";

    public static final String COL_NAME_MESSAGE_ID = "messageContent_id";

    public static final String COL_FILE_ID = "file_id";

    public static final String COL_NAME = "name";

    public static final String COL_CONTENT_TYPE = "content_type";

    public static final String COL_STATIC_FILE = "static_file";

    public static final String COL_SIZE = "size";

    public static final String COL_DUEDATE = "duedate";

    public static final String COL_DOWNLOAD_LINK = "download_link";

    /**
     * Index name for the message content column, so looking up the links of one message can use an
     * index.
     */
    public static final String MESSAGE_ID_INDEX = "attach_link_message_id_index";

    private static final long serialVersionUID = 5546992866852360768L;

    @DatabaseField(columnName = _ID, generatedId = true)
    private Integer mId;

    /**
     * Boxed Long, so it may be null. updateAttachLink unboxes it through setPreview and then needs
     * it set.
     */
    @DatabaseField(columnName = COL_FILE_ID)
    private Long mFileId;

    @DatabaseField(columnName = COL_NAME)
    private String mName;

    @DatabaseField(columnName = COL_CONTENT_TYPE)
    private String mContentType;

    @DatabaseField(columnName = COL_STATIC_FILE)
    private String mStaticFile;

    @DatabaseField(columnName = COL_SIZE)
    private Long mSize;

    @DatabaseField(columnName = COL_DUEDATE)
    private String mDueDate;

    @DatabaseField(columnName = COL_DOWNLOAD_LINK)
    private String mDownloadLink;

    @DatabaseField(columnName = "path_to_prefetch")
    private String mPrefetchPath;

    @DatabaseField(columnName = "times_requested")
    private int mTimesRequested;

    @DatabaseField(columnName = "times_downloaded")
    private int mTimesDownloaded;

    /**
     * ORMLite's foreign mapping stores the parent's id in this column. No unique constraint is
     * declared on it or on the download link here.
     */
    @DatabaseField(columnName = COL_NAME_MESSAGE_ID, foreign = true, indexName = MESSAGE_ID_INDEX)
    private MailMessageContent mMessageContent;

    /**
     * Kept only in memory and true by default; it decides whether the parent is parceled along
     * with this object.
     */
    private boolean mParcelParent = true;

    /**
     * Reads in the exact order writeToParcel writes. Here the requested count comes before the
     * downloaded count, the reverse of the cloud stock attachment.
     */
    AttachLink(Parcel in) {
        mId = (Integer) in.readValue(Integer.class.getClassLoader());
        mFileId = (Long) in.readValue(Long.class.getClassLoader());
        mName = in.readString();
        mContentType = in.readString();
        mStaticFile = in.readString();
        mSize = (Long) in.readValue(Long.class.getClassLoader());
        mDueDate = in.readString();
        mDownloadLink = in.readString();
        mPrefetchPath = in.readString();
        mParcelParent = in.readByte() != 0;
        mTimesRequested = in.readInt();
        mTimesDownloaded = in.readInt();

        // A null parent written by writeParcelable comes back as null, so the list is touched only
        // when a real parent is present.
        if (mParcelParent) {
            mMessageContent = in.readParcelable(MailMessageContent.class.getClassLoader());
            if (mMessageContent != null) {
                // Adds this object to the parent's link list so the restored pair points both
                // ways.
                mMessageContent.getAttachLinksList().add(this);
            }
        }
    }

    /**
     * Leaves content type, due date and the parent unset. A null size here makes getContentLength,
     * getFileSizeInBytes and isEmpty throw on unboxing.
     */
    public AttachLink(Long fileId, String name, Long size, String staticFile, String downloadLink) {
        mFileId = fileId;
        mName = name;
        mSize = size;
        mStaticFile = staticFile;
        mDownloadLink = downloadLink;
    }

    public AttachLink() {
    }

    /**
     * Takes primitive longs, so callers must supply a non-null file id and size. Name, content
     * type, due date, counters and parent stay as they were.
     */
    private void setPreview(long fileId, long size, String staticFile, String downloadLink) {
        mFileId = fileId;
        mSize = size;
        mStaticFile = staticFile;
        mDownloadLink = downloadLink;
    }

    @Override
    public Uri buildUri(AttachUriBuilder.AttachUriVisitor builder) throws UnsupportedEncodingException {
        return builder.visitAttachLink(this);
    }

    /**
     * The copy leaves out the message content.
     */
    @Override
    public AttachLink copy() {
        AttachLink pa = new AttachLink();
        pa.mId = mId;
        pa.mName = mName;
        pa.mSize = mSize;
        pa.mContentType = mContentType;
        pa.mStaticFile = mStaticFile;
        pa.mFileId = mFileId;
        pa.mDownloadLink = mDownloadLink;
        pa.mDueDate = mDueDate;
        pa.mPrefetchPath = mPrefetchPath;
        pa.mTimesDownloaded = mTimesDownloaded;
        pa.mTimesRequested = mTimesRequested;
        return pa;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AttachLink)) {
            return false;
        }

        AttachLink that = (AttachLink) o;

        // Equality uses only the download link, so two rows with different file ids but the same
        // link are equal. hashCode follows the same link.
        if (getUri() != null ? !getUri().equals(that.getUri()) : that.getUri() != null) {
            return false;
        }

        return true;
    }

    @Override
    public long getContentLength() {
        // Unboxes mSize, so it must be non-null here, just as in getFileSizeInBytes and isEmpty.
        return mSize;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    public String getDownloadLink() {
        return mDownloadLink;
    }

    public String getDueDate() {
        return mDueDate;
    }

    public Long getFileId() {
        return mFileId;
    }

    @Override
    public long getFileSizeInBytes() {
        return mSize;
    }

    @Override
    public String getFullName() {
        return mName;
    }

    @Override
    public Integer getGeneratedId() {
        return mId;
    }

    @Override
    public String getIdColumn() {
        return _ID;
    }

    public String getMailId() {
        // Requires a parent; copies and trimmed objects have none.
        return mMessageContent.getId();
    }

    public MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    public String getPrefetchPath() {
        return mPrefetchPath;
    }

    public Long getSize() {
        return mSize;
    }

    public String getStaticFile() {
        return mStaticFile;
    }

    /**
     * The static file value doubles as the thumbnail URL. Whether it is present is the only thing
     * that drives needShowThumbnail and hasThumbnail.
     */
    public String getThumbnailUrl() {
        return mStaticFile;
    }

    @Override
    public int getTimesDownloaded() {
        return mTimesDownloaded;
    }

    @Override
    public int getTimesRequested() {
        return mTimesRequested;
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.DEFAULT;
    }

    @Override
    public String getUri() {
        return mDownloadLink;
    }

    @Override
    public boolean hasThumbnail() {
        return needShowThumbnail();
    }

    @Override
    public int hashCode() {
        return getUri() != null ? getUri().hashCode() : 0;
    }

    public void incrementDownloaded() {
        mTimesDownloaded++;
    }

    public void incrementRequested() {
        mTimesRequested++;
    }

    @Override
    public boolean isEmpty() {
        return getFileSizeInBytes() == 0;
    }

    public boolean isParcelParent() {
        return mParcelParent;
    }

    @Override
    public boolean isUnstableData() {
        return false;
    }

    public boolean needShowThumbnail() {
        return mStaticFile != null;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setDownloadLink(String downloadLink) {
        mDownloadLink = downloadLink;
    }

    public void setDueDate(String dueDate) {
        mDueDate = dueDate;
    }

    public void setFileId(Long fileId) {
        mFileId = fileId;
    }

    @Override
    public void setGeneratedId(final Integer id) {
        mId = id;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        mMessageContent = messageContent;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setParcelParent(boolean parcelParent) {
        mParcelParent = parcelParent;
    }

    public void setPrefetchPath(String prefetchPath) {
        mPrefetchPath = prefetchPath;
    }

    public void setSize(Long size) {
        mSize = size;
    }

    public void setStaticFile(String staticFile) {
        mStaticFile = staticFile;
    }

    @Override
    public String toString() {
        // Leaves out the prefetch path, counters, parent flag and message content.
        return "AttachLink{" +
                "mFileId=" + mFileId +
                ", mName='" + mName + '\'' +
                ", mContentType='" + mContentType + '\'' +
                ", mStaticFile='" + mStaticFile + '\'' +
                ", mSize=" + mSize +
                ", mDueDate='" + mDueDate + '\'' +
                ", mDownloadLink='" + mDownloadLink + '\'' +
                ", mId=" + mId +
                '}';
    }

    @Override
    public void trimForSerialization() {
        // Drops the parent. After this, getMailId fails and writeToParcel writes a null parent.
        mMessageContent = null;
    }

    public void updateAttachLink(AttachLink pa) {
        // Copies file id, size, static file and download link from the given link. Because
        // setPreview takes primitive longs, a null file id or size in the argument throws
        // NullPointerException on unboxing. Changing the download link also changes equals and
        // hashCode. An object used as a hash set element or map key must therefore be removed
        // before this call and added back afterwards.
        setPreview(pa.getFileId(), pa.getSize(), pa.getStaticFile(), pa.getDownloadLink());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mId);
        dest.writeValue(mFileId);
        dest.writeString(mName);
        dest.writeString(mContentType);
        dest.writeString(mStaticFile);
        dest.writeValue(mSize);
        dest.writeString(mDueDate);
        dest.writeString(mDownloadLink);
        dest.writeString(mPrefetchPath);
        // The flag is written before the counters and checked again below, so the reader knows
        // whether a parent follows.
        dest.writeByte((byte) (mParcelParent ? 1 : 0));
        dest.writeInt(mTimesRequested);
        dest.writeInt(mTimesDownloaded);

        if (mParcelParent) {
            if (mMessageContent != null) {
                // Gives this object to the parent through setSkipAttachParcel right before the
                // parent is written. The reading constructor restores the pairing by adding this
                // object to the parent's link list.
                mMessageContent.setSkipAttachParcel(this);
            }
            dest.writeParcelable(mMessageContent, 0);
        }
    }

    /**
     * Factory that Android calls to rebuild AttachLink objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<AttachLink> CREATOR = new Parcelable.Creator<AttachLink>() {
        public AttachLink createFromParcel(Parcel source) {
            return new AttachLink(source);
        }

        public AttachLink[] newArray(int size) {
            return new AttachLink[size];
        }
    };
}
