/*
 * Maps one mail attachment to a row of the mails_attachments table through ORMLite annotations and
 * also carries it between Android components as a Parcelable. The database, the parcel and copy()
 * each cover a different set of fields: mFileId and mParcelParent are not columns, and copy()
 * leaves the owning MailMessageContent unset. Identity for equals and hashCode comes from
 * getUri(), which uses the download link when there is one and otherwise joins account name and
 * part id. Static helpers format sizes, sum sizes over a collection and build a thumbnail URL
 * whose host comes from a preference with resource defaults.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.my.mail.R;

import java.io.UnsupportedEncodingException;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.logic.content.AttachUriBuilder;
import ru.pelraro.logic.content.PrefetchableAttach;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.FacebookAge;
import ru.pelraro.utils.FileUtils;

/**
 * A row is unique per combination of part id, account and owning message content, the three fields
 * marked uniqueCombo.
 */
@DatabaseTable(tableName = Attach.TABLE_NAME)
public class Attach implements BaseColumns, RawId<Integer>, Identifier<String>, AttachInformation, PrefetchableAttach, Parcelable, Copyable<Attach>, AttachStatus {
    private static final long serialVersionUID = -8257340104825525754L;

    /**
     * The database stores these constants by name, but the parcel stores them by ordinal, so
     * renaming a constant affects stored rows and reordering constants changes what a parcelled
     * ordinal decodes to.
     */
    public enum Disposition {
        ATTACHMENT,
        INLINE
    }

    public static final String TABLE_NAME = "mails_attachments";
    public static final String PREF_ATTACH_PREVIEW = "attach_preview";
    public static final String COL_DOWNLOAD_LINK = "download_link";
    public static final String COL_NAME_MESSAGE_ID = "mMessageContent_id";
    public static final String COL_NAME_ATTACH_CONTENT_TYPE = "content_type";
    public static final String COL_NAME_ATTACH_NAME = "name";
    public static final String COL_NAME_SHOW_THUMBNAIL = "show_thumbnail";
    public static final String COL_NAME_ORIGINAL_BODY_LEN = "original_body_len";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_DISPOSITION = "disposition";
    public static final String COL_NAME_CID = "cid";
    public static final String COL_NAME_THUMBNAIL_HTML = "thumbnail_html";
    public static final String MESSAGE_ID_INDEX = "attach_message_id_index";

    public static final Creator<Attach> CREATOR = new Creator<Attach>() {
        @Override
        public Attach createFromParcel(Parcel source) {
            return new Attach(source);
        }

        @Override
        public Attach[] newArray(int size) {
            return new Attach[size];
        }
    };

    /**
     * Integer key generated by the database and kept in the column named id, which getIdColumn
     * returns; the part id below occupies the BaseColumns _id column as text.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    int _id;

    @DatabaseField(columnName = BaseColumns._ID, dataType = DataType.STRING, uniqueCombo = true)
    private String mPartId;

    /**
     * This field has no column annotation, so it is lost on a database round trip, though
     * parceling and copy() keep it.
     */
    private String mFileId;

    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String accountName;

    @DatabaseField(columnName = COL_NAME_ATTACH_NAME)
    private String mAttachName;

    @DatabaseField(columnName = COL_NAME_ATTACH_CONTENT_TYPE)
    private String mAttachContentType;

    @DatabaseField(columnName = COL_DOWNLOAD_LINK)
    private String mDownloadLink;

    @DatabaseField(columnName = "path_to_prefetch")
    private String mPrefetchPath;

    @DatabaseField(columnName = COL_NAME_SHOW_THUMBNAIL)
    private boolean mShowThumbnails;

    @DatabaseField(columnName = COL_NAME_ORIGINAL_BODY_LEN)
    private long mAttachBodyLength;

    @DatabaseField(columnName = "content_length")
    private long mAttachContentLength;

    @DatabaseField(columnName = "times_downloaded")
    private int mTimesDownloaded;

    @DatabaseField(columnName = "times_requested")
    private int mTimesRequested;

