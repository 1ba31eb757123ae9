/*
 * Describes one attachment row in an ORMLite table and lets the same object travel between Android
 * components as a Parcelable. Each row carries a file id, bundle id, name, content type, byte
 * size, download link, local prefetch path and two usage counters, plus a foreign reference to the
 * owning MailMessageContent. When the parent is parceled with it, writing hands this object to the
 * parent first, and reading adds it back to the parent's cloud stock attachment list, so the pair
 * comes back linked. Equality and hashing rest on the file id alone.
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
 * Hold data about a file attachment select from Cloud Stock API
 */
@DatabaseTable(tableName = AttachCloudStock.TABLE_NAME)
public class AttachCloudStock implements BaseColumns, RawId<Integer>, Identifier<String>, AttachInformation,
        PrefetchableAttach, Parcelable, Copyable<AttachCloudStock>, AttachStatus {

    public static final String TABLE_NAME = "mails_cloud_stock_attachments";

    private static final long serialVersionUID = 2511596458238194212L;

    public static final String COL_NAME_FILE_ID = "file_id";

    public static final String COL_NAME_FILE_NAME = "file_name";

    public static final String COL_NAME_BUNDLE_ID = "bundle_id";

    public static final String COL_NAME_MESSAGE_CONTENT = "messageContent";

    public static final String COL_NAME_EXACT_SIZE = "size";

    public static final String COL_NAME_CONTENT_TYPE = "content_type";

    public static final String COL_NAME_DOWNLOAD_LINK = "download_link";

    @DatabaseField(columnName = _ID, generatedId = true)
    private Integer mId;

    /**
     * Together with the message content column this forms a unique combination, so one message
     * cannot hold two rows with the same file id.
     */
    @DatabaseField(columnName = COL_NAME_FILE_ID, uniqueCombo = true)
    private String mFileId;

    @DatabaseField(columnName = COL_NAME_BUNDLE_ID)
    private String mBundleId;

    @DatabaseField(columnName = COL_NAME_FILE_NAME)
    private String mName;

    @DatabaseField(columnName = COL_NAME_CONTENT_TYPE)
    private String mContentType;

    @DatabaseField(columnName = COL_NAME_EXACT_SIZE)
    private Long mSize;

    @DatabaseField(columnName = COL_NAME_DOWNLOAD_LINK)
    private String mDownloadLink;

    @DatabaseField(columnName = "path_to_prefetch")
    private String mPrefetchPath;

    @DatabaseField(columnName = "times_downloaded")
    private int mTimesDownloaded;

    @DatabaseField(columnName = "times_requested")
    private int mTimesRequested;

    /**
     * ORMLite's foreign mapping stores the parent's id in this column; it is the second half of
     * the unique (file id, message) pair.
     */
    @DatabaseField(columnName = COL_NAME_MESSAGE_CONTENT, foreign = true, uniqueCombo = true)
    private MailMessageContent mMessageContent;

    /**
     * Not a database field, so every loaded row starts as true; it decides whether writeToParcel
     * also writes the parent message content.
     */
    private boolean mParcelParent = true;

    public AttachCloudStock() {
    }

    /**
     * The size is boxed into mSize. File id and bundle id stay null until set, and such objects
     * compare equal to each other because equals uses only the file id.
     */
    public AttachCloudStock(String name, String contentType, long size, String downloadLink, MailMessageContent message) {
        mName = name;
        mContentType = contentType;
        mSize = size;
        mDownloadLink = downloadLink;
        mMessageContent = message;
    }

    /**
     * Must read values in exactly the order writeToParcel writes them: id, file id, bundle id,
     * name, type, size, link, prefetch path, parent flag, downloaded count, requested count, then
     * the optional parent.
     */
    AttachCloudStock(Parcel in) {
        mId = (Integer) in.readValue(Integer.class.getClassLoader());
        mFileId = in.readString();
        mBundleId = in.readString();
        mName = in.readString();
        mContentType = in.readString();
        mSize = (Long) in.readValue(Long.class.getClassLoader());
        mDownloadLink = in.readString();
        mPrefetchPath = in.readString();
        mParcelParent = in.readByte() != 0;
        mTimesDownloaded = in.readInt();
        mTimesRequested = in.readInt();
        // The parent is read only when the writer had the flag set. readParcelable yields null if
        // a null parent was written, hence the check.
        if (mParcelParent) {
            mMessageContent = in.readParcelable(MailMessageContent.class.getClassLoader());
            if (mMessageContent != null) {
                // Re-links the rebuilt parent to this object, so navigation works from both ends
                // after unparceling.
                mMessageContent.getAttachmentsCloudStock().add(this);
            }
        }
    }

    @Override
    public Uri buildUri(AttachUriBuilder.AttachUriVisitor builder) throws UnsupportedEncodingException {
        return builder.visitCloudStockAttach(this);
    }

    @Override
    public AttachCloudStock copy() {
        // The copy leaves out the message content and mParcelParent. It therefore has no parent,
        // and its flag starts at the default of true.
        final AttachCloudStock attachFile = new AttachCloudStock();
        attachFile.mId = mId;
        attachFile.mFileId = mFileId;
        attachFile.mBundleId = mBundleId;
        attachFile.mName = mName;
        attachFile.mContentType = mContentType;
        attachFile.mSize = mSize;
        attachFile.mDownloadLink = mDownloadLink;
        attachFile.mPrefetchPath = mPrefetchPath;
        attachFile.mTimesDownloaded = mTimesDownloaded;
        attachFile.mTimesRequested = mTimesRequested;
        return attachFile;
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
        if (!(o instanceof AttachCloudStock)) {
            return false;
        }

        AttachCloudStock that = (AttachCloudStock) o;

        // Only the file id decides equality. Two objects whose file ids are both null count as
        // equal, which matches hashCode returning 0 for both.
        if (mFileId != null ? !mFileId.equals(that.mFileId) : that.mFileId != null) {
            return false;
        }

        return true;
    }

    public String getBundleId() {
        return mBundleId;
    }

    @Override
    public long getContentLength() {
        // Unboxes mSize, so the size must already be set by a constructor, setSize, the parcel or
        // the database. getFileSizeInBytes and isEmpty have the same need.
        return mSize;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    public String getFileId() {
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
    public String getId() {
        return mFileId;
    }

    @Override
    public String getIdColumn() {
        return _ID;
    }

    public String getMailId() {
        // Needs a message content; objects from copy, or after trimForSerialization, have none.
        return mMessageContent.getId();
    }

    public MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    public String getPrefetchPath() {
        return mPrefetchPath;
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
        return false;
    }

    @Override
    public int hashCode() {
        return mFileId != null ? mFileId.hashCode() : 0;
    }

    public void incrementDownloaded() {
        mTimesDownloaded++;
    }

    public void incrementRequested() {
        mTimesRequested++;
    }

    @Override
    public boolean isEmpty() {
        // True for a recorded size of 0 bytes, for example after setSize(0).
        return getFileSizeInBytes() == 0;
    }

    public boolean isParcelParent() {
        return mParcelParent;
    }

    @Override
    public boolean isUnstableData() {
        return false;
    }

    public void setBundleId(String bundleId) {
        mBundleId = bundleId;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setDownloadLink(String downloadLink) {
        mDownloadLink = downloadLink;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    @Override
    public void setGeneratedId(final Integer id) {
        mId = id;
    }

    @Override
    public void setId(String id) {
        mFileId = id;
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

    public void setSize(long size) {
        mSize = size;
    }

    @Override
    public void trimForSerialization() {
        // Drops the parent reference. After this, getMailId can no longer be called and
        // writeToParcel writes a null parent.
        mMessageContent = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mId);
        dest.writeString(mFileId);
        dest.writeString(mBundleId);
        dest.writeString(mName);
        dest.writeString(mContentType);
        dest.writeValue(mSize);
        dest.writeString(mDownloadLink);
        dest.writeString(mPrefetchPath);
        // Written before the counters, so once the reader has read the counters it knows whether a
        // parent follows.
        dest.writeByte((byte) (mParcelParent ? 1 : 0));
        dest.writeInt(mTimesDownloaded);
        dest.writeInt(mTimesRequested);

        if (mParcelParent) {
            if (mMessageContent != null) {
                // Gives this object to the parent through setSkipAttachParcel just before the
                // parent is written. The reading constructor pairs with this step by adding the
                // object back to the parent's list.
                mMessageContent.setSkipAttachParcel(this);
            }
            dest.writeParcelable(mMessageContent, 0);
        }
    }

    /**
     * Standard Parcelable factory that Android uses to rebuild single objects and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<AttachCloudStock> CREATOR = new Parcelable.Creator<AttachCloudStock>() {
        public AttachCloudStock createFromParcel(Parcel source) {
            return new AttachCloudStock(source);
        }

        public AttachCloudStock[] newArray(int size) {
            return new AttachCloudStock[size];
        }
    };
}
