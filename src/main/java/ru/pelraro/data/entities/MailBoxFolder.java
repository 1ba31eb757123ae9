package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EnumHolderType;
import ru.pelraro.logic.content.EnumShareType;
import ru.pelraro.logic.content.FolderType;

/**
 * ORMLite entity for a folder of an account's mailbox. A folder is known by its server id (the _id
 * column) within its account; the generated id is only the row's key in the table.
 */
@DatabaseTable(tableName = MailBoxFolder.TABLE_NAME)
public class MailBoxFolder extends ContextualMailBoxFolder implements Identifier<Long>, Serializable, Comparable<MailBoxFolder> {
    private static final long serialVersionUID = -2658433546376716415L;

    public static final String TABLE_NAME = "folder";

    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/account");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.folder";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.folder";

    private static final long INBOX_ID = 0L;
    private static final long SPAM_ID = 950L;
    private static final long SENT_ID = 500000L;
    private static final long DRAFTS_ID = 500001L;
    private static final long TRASH_ID = 500002L;
    private static final long TO_MYSELF_ID = 500015L;
    /**
     * Mail waiting here for a parent's approval is marked unread when moved on to a folder the
     * child may see.
     */
    private static final long ON_CHECK_ID = 500017L;

    @DatabaseField(columnName = "id", generatedId = true)
    private Integer mGeneratedId;

    @DatabaseField(columnName = "_id", uniqueCombo = true)
    private Long mId;

    @DatabaseField(columnName = "account", uniqueCombo = true, indexName = "mailbox_folder_account_index")
    private String mAccountName;

    @DatabaseField(columnName = "name")
    private String mName;

    @DatabaseField(columnName = "full_name")
    private String mFullName;

    @DatabaseField(columnName = "index")
    private int mIndex;

    @DatabaseField(columnName = "order_n")
    private int mOrderNumber;

    @DatabaseField(columnName = "access_type")
    private int mAccessType;

    @DatabaseField(columnName = "parent_id")
    private Long mParentId;

    @DatabaseField(columnName = "has_sub_folders")
    private boolean mSubFolder;

    @DatabaseField(columnName = "folder_nesting_level", canBeNull = false)
    private int mNestingLevel;

    @DatabaseField(columnName = "msg_count")
    private int mMessagesCount;

    @DatabaseField(columnName = "unread_count")
    private int mUnreadMessagesCount;

    @DatabaseField(columnName = "threads_count")
    private int mThreadsCount;

    @DatabaseField(columnName = "unread_threads_count")
    private int mUnreadThreadsCount;

    @DatabaseField(columnName = "last_message_id")
    private String mLastMessageId;

    @DatabaseField(columnName = "messages_last_modified")
    private long mMessagesLastModified;

    @DatabaseField(columnName = "threads_last_modified")
    private long mThreadsLastModified;

    @DatabaseField(columnName = "server_last_modified")
    private long mServerLastModified;

    @DatabaseField(columnName = "server_last_message_id")
    private String mServerLastMessageId = "";

    @DatabaseField(columnName = "mark_time")
    private long mMarkTime;

    @DatabaseField(columnName = "move_time")
    private long mMoveTime;

    @DatabaseField(columnName = "system")
    private boolean mIsSystem;

    @DatabaseField(columnName = "metathread")
    private boolean mIsMetaThread;

    @DatabaseField(columnName = "is_archive")
    private boolean mIsArchive;

    @DatabaseField(columnName = "is_synced")
    private boolean mIsSynced = true;

    @DatabaseField(columnName = "collector_id")
    private long mCollectorId;

    @DatabaseField(columnName = "owner")
    private String mOwner;

    @DatabaseField(columnName = "share", canBeNull = false)
    private String mShareType = EnumShareType.NONE.getType();

    @DatabaseField(columnName = "type", canBeNull = false)
    private String mType = FolderType.USER.getType();

    public MailBoxFolder() {
    }

    public MailBoxFolder(String name, Long id) {
        mName = name;
        mId = id;
    }

    /**
     * A folder of a shared mailbox, named by the owner whose grants apply to it.
     */
    public MailBoxFolder(String name, Long id, String owner) {
        this(name, id);
        mOwner = owner;
    }

    public MailBoxFolder(MailBoxFolder original) {
        map(original, this);
        mGeneratedId = original.mGeneratedId;
        mLastMessageId = original.mLastMessageId;
        mMessagesLastModified = original.mMessagesLastModified;
        mThreadsLastModified = original.mThreadsLastModified;
        mMarkTime = original.mMarkTime;
        mMoveTime = original.mMoveTime;
        mIsSynced = original.mIsSynced;
    }