    /**
     * Foreign reference to the owning message, stored as its id in this indexed column; getMailId
     * dereferences it, so it must be set before that call.
     */
    @DatabaseField(columnName = COL_NAME_MESSAGE_ID, foreign = true, indexName = MESSAGE_ID_INDEX, uniqueCombo = true)
    private MailMessageContent mMessageContent;

    @DatabaseField(columnName = COL_NAME_DISPOSITION, dataType = DataType.ENUM_STRING)
    @NotNull
    private Disposition mDisposition;

    @DatabaseField(columnName = COL_NAME_CID)
    @NotNull
    private String mCid;

    @DatabaseField(columnName = COL_NAME_THUMBNAIL_HTML)
    private String mThumbnailHtml;

    /**
     * Not persisted; decides whether writeToParcel also writes the owning message, and every
     * constructor except the Parcel one leaves it true.
     */
    private boolean mParcelParent = true;

    /**
     * The defaults give a regular attachment with an empty content id, so mCid and mDisposition
     * are non-null as their NotNull marks require.
     */
    public Attach() {
        mCid = "";
        mDisposition = Disposition.ATTACHMENT;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
     * mirrored on the other, or every later field decodes from the wrong bytes.
     */
    private Attach(Parcel in) {
        _id = in.readInt();
        mPartId = in.readString();
        mFileId = in.readString();
        accountName = in.readString();
        mAttachName = in.readString();
        mAttachContentType = in.readString();
        mDownloadLink = in.readString();
        mPrefetchPath = in.readString();
        mShowThumbnails = in.readByte() != 0;
        mAttachBodyLength = in.readLong();
        mAttachContentLength = in.readLong();
        mDisposition = Disposition.values()[in.readInt()];
        mCid = in.readString();
        mParcelParent = in.readByte() != 0;
        mTimesDownloaded = in.readInt();
        mTimesRequested = in.readInt();
        // The parent is present only if the writer had mParcelParent set; this instance is then
        // appended to the restored parent's attach list, so the parent refers back to it.
        if (mParcelParent) {
            mMessageContent = in.readParcelable(MailMessageContent.class.getClassLoader());
            if (mMessageContent != null) {
                mMessageContent.getAttachList().add(this);
            }
        }
        mThumbnailHtml = in.readString();
    }

    /**
     * For inline parts referenced by content id; the disposition is forced to INLINE instead of
     * the default ATTACHMENT.
     */
    public Attach(String partId, @NonNull String cid) {
        mCid = cid;
        mDisposition = Disposition.INLINE;
        mPartId = partId;
    }

    public boolean isParcelParent() {
        return mParcelParent;
    }

    public void setParcelParent(boolean mParcelParent) {
        this.mParcelParent = mParcelParent;
    }

    MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    public void setMessageContent(MailMessageContent mMessageContent) {
        this.mMessageContent = mMessageContent;
    }

    public void setRowId(int _id) {
        this._id = _id;
    }

    String getAttachName() {
        return mAttachName;
    }

    public String getFormattedSize(Context context) {
        // The size is passed as a long to the static overload, so sizes of 2 GiB or more keep
        // their value.
        return getFormattedSize(getFileSizeInBytes(), context);
    }

    public static String getFormattedSize(long fileSizeInBytes, Context context) {
        return FileUtils.formatSize(context, fileSizeInBytes);
    }

    boolean isShowThumbnails() {
        return mShowThumbnails;
    }

    /**
     * Throws NullPointerException when no message content is set, for example after
     * trimForSerialization or on a copy.
     */
    public String getMailId() {
        return mMessageContent.getId();
    }

    long getAttachBodyLength() {
        return mAttachBodyLength;
    }

    String getAttachContentType() {
        return mAttachContentType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAttachName(String attachName) {
        mAttachName = attachName;
    }

    public void setAttachContentType(String attachContentType) {
        mAttachContentType = attachContentType;
    }

    public boolean needShowThumbnail() {
        return mShowThumbnails;
    }

    public void setShowThumbnails(boolean showThumbnails) {
        mShowThumbnails = showThumbnails;
    }

    public void setAttachBodyLength(long attachBodyLength) {
        mAttachBodyLength = attachBodyLength;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String fileId) {
        this.mFileId = fileId;
    }

    public void setAttachContentLength(long attachContentLength) {
        mAttachContentLength = attachContentLength;
    }

    @Override
    public long getContentLength() {
        return mAttachContentLength;
    }

    @Nullable
    public String getThumbnailHtml() {
        return mThumbnailHtml;
    }

    public void setThumbnailHtml(@Nullable String html) {
        this.mThumbnailHtml = html;
    }

    public String getThumbnailUrl(Context context, int previewWidth, int previewHeight) {
        return getThumbnailUrl(context, mPartId, previewWidth, previewHeight);
    }

    /**
     * Sums getFileSizeInBytes over every item, and an empty collection gives 0. For Attach items
     * this is the original body length, so bodies of 100 and 250 bytes give 350.
     */
    public static long calcTotalAttachesSize(Collection<AttachInformation> attachList) {
        long totalSize = 0;
        for (AttachInformation attach : attachList) {
            totalSize += attach.getFileSizeInBytes();
        }
        return totalSize;
    }

    /**
     * Reports the original body length, not mAttachContentLength, which getContentLength returns;
     * isEmpty and getFormattedSize build on this value.
     */
    @Override
    public long getFileSizeInBytes() {
        return mAttachBodyLength;
    }

    @Override
    public String getFullName() {
        return mAttachName;
    }

    @Override
    public String getContentType() {
        return mAttachContentType;
    }

    @Override
    public boolean hasThumbnail() {
        return needShowThumbnail();
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.DEFAULT;
    }

    @Override
    public boolean isUnstableData() {
        return true;
    }

    /**
     * Copies every persisted and parceled value except the owning message content and
     * mParcelParent, which stays at its default of true; the copy has no parent until
     * setMessageContent is called.
     */
    @Override
    public Attach copy() {
        Attach attach = new Attach();
        attach._id = _id;
        attach.mAttachName = mAttachName;
        attach.mAttachBodyLength = mAttachBodyLength;
        attach.mAttachContentType = mAttachContentType;
        attach.mAttachContentLength = mAttachContentLength;
        attach.mShowThumbnails = mShowThumbnails;
        attach.mPartId = mPartId;
        attach.accountName = accountName;
        attach.mFileId = mFileId;
        attach.mTimesDownloaded = mTimesDownloaded;
        attach.mTimesRequested = mTimesRequested;
        attach.mDownloadLink = mDownloadLink;
        attach.mPrefetchPath = mPrefetchPath;
        attach.mThumbnailHtml = mThumbnailHtml;
        attach.mDisposition = mDisposition;
        attach.mCid = mCid;
        return attach;
    }

    @NotNull
    public Disposition getDisposition() {
        return mDisposition;
    }

    public void setDisposition(@NotNull Disposition disposition) {
        mDisposition = disposition;
    }

    @NotNull
    public String getCid() {
        return mCid;
    }

    public void setCid(@NotNull String cid) {
        mCid = cid;
    }

    /**
     * Without a download link, this is the account name concatenated directly with the part id, so
     * account a and part 1.2 give a1.2. Because equals and hashCode use this value, changing the
     * link, account or part id of an instance held in a hash set or used as a map key breaks
     * lookups.
     */
    @Override
    public String getUri() {
        return mDownloadLink == null ? accountName + mPartId : mDownloadLink;
    }

    public String getPrefetchPath() {
        return mPrefetchPath;
    }

    public String getDownloadLink() {
        return mDownloadLink;
    }

    public String getPartId() {
        return mPartId;
    }

    public void setPartId(String partId) {
        mPartId = partId;
    }

    public void setDownloadLink(String downloadLink) {
        mDownloadLink = downloadLink;
    }

    public void setPrefetchPath(String prefetchPath) {
        mPrefetchPath = prefetchPath;
    }

    @Override
    public boolean isEmpty() {
        return getFileSizeInBytes() == 0;
    }

    public void incrementDownloaded() {
        mTimesDownloaded++;
    }

    @Override
    public int getTimesDownloaded() {
        return mTimesDownloaded;
    }

    public void incrementRequested() {
        mTimesRequested++;
    }

    @Override
    public int getTimesRequested() {
        return mTimesRequested;
    }

    @Override
    public Uri buildUri(AttachUriBuilder.AttachUriVisitor visitor) throws UnsupportedEncodingException {
        return visitor.visitAttach(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; the owning message follows
     * only when mParcelParent is true, and the thumbnail HTML always comes last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(mPartId);
        dest.writeString(mFileId);
        dest.writeString(accountName);
        dest.writeString(mAttachName);
        dest.writeString(mAttachContentType);
        dest.writeString(mDownloadLink);
        dest.writeString(mPrefetchPath);
        dest.writeByte((byte) (mShowThumbnails ? 1 : 0));
        dest.writeLong(mAttachBodyLength);
        dest.writeLong(mAttachContentLength);
        dest.writeInt(mDisposition.ordinal());
        dest.writeString(mCid);
        dest.writeByte((byte) (mParcelParent ? 1 : 0));
        dest.writeInt(mTimesDownloaded);
        dest.writeInt(mTimesRequested);
        if (mParcelParent) {
            // The parent is passed this instance through setSkipAttachParcel before it is written;
            // on reading, the constructor adds this instance back to the parent's attach list.
            if (mMessageContent != null) {
                mMessageContent.setSkipAttachParcel(this);
            }
            dest.writeParcelable(mMessageContent, 0);
        }
        dest.writeString(mThumbnailHtml);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // Attach; within one class, equality rests only on getUri().
        if (o == null || getClass() != o.getClass()) return false;

        Attach attach = (Attach) o;

        return getUri().equals(attach.getUri());
    }

    @Override
    public int hashCode() {
        return getUri().hashCode();
    }

    @Override
    public Integer getGeneratedId() {
        return _id;
    }

    @Override
    public String getId() {
        return mPartId;
    }

    @Override
    public void setGeneratedId(Integer value) {
        setRowId(value);
    }

    @Override
    public void setId(String value) {
        mPartId = value;
    }

    /**
     * Names the generated integer key column, not the BaseColumns _id column that holds the part
     * id.
     */
    @Override
    public String getIdColumn() {
        return "id";
    }

    /**
     * Drops the parent link so the entity can be serialized on its own; getMailId then throws
     * until a parent is set again.
     */
    @Override
    public void trimForSerialization() {
        mMessageContent = null;
    }

    /**
     * Scheme and host come from the attach_preview preference, falling back to string resources.
     * The ps parameter takes the larger preview side, so 320 by 240 gives ps=320; preview, full
     * and exif are fixed at 1, and channel is empty.
     */
    public static String getThumbnailUrl(Context context, String partId, int previewWidth, int previewHeight) {
        Uri.Builder builder = new PreferenceHostProvider(
                context,
                PREF_ATTACH_PREVIEW,
                R.string.attach_preview_default_scheme,
                R.string.attach_preview_default_host
        ).getUrlBuilder();

        builder = addId(builder, partId)
                .appendPath("cgi-bin")
                .appendPath("readmsg")
                .appendEncodedPath("thumbnail.jpg")
                .appendQueryParameter("mode", "attachment")
                .appendQueryParameter("channel", "")
                .appendQueryParameter("preview", String.valueOf(1))
                .appendQueryParameter("full", String.valueOf(1))
                .appendQueryParameter("ps", String.valueOf(Math.max(previewWidth, previewHeight)))
                .appendQueryParameter("exif", String.valueOf(1))
                .appendQueryParameter("device_year", String.valueOf(FacebookAge.getDeviceYear()));
        return builder.build().toString();
    }

    /**
     * A part id containing a colon is split at its last colon into id and tnef_id: 5:2 gives id=5
     * and tnef_id=2, and a:b:c gives id=a:b and tnef_id=c. Without a colon, the whole value is
     * sent as id.
     */
    @NonNull
    private static Uri.Builder addId(@NonNull Uri.Builder uriBuilder,
                                     @NonNull String id) {
        if (id.contains(":")) {
            int colonPos = id.lastIndexOf(":");
            uriBuilder.appendQueryParameter("id", id.substring(0, colonPos));
            //TNEF attaches
            uriBuilder.appendQueryParameter("tnef_id", id.substring(colonPos + 1));
        } else {
            uriBuilder.appendQueryParameter("id", id);
        }
        return uriBuilder;
    }
}
