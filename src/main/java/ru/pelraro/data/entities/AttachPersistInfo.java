/*
 * Persists one mail attachment's metadata as an ORMLite row, keyed by a generated long id and
 * optionally linked to saved send parameters. Rows are built from a MailAttacheEntry, which fills
 * the file and thumbnail fields but leaves id and category unset, or copied from another row with
 * copy(). Category and source type are stored by enum name. The send-parameters link is a foreign
 * column that ORMLite refreshes on load and indexes for lookups by parent. Equality covers the id
 * and every scalar field, but not that link.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.content.MailAttacheEntry;

@SuppressWarnings("PMD.TooManyMethods")
@DatabaseTable(tableName = AttachPersistInfo.TABLE_NAME)
public class AttachPersistInfo implements BaseColumns, Identifier<Long>, Serializable, Copyable<AttachPersistInfo> {

    private static final long serialVersionUID = 5430601357958507280L;

    /**
     * Stored by name through ENUM_STRING, so constants may be reordered freely, but renaming one
     * breaks rows saved under the old name.
     */
    public enum Category {
        INITIAL,
        INLINE,
        ADDED,
        EXISTING_ON_SERVER,
        REMOVED,
        UPLOAD_TO_CLOUD
    }

    public static final String TABLE_NAME = "attach_persist_info";
    public static final String COL_NAME_SIZE = "size";
    public static final String COL_NAME_URI  = "uri";
    public static final String COL_NAME_FULL_NAME  = "full_name";
    public static final String COL_NAME_FILE_PATH  = "file_path";
    public static final String COL_NAME_PART_ID = "part_id";
    public static final String COL_NAME_FILE_ID = "file_id";
    public static final String COL_NAME_CID = "cid";
    public static final String COL_NAME_TYPE = "type";
    public static final String COL_NAME_IS_LOCAL = "is_local";
    public static final String COL_NAME_HAS_THUMBNAIL = "has_thumbnail";
    public static final String COL_NAME_SOURCE_TYPE = "source_type";
    public static final String COL_NAME_SCALE_FACTOR = "scale_factor";
    public static final String COL_NAME_SCALED_SIZE = "scaled_size";
    public static final String COL_NAME_CATEGORY = "category";

    /**
     * Column holding the foreign key to the parent send parameters; the index below is named after
     * it.
     */
    public static final String SEND_PARAMS_ID = "send_params_id";
    /**
     * Index name built from the table name, here "attach_persist_info_send_params_index", so it
     * stays distinct from index names derived from other tables.
     */
    public static final String SEND_PARAMS_ID_INDEX = TABLE_NAME + "_send_params_index";

    /**
     * Key column is named "id" rather than BaseColumns._ID; as a primitive it reads 0 until the
     * database assigns a value on insert.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;

    @DatabaseField(columnName = COL_NAME_SIZE)
    private long mSize;

    @DatabaseField(columnName = COL_NAME_URI)
    private String mUri;

    @DatabaseField(columnName = COL_NAME_FULL_NAME)
    private String mFullName;

    @DatabaseField(columnName = COL_NAME_FILE_PATH)
    private String mFilePath;

    @DatabaseField(columnName = COL_NAME_PART_ID)
    private String mPartId;

    @DatabaseField(columnName = COL_NAME_FILE_ID)
    private String mFileId;

    @DatabaseField(columnName = COL_NAME_CID)
    private String mCid;

    @DatabaseField(columnName = COL_NAME_TYPE)
    private String mType;

    @DatabaseField(columnName = COL_NAME_IS_LOCAL)
    private boolean mIsLocal;

    @DatabaseField(columnName = COL_NAME_HAS_THUMBNAIL)
    private boolean mHasThumbnail;

    /**
     * Stored by constant name; null is allowed, and equals treats null as matching only null.
     */
    @DatabaseField(columnName = COL_NAME_SOURCE_TYPE, dataType = DataType.ENUM_STRING)
    private MailAttacheEntry.SourceType mSourceType;

    @DatabaseField(columnName = COL_NAME_SCALE_FACTOR)
    private int mScaleFactor;

    @DatabaseField(columnName = COL_NAME_SCALED_SIZE)
    private long mScaledSize;

    @DatabaseField(columnName = COL_NAME_CATEGORY, dataType = DataType.ENUM_STRING)
    private Category mCategory;

    /**
     * foreignAutoRefresh makes ORMLite load the full parent row with each loaded attachment, at
     * the cost of an extra query per row; the named index speeds up finding all attachments of one
     * parent.
     */
    @DatabaseField(columnName = SEND_PARAMS_ID, foreign = true, foreignAutoRefresh = true, indexName = SEND_PARAMS_ID_INDEX)
    private SendMessagePersistParamsImpl mSendMessagePersistParams;


    public AttachPersistInfo(){
    }

    /**
     * Copies the id and every scalar field; the send-parameters link is left null, so a copy has
     * no parent until setSendMessagePersistParams is called.
     */
    public AttachPersistInfo(AttachPersistInfo attachPersistInfo) {
        _id = attachPersistInfo._id;
        mSize = attachPersistInfo.mSize;
        mUri = attachPersistInfo.mUri;
        mFullName = attachPersistInfo.mFullName;
        mFilePath = attachPersistInfo.mFilePath;
        mPartId = attachPersistInfo.mPartId;
        mFileId = attachPersistInfo.mFileId;
        mCid = attachPersistInfo.mCid;
        mType = attachPersistInfo.mType;
        mIsLocal = attachPersistInfo.mIsLocal;
        mHasThumbnail = attachPersistInfo.mHasThumbnail;
        mSourceType = attachPersistInfo.mSourceType;
        mScaleFactor = attachPersistInfo.mScaleFactor;
        mScaledSize = attachPersistInfo.mScaledSize;
        mCategory = attachPersistInfo.mCategory;
        mSourceType = attachPersistInfo.mSourceType;
    }

    /**
     * Id stays 0, and category and the send-parameters link stay null until they are set
     * separately; the id arrives only when the row is inserted.
     */
    public AttachPersistInfo(MailAttacheEntry mailAttache) {
        mSize = mailAttache.getSize();
        mUri = mailAttache.getUri();
        mFullName = mailAttache.getFullName();
        mFilePath = mailAttache.getFilePath();
        mPartId = mailAttache.getPartId();
        mFileId = mailAttache.getFileId();
        mCid = mailAttache.getCid();
        mType = mailAttache.getType();
        mIsLocal = mailAttache.isLocal();
        mHasThumbnail = mailAttache.hasThumbnail();
        mSourceType = mailAttache.getSourceType();
        mScaleFactor = mailAttache.getScaleFactor();
        mScaledSize = mailAttache.getScaledSize();
    }

    @Override
    public AttachPersistInfo copy() {
        return new AttachPersistInfo(this);
    }

    /**
     * Boxes the primitive, so this never returns null; an unsaved row reports 0.
     */
    @Override
    public Long getId() {
        return _id;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getPartId() {
        return mPartId;
    }

    public void setPartId(String partId) {
        mPartId = partId;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public String getCid() {
        return mCid;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public boolean isLocal() {
        return mIsLocal;
    }

    public void setLocal(boolean local) {
        mIsLocal = local;
    }

    public boolean isHasThumbnail() {
        return mHasThumbnail;
    }

    public void setHasThumbnail(boolean hasThumbnail) {
        mHasThumbnail = hasThumbnail;
    }

    public MailAttacheEntry.SourceType getSourceType() {
        return mSourceType;
    }

    public void setSourceType(MailAttacheEntry.SourceType sourceType) {
        mSourceType = sourceType;
    }

    public int getScaleFactor() {
        return mScaleFactor;
    }

    public void setScaleFactor(int scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public long getScaledSize() {
        return mScaledSize;
    }

    public void setScaledSize(long scaledSize) {
        mScaledSize = scaledSize;
    }

    public Category getCategory() {
        return mCategory;
    }

    public void setCategory(Category category) {
        mCategory = category;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    @Override
    public void setId(Long id) {
        _id = id;
    }

    public SendMessagePersistParamsImpl getSendMessagePersistParams() {
        return mSendMessagePersistParams;
    }

    public void setSendMessagePersistParams(SendMessagePersistParamsImpl sendMessagePersistParams) {
        mSendMessagePersistParams = sendMessagePersistParams;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttachPersistInfo that = (AttachPersistInfo) o;

        if (_id != that._id) return false;
        if (mSize != that.mSize) return false;
        if (mScaledSize != that.mScaledSize) return false;
        if (mScaleFactor != that.mScaleFactor) return false;
        if (mIsLocal != that.mIsLocal) return false;
        if (mHasThumbnail != that.mHasThumbnail) return false;
        if (mUri != null ? !mUri.equals(that.mUri) : that.mUri != null) return false;
        if (mFullName != null ? !mFullName.equals(that.mFullName) : that.mFullName != null)
            return false;
        if (mFilePath != null ? !mFilePath.equals(that.mFilePath) : that.mFilePath != null)
            return false;
        if (mPartId != null ? !mPartId.equals(that.mPartId) : that.mPartId != null) return false;
        if (mFileId != null ? !mFileId.equals(that.mFileId) : that.mFileId != null) return false;
        if (mCid != null ? !mCid.equals(that.mCid) : that.mCid != null) return false;
        if (mType != null ? !mType.equals(that.mType) : that.mType != null) return false;
        if (mCategory != that.mCategory) return false;
        return mSourceType == that.mSourceType;

    }

    @Override
    public int hashCode() {
        int result = (int) (_id ^ (_id >>> 32));
        result = 31 * result + (int) (mSize ^ (mSize >>> 32));
        result = 31 * result + (int) (mScaledSize ^ (mScaledSize >>> 32));
        result = 31 * result + mScaleFactor;
        result = 31 * result + (mUri != null ? mUri.hashCode() : 0);
        result = 31 * result + (mFullName != null ? mFullName.hashCode() : 0);
        result = 31 * result + (mFilePath != null ? mFilePath.hashCode() : 0);
        result = 31 * result + (mPartId != null ? mPartId.hashCode() : 0);
        result = 31 * result + (mFileId != null ? mFileId.hashCode() : 0);
        result = 31 * result + (mCid != null ? mCid.hashCode() : 0);
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        result = 31 * result + (mIsLocal ? 1 : 0);
        result = 31 * result + (mHasThumbnail ? 1 : 0);
        result = 31 * result + (mCategory != null ? mCategory.hashCode() : 0);
        result = 31 * result + (mSourceType != null ? mSourceType.hashCode() : 0);
        return result;
    }
}