    /**
     * Copies what the server tells about a folder onto a stored one; the row key and what is
     * kept locally (loading marks, sync state) stay as they are.
     */
    public static void map(MailBoxFolder from, MailBoxFolder to) {
        to.mId = from.mId;
        to.mAccountName = from.mAccountName;
        to.mName = from.mName;
        to.mFullName = from.mFullName;
        to.mIndex = from.mIndex;
        to.mOrderNumber = from.mOrderNumber;
        to.mAccessType = from.mAccessType;
        to.mParentId = from.mParentId;
        to.mSubFolder = from.mSubFolder;
        to.mNestingLevel = from.mNestingLevel;
        to.mMessagesCount = from.mMessagesCount;
        to.mUnreadMessagesCount = from.mUnreadMessagesCount;
        to.mThreadsCount = from.mThreadsCount;
        to.mUnreadThreadsCount = from.mUnreadThreadsCount;
        to.mServerLastModified = from.mServerLastModified;
        to.mServerLastMessageId = from.mServerLastMessageId;
        to.mIsSystem = from.mIsSystem;
        to.mIsMetaThread = from.mIsMetaThread;
        to.mIsArchive = from.mIsArchive;
        to.mCollectorId = from.mCollectorId;
        to.mOwner = from.mOwner;
        to.mShareType = from.mShareType;
        to.mType = from.mType;
    }

    public static long trashFolderId() {
        return TRASH_ID;
    }

    public static FolderType trashFolderType() {
        return FolderType.TRASH;
    }

    /**
     * The type of a folder known by its id alone, as the folder table's migration assigns them;
     * any other id is a user folder.
     */
    private static FolderType knownFolderType(long folderId) {
        if (folderId == INBOX_ID) {
            return FolderType.INBOX;
        } else if (folderId == SPAM_ID) {
            return FolderType.SPAM;
        } else if (folderId == SENT_ID) {
            return FolderType.SENT;
        } else if (folderId == DRAFTS_ID) {
            return FolderType.DRAFTS;
        } else if (folderId == TRASH_ID) {
            return FolderType.TRASH;
        } else if (folderId == TO_MYSELF_ID) {
            return FolderType.TO_MYSELF;
        }
        return FolderType.USER;
    }

    /**
     * Spam, trash and drafts list single mails, never threads.
     */
    public static boolean isThreadEnabled(long folderId) {
        return folderId != SPAM_ID && folderId != TRASH_ID && folderId != DRAFTS_ID;
    }

    /**
     * Reminders are set on received mail only: not in sent, drafts, spam or trash.
     */
    public static boolean isReminderAvailable(long folderId) {
        return folderId != SENT_ID && folderId != DRAFTS_ID && folderId != SPAM_ID && folderId != TRASH_ID;
    }

    /**
     * Whether a child's mail moved there is meant to be read: not spam, trash or the folder of mail
     * waiting for a parent's check.
     */
    public static boolean isChildAllowedFolder(long folderId) {
        return folderId != SPAM_ID && folderId != TRASH_ID && folderId != ON_CHECK_ID;
    }

    /**
     * The name analytics report a folder by: its type for the well-known folders, else "user".
     */
    public static String getStatisticName(Long folderId) {
        return folderId == null ? FolderType.USER.getType() : knownFolderType(folderId).getType();
    }

    /**
     * The app's own name of a well-known folder, or null for any other folder.
     */
    public static String getName(Context context, long folderId) {
        switch (knownFolderType(folderId)) {
            case INBOX:
                return context.getString(com.my.mail.R.string.mailbox_incoming);
            case SPAM:
                return context.getString(com.my.mail.R.string.mailbox_spam);
            case SENT:
                return context.getString(com.my.mail.R.string.mailbox_sent);
            case DRAFTS:
                return context.getString(com.my.mail.R.string.mailbox_drafts);
            case TRASH:
                return context.getString(com.my.mail.R.string.trash_folder);
            case TO_MYSELF:
                return context.getString(com.my.mail.R.string.to_myself_meta_thread_folder);
            default:
                return null;
        }
    }

    /**
     * A system folder shows the app's own name where it has one, any other folder its stored name.
     */
    @Override
    public String getName(Context context) {
        String name = mIsSystem && mId != null ? getName(context, mId) : null;
        return name != null ? name : mName;
    }

    /**
     * Drops the loading marks, so the next check loads the folder's mails and threads anew.
     */
    public void resetLastModified() {
        mMessagesLastModified = 0;
        mThreadsLastModified = 0;
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        mId = id;
    }

    /**
     * The folder's own id is used as its holder id.
     */
    @Override
    public Long getHolderId() {
        return mId;
    }

