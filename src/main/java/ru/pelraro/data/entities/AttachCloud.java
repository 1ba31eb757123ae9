/*
 * Maps a cloud-hosted mail attachment, identified by its download link, to a row of
 * mails_cloud_attachments through ORMLite and passes it between components as a Parcelable. The
 * link serves as the URI for equality and hashing and as the path tail of the referer URL that
 * getReferer builds, whose host comes from a preference with resource defaults. The parcel format
 * and copy() each skip some state: the transient dispatcher URL is neither stored, parceled nor
 * copied, and copy() also leaves out the owning message.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.my.mail.R;

import java.io.UnsupportedEncodingException;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.logic.content.AttachUriBuilder;
import ru.pelraro.logic.content.PrefetchableAttach;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.FacebookAge;
import ru.pelraro.util.connection_class.ConnectionClassManagerWrapper;

@DatabaseTable(tableName = AttachCloud.TABLE_NAME)
public class AttachCloud implements Identifier<String>, BaseColumns, RawId<Integer>, AttachInformation, PrefetchableAttach, Parcelable, Copyable<AttachCloud>, AttachStatus {
    private static final long serialVersionUID = 1519536435733540367L;

    public static final String TABLE_NAME = "mails_cloud_attachments";
    public static final String COL_NAME_EXACT_SIZE = "size";
    public static final String COL_NAME_DOWNLOAD_LINK = "download_link";
    public static final String COL_NAME_CONTENT_TYPE = "content_type";
    public static final String COL_NAME_MESSAGE_CONTENT = "messageContent";
    public static final String MESSAGE_CONTENT_INDEX = "attach_cloud_message_content_index";
    public static final String COL_NAME_FILE_NAME = "file_name";

    public static final Creator<AttachCloud> CREATOR = new Creator<AttachCloud>() {
        @Override
        public AttachCloud createFromParcel(Parcel source) {
            return new AttachCloud(source);
        }

        @Override
        public AttachCloud[] newArray(int size) {
            return new AttachCloud[size];
        }
    };

    /**
     * The generated integer key lives in the BaseColumns _id column, the reverse of Attach, where
     * _id holds the part id; getIdColumn returns _id to match.
     */
    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    private Integer mId;

    /**
     * The identifier that getId returns, stored as text in the column named id.
     */
    @DatabaseField(columnName = "id")
    private String mFileId;

    @DatabaseField(columnName = COL_NAME_FILE_NAME)
    private String mName;

    @DatabaseField(columnName = COL_NAME_CONTENT_TYPE)
    private String mContentType;

    /**
     * Boxed so that the parcel can carry null through writeValue; getFileSizeInBytes and
     * getContentLength unbox it and so need a non-null size.
     */
    @DatabaseField(columnName = COL_NAME_EXACT_SIZE)
    private Long mSize;

    @DatabaseField(columnName = COL_NAME_DOWNLOAD_LINK)
    private String mStaticPartDownloadLink;

    @DatabaseField(columnName = "path_to_prefetch")
    private String mPrefetchPath;

    @DatabaseField(columnName = "times_downloaded")
    private int mTimesDownloaded;

    @DatabaseField(columnName = "times_requested")
    private int mTimesRequested;

    /**
     * Unlike the message reference in Attach, this one is part of no unique constraint; only an
     * index is declared.
     */
    @DatabaseField(columnName = COL_NAME_MESSAGE_CONTENT, foreign = true, indexName = MESSAGE_CONTENT_INDEX)
    private MailMessageContent mMessageContent;

    private boolean mParcelParent = true;

    /**
     * Runtime-only value: transient, with no column, and absent from both the parcel and copy().
     */
    private transient String mDispatcherUrl;

    public AttachCloud() {}

    /**
     * Reads in the same order writeToParcel writes; the id and size go through readValue so that a
     * null survives the round trip.
     */
    AttachCloud(Parcel in) {
        mId = (Integer) in.readValue(Integer.class.getClassLoader());
        mFileId = in.readString();
        mName = in.readString();
        mContentType = in.readString();
        mSize = (Long) in.readValue(Long.class.getClassLoader());
        mStaticPartDownloadLink = in.readString();
        mPrefetchPath = in.readString();
        mParcelParent = in.readByte() != 0;
        mTimesDownloaded = in.readInt();
        mTimesRequested = in.readInt();
        // When the writer included the parent, this instance is added to the restored parent's
        // cloud attachment list.
        if (mParcelParent) {
            mMessageContent = in.readParcelable(MailMessageContent.class.getClassLoader());
            if (mMessageContent != null) {
                mMessageContent.getAttachmentsCloud().add(this);
            }
        }
    }

    /**
     * Leaves both ids null, so the row gets its integer key on insert, and getId returns null
     * until setId is called.
     */
    public AttachCloud(String fileName, String contentType, long size, String link, MailMessageContent content) {
        mName = fileName;
        mContentType = contentType;
        mSize = size;
        mStaticPartDownloadLink = link;
        mMessageContent = content;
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
    public String getContentType() {
        return mContentType;
    }

    @Override
    public boolean hasThumbnail() {
        return false;
    }

    @Override
    public String getUri() {
        return mStaticPartDownloadLink;
    }

    @Override
    public Uri buildUri(AttachUriBuilder.AttachUriVisitor visitor) throws UnsupportedEncodingException {
        return visitor.visitCloudAttach(this);
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.DEFAULT;
    }

    @Override
    public boolean isUnstableData() {
        return false;
    }

    /**
     * Leaves out the owning message and mParcelParent, so the copy needs a parent before getMailId
     * is called.
     */
    @Override
    public AttachCloud copy() {
        AttachCloud attach = new AttachCloud();
        attach.mId = mId;
        attach.mFileId = mFileId;
        attach.mName = mName;
        attach.mContentType = mContentType;
        attach.mSize = mSize;
        attach.mStaticPartDownloadLink = mStaticPartDownloadLink;
        attach.mPrefetchPath = mPrefetchPath;
        attach.mTimesDownloaded = mTimesDownloaded;
        attach.mTimesRequested = mTimesRequested;
        return attach;
    }

    public String getPrefetchPath() {
        return mPrefetchPath;
    }

    public void setPrefetchPath(String mPrefetchPath) {
        this.mPrefetchPath = mPrefetchPath;
    }

    public MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    public void setMessageContent(MailMessageContent mMessageContent) {
        this.mMessageContent = mMessageContent;
    }

    /**
     * Requires a parent message and throws NullPointerException when none is set.
     */
    public String getMailId() {
        return mMessageContent.getId();
    }

    public String getStaticPartDownloadLink() {
        return mStaticPartDownloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        mStaticPartDownloadLink = downloadLink;
    }

    public boolean isParcelParent() {
        return mParcelParent;
    }

    public void setParcelParent(boolean parcelParent) {
        this.mParcelParent = parcelParent;
    }

    @Override
    public long getContentLength() {
        return mSize;
    }

    public Long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getDownloadLink() {
        return mStaticPartDownloadLink;
    }

    /**
     * Takes scheme and host from the cloud_referer preference, adds a public segment and the
     * device_year and connection_class parameters, then appends the stored link unencoded as
     * further path. Uri.Builder keeps path and query apart, so a link x/y yields a URL with path
     * /public/x/y followed by the two query parameters.
     */
    public String getReferer(Context context) {
        Uri.Builder urlBuilder = getHostProvider(context).getUrlBuilder();

        urlBuilder.appendPath("public");
        urlBuilder.appendQueryParameter("device_year", String.valueOf(FacebookAge.getDeviceYear()));
        urlBuilder.appendQueryParameter("connection_class", ConnectionClassManagerWrapper.getQuality().name());

        return urlBuilder.appendEncodedPath(getStaticPartDownloadLink()).toString();
    }

    @Override
    public int getTimesDownloaded() {
        return mTimesDownloaded;
    }

    public void incrementDownloaded() {
        mTimesDownloaded++;
    }

    @Override
    public int getTimesRequested() {
        return mTimesRequested;
    }

    public String getDispatcherUrl() {
        return mDispatcherUrl;
    }

    public void setDispatcherUrl(String url) {
        this.mDispatcherUrl = url;
    }

    @NonNull
    private static PreferenceHostProvider getHostProvider(Context context) {
        return new PreferenceHostProvider(
                context,
                "cloud_referer",
                R.string.cloud_referer_default_scheme,
                R.string.cloud_referer_default_host
        );
    }

    public void incrementRequested() {
        mTimesRequested++;
    }

    @Override
    public boolean isEmpty() {
        return getFileSizeInBytes() == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mId);
        dest.writeString(mFileId);
        dest.writeString(mName);
        dest.writeString(mContentType);
        dest.writeValue(mSize);
        dest.writeString(mStaticPartDownloadLink);
        dest.writeString(mPrefetchPath);
        dest.writeByte((byte) (mParcelParent ? 1 : 0));
        dest.writeInt(mTimesDownloaded);
        dest.writeInt(mTimesRequested);
        // The parent is passed this instance through setSkipAttachParcel before it is written,
        // matching the reader, which adds the instance back to the parent.
        if (mParcelParent) {
            if (mMessageContent != null) {
                mMessageContent.setSkipAttachParcel(this);
            }
            dest.writeParcelable(mMessageContent, 0);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can be equal; two instances with null links are
        // equal, and both hash to 0.
        if (!(o instanceof AttachCloud)) return false;

        AttachCloud that = (AttachCloud) o;

        return getUri() != null ? getUri().equals(that.getUri()) : that.getUri() == null;
    }

    @Override
    public int hashCode() {
        return getUri() != null ? getUri().hashCode() : 0;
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
    public void setGeneratedId(Integer value) {
        mId = value;
    }

    @Override
    public void setId(String value) {
        mFileId = value;
    }

    @Override
    public String getIdColumn() {
        return BaseColumns._ID;
    }

    /**
     * Clears the parent link; getMailId throws NullPointerException until a parent is set again.
     */
    @Override
    public void trimForSerialization() {
        mMessageContent = null;
    }
}