    /**
     * A stored folder carries no holder type; only entries built with one have it.
     */
    @Override
    public EnumHolderType getHolderType() {
        throw new UnsupportedOperationException("getHolderType doesn't supported for " + MailBoxFolder.class + " id = " + mId);
    }

    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    public void setGeneratedId(Integer generatedId) {
        mGeneratedId = generatedId;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getAccessType() {
        return mAccessType;
    }

    public void setAccessType(int accessType) {
        mAccessType = accessType;
    }

    /**
     * Any access type but 0 asks for the folder's password before it opens.
     */
    public boolean isAccessRestricted() {
        return mAccessType != 0;
    }

    public Long getParentId() {
        return mParentId;
    }

    public void setParentId(Long parentId) {
        mParentId = parentId;
    }

    public boolean isSubFolder() {
        return mSubFolder;
    }

    public void setSubFolder(boolean subFolder) {
        mSubFolder = subFolder;
    }

    public boolean hasParent() {
        return mSubFolder;
    }

    public int getNestingLevel() {
        return mNestingLevel;
    }

    public void setNestingLevel(int nestingLevel) {
        mNestingLevel = nestingLevel;
    }

    public int getMessagesCount() {
        return mMessagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        mMessagesCount = messagesCount;
    }

    public int getUnreadMessagesCount() {
        return mUnreadMessagesCount;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount) {
        mUnreadMessagesCount = unreadMessagesCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadMessagesCount = unreadCount;
    }

    public int getThreadsCount() {
        return mThreadsCount;
    }

    public String getLastMessageId() {
        return mLastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        mLastMessageId = lastMessageId;
    }

    public long getMessagesLastModified() {
        return mMessagesLastModified;
    }

    public void setMessagesLastModified(long messagesLastModified) {
        mMessagesLastModified = messagesLastModified;
    }

    public long getThreadsLastModified() {
        return mThreadsLastModified;
    }

    public void setThreadsLastModified(long threadsLastModified) {
        mThreadsLastModified = threadsLastModified;
    }

    public long getServerLastModified() {
        return mServerLastModified;
    }

    public String getServerLastMessageId() {
        return mServerLastMessageId;
    }

    public void setServerLastMessageId(String serverLastMessageId) {
        mServerLastMessageId = serverLastMessageId;
    }

    public boolean isSystem() {
        return mIsSystem;
    }

    public void setIsSystem(boolean isSystem) {
        mIsSystem = isSystem;
    }

    public boolean isArchive() {
        return mIsArchive;
    }

    public boolean isSynced() {
        return mIsSynced;
    }

    public long getCollectorId() {
        return mCollectorId;
    }

    public void setCollectorId(long collectorId) {
        mCollectorId = collectorId;
    }

    public String getOwner() {
        return mOwner;
    }

    public EnumShareType getShareType() {
        return EnumShareType.fromType(mShareType);
    }

    public boolean isShared() {
        return getShareType() != EnumShareType.NONE;
    }

    /**
     * The stored type name; {@link #getFolderType()} gives it as a FolderType.
     */
    public String getType() {
        return mType;
    }

    public FolderType getFolderType() {
        return FolderType.fromType(mType);
    }

    /**
     * Folders sort in the server's order, kept in their index.
     */
    @Override
    public int compareTo(MailBoxFolder other) {
        return Integer.compare(getIndex(), other.getIndex());
    }

    /**
     * Folders are equal when everything map copies is; a folder whose counters or name changed is
     * no longer equal to its older copy (the app's own loading and sync marks don't count).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MailBoxFolder that = (MailBoxFolder) o;
        return mIndex == that.mIndex && mOrderNumber == that.mOrderNumber && mAccessType == that.mAccessType
                && mSubFolder == that.mSubFolder && mNestingLevel == that.mNestingLevel
                && mMessagesCount == that.mMessagesCount && mUnreadMessagesCount == that.mUnreadMessagesCount
                && mThreadsCount == that.mThreadsCount && mUnreadThreadsCount == that.mUnreadThreadsCount
                && mServerLastModified == that.mServerLastModified
                && mIsSystem == that.mIsSystem && mIsMetaThread == that.mIsMetaThread
                && mIsArchive == that.mIsArchive && mCollectorId == that.mCollectorId
                && Objects.equals(mId, that.mId) && Objects.equals(mAccountName, that.mAccountName)
                && Objects.equals(mName, that.mName) && Objects.equals(mFullName, that.mFullName)
                && Objects.equals(mParentId, that.mParentId)
                && Objects.equals(mServerLastMessageId, that.mServerLastMessageId)
                && Objects.equals(mOwner, that.mOwner) && Objects.equals(mShareType, that.mShareType)
                && Objects.equals(mType, that.mType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mId, mAccountName);
    }

    @Override
    public String toString() {
        return "MailBoxFolder{id=" + mId + ", account=" + mAccountName + ", name=" + mName + "}";
    }

    public void setServerLastModified(long serverLastModified) {
        mServerLastModified = serverLastModified;
    }
}
