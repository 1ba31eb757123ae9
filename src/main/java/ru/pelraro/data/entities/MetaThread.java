/*
 * Persists one summary row per mail folder in the meta_threads table through ORMLite and presents
 * it to list code as a MailListItem whose id is the folder id. The last domains and last senders
 * are kept as JSON text: setters HTML-escape it before storing, and getters unescape and parse it
 * again, so callers only see lists. The greater of the server and local last message ids, compared
 * as strings, drives both getLastMessageId and the descending order of compareTo. Equality and
 * hashing cover every stored column except the generated row id. Static helpers build the
 * per-account content URI and convert millisecond dates to seconds.
 */
package ru.pelraro.data.entities;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.utils.JsonUtils;
import ru.pelraro.utils.StringEscapeUtils;

/**
 * Each annotated instance field below is one column. Columns marked canBeNull = false are declared
 * non-null, so mAccount and mPriority, which start out null, need values before the row is stored.
 */
@DatabaseTable(tableName = MetaThread.TABLE_NAME)
public class MetaThread implements MailListItem<Long>, Comparable<MetaThread>, Serializable {

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.meta_threads";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.meta_threads";
    public static final String TABLE_NAME = "meta_threads";
    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_CATEGORY = "category";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_FOLDER_NAME = "folder_name";
    public static final String COL_NAME_LAST_DOMAINS = "last_domains";
    public static final String COL_NAME_LAST_SENDERS = "last_senders";
    public static final String COL_NAME_NEW_EMAILS_COUNT = "new_emails_count";
    public static final String COL_NAME_MESSAGES_COUNT = "messages_count";
    public static final String COL_NAME_DATE = "date";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_UNREAD_COUNT = "unread_count";
    public static final String COL_NAME_SERVER_LAST_MESSAGE_ID = "server_last_message_id";
    public static final String COL_NAME_LOCAL_LAST_MESSAGE_ID = "local_last_message_id";
    public static final int ALREADY_MOVED_VALUE = -1;
    private static final String CONTENT_URI_PATH = "meta_threads";
    /**
     * Base of every URI built by getContentUri; the account and the table path are appended after
     * it.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/account");
    private static final long serialVersionUID = 1116083797217250519L;

    public MetaThread() {
    }

    /**
     * Copy constructor that copies every field, including the generated row id, so the copy maps
     * to the same database row. String fields are shared by reference, which is harmless because
     * strings are immutable.
     */
    public MetaThread(final MetaThread metaThread) {
        mId = metaThread.mId;
        mAccount = metaThread.mAccount;
        mCategory = metaThread.mCategory;
        mFolderId = metaThread.mFolderId;
        mFolderName = metaThread.mFolderName;
        mLastDomains = metaThread.mLastDomains;
        mLastSenders = metaThread.mLastSenders;
        mNewEmailsCount = metaThread.mNewEmailsCount;
        mMessagesCount = metaThread.mMessagesCount;
        mDate = metaThread.mDate;
        mPriority = metaThread.mPriority;
        mServerLastMessageId = metaThread.mServerLastMessageId;
        mLocalLastMessageId = metaThread.mLocalLastMessageId;
        mUnreadCount = metaThread.mUnreadCount;
    }

    /**
     * Database row id that ORMLite fills in on insert, exposed through getGeneratedId. It is not
     * the MailListItem id, which is the folder id.
     */
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COL_NAME_CATEGORY, canBeNull = false)
    private String mCategory = "";

    @DatabaseField(columnName = "account", canBeNull = false)
    private String mAccount;

    @DatabaseField(columnName = COL_NAME_FOLDER_ID, canBeNull = false)
    private long mFolderId;

    @DatabaseField(columnName = COL_NAME_FOLDER_NAME, canBeNull = false)
    private String mFolderName = "";

    /**
     * The default is stored as produced, without the HTML escaping that setLastDomains applies;
     * getLastDomains unescapes before parsing either way.
     */
    @DatabaseField(columnName = COL_NAME_LAST_DOMAINS, canBeNull = false)
    private String mLastDomains = JsonUtils.listToJsonString(Collections.emptyList());

    /**
     * Starts as "[]", the text serializeLastSenders produces for an empty list, and is not
     * escaped, unlike values written by setLastSenders.
     */
    @DatabaseField(columnName = COL_NAME_LAST_SENDERS, canBeNull = false)
    private String mLastSenders = serializeLastSenders(Collections.emptyList());

    @DatabaseField(columnName = COL_NAME_NEW_EMAILS_COUNT, canBeNull = false)
    private int mNewEmailsCount;

    @DatabaseField(columnName = COL_NAME_MESSAGES_COUNT, canBeNull = false)
    private int mMessagesCount;

    @DatabaseField(columnName = COL_NAME_DATE, canBeNull = false)
    private long mDate;

    @DatabaseField(columnName = COL_NAME_PRIORITY, canBeNull = false)
    private MailPriority mPriority;

    /**
     * Defaults to an empty string, so getLastMessageId can compare the two ids before either is
     * set. An empty string sorts before any non-empty id, so the other id wins.
     */
    @DatabaseField(columnName = COL_NAME_SERVER_LAST_MESSAGE_ID, canBeNull = false)
    private String mServerLastMessageId = "";

    @DatabaseField(columnName = COL_NAME_LOCAL_LAST_MESSAGE_ID, canBeNull = false)
    private String mLocalLastMessageId = "";

    @DatabaseField(columnName = COL_NAME_UNREAD_COUNT, canBeNull = false)
    private long mUnreadCount;

    //region: setters and getters

    public String getAccount() {
        return mAccount;
    }

    @NonNull
    public String getCategory() {
        return mCategory;
    }

    public long getDate() {
        return mDate;
    }

    public long getFolderId() {
        return mFolderId;
    }

    @NonNull
    public String getFolderName() {
        return mFolderName;
    }

    @Override
    public Integer getGeneratedId() {
        return mId;
    }

    /**
     * The MailListItem id is the folder id, not the row id, so two rows for the same folder report
     * the same id.
     */
    @Override
    public Long getId() {
        return mFolderId;
    }

    @NonNull
    public List<String> getLastDomains() {
        // Reverses setLastDomains by unescaping the stored text and then parsing the JSON. Edits
        // to the returned list do not change the field until the list is passed back to
        // setLastDomains.
        return JsonUtils.jsonStringToList(StringEscapeUtils.unescapeHtml(mLastDomains));
    }

    public String getLastMessageId() {
        // Picks the greater id by String.compareTo, and a tie goes to the local id. For example,
        // server "0120" and local "0119" give "0120". The ordering is lexicographic, character by
        // character, not numeric.
        return mServerLastMessageId.compareTo(mLocalLastMessageId) > 0 ? mServerLastMessageId : mLocalLastMessageId;
    }

    @NonNull
    public List<LastSender> getLastSenders() {
        // Reverses setLastSenders: unescapes the text, then parses it with deserializeLastSenders,
        // which returns whatever senders it read before any malformed part.
        return deserializeLastSenders(StringEscapeUtils.unescapeHtml(mLastSenders));
    }

    public String getLocalLastMessageId() {
        return mLocalLastMessageId;
    }

    public int getMessagesCount() {
        return mMessagesCount;
    }

    public int getNewEmailsCount() {
        return mNewEmailsCount;
    }

    public MailPriority getPriority() {
        return mPriority;
    }

    public String getServerLastMessageId() {
        return mServerLastMessageId;
    }

    public long getUnreadCount() {
        return mUnreadCount;
    }

    public boolean isUnread() {
        // Only a positive count means unread; zero or a negative value reads as read.
        return mUnreadCount > 0;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public void setCategory(@NonNull String category) {
        mCategory = category;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public void setFolderId(long folderId) {
        mFolderId = folderId;
    }

    public void setFolderName(@NonNull String folderName) {
        mFolderName = folderName;
    }

    @Override
    public void setGeneratedId(Integer generatedId) {
        mId = generatedId;
    }

    @Override
    public void setId(Long id) {
        // Writes the folder id, matching getId. The generated row id changes only through
        // setGeneratedId.
        mFolderId = id;
    }

    public void setLastDomains(@NonNull List<String> lastDomains) {
        // Converts the list to JSON first and HTML-escapes the result; getLastDomains applies the
        // reverse steps in the reverse order.
        mLastDomains = StringEscapeUtils.escapeHtml(JsonUtils.listToJsonString(lastDomains));
    }

    public void setLastSenders(@NonNull List<LastSender> lastSenders) {
        // Serializes to a JSON array of objects with name, unread and subject keys, then
        // HTML-escapes it; getLastSenders undoes both steps.
        mLastSenders = StringEscapeUtils.escapeHtml(serializeLastSenders(lastSenders));
    }

    public void setLocalLastMessageId(String localLastMessageId) {
        mLocalLastMessageId = localLastMessageId;
    }

    public void setMessagesCount(int messagesCount) {
        mMessagesCount = messagesCount;
    }

    public void setNewEmailsCount(int newEmailsCount) {
        mNewEmailsCount = newEmailsCount;
    }

    public void setPriority(MailPriority priority) {
        mPriority = priority;
    }

    public void setServerLastMessageId(String serverLastMessageId) {
        mServerLastMessageId = serverLastMessageId;
    }

    public void setUnreadCount(long unreadCount) {
        mUnreadCount = unreadCount;
    }

//endregion

    @Override
    public int compareTo(@NonNull MetaThread another) {
        // The swapped operands give descending order by getLastMessageId, so ids "b" and "a" sort
        // as "b", "a". Two threads with equal last ids compare as 0 even when equals returns
        // false.
        return another.getLastMessageId().compareTo(getLastMessageId());
    }

    /**
     * Compares every persisted column except the generated row id mId, so two objects holding
     * identical contents are equal even if they belong to different rows.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MetaThread that = (MetaThread) o;

        if (mFolderId != that.mFolderId) return false;
        if (mNewEmailsCount != that.mNewEmailsCount) return false;
        if (mMessagesCount != that.mMessagesCount) return false;
        if (mDate != that.mDate) return false;
        if (mUnreadCount != that.mUnreadCount) return false;
        if (mAccount != null ? !mAccount.equals(that.mAccount) : that.mAccount != null)
            return false;
        if (mCategory != null ? !mCategory.equals(that.mCategory) : that.mCategory != null)
            return false;
        if (mFolderName != null ? !mFolderName.equals(that.mFolderName) : that.mFolderName != null)
            return false;
        if (mLastDomains != null ? !mLastDomains.equals(that.mLastDomains) : that.mLastDomains != null)
            return false;
        if (mLastSenders != null ? !mLastSenders.equals(that.mLastSenders) : that.mLastSenders != null)
            return false;
        if (mPriority != that.mPriority) return false;
        if (mServerLastMessageId != null ? !mServerLastMessageId.equals(that.mServerLastMessageId) : that.mServerLastMessageId != null)
            return false;
        return mLocalLastMessageId != null ? mLocalLastMessageId.equals(that.mLocalLastMessageId) : that.mLocalLastMessageId == null;
    }

    @Override
    public int hashCode() {
        int result = mAccount != null ? mAccount.hashCode() : 0;
        result = 31 * result + (mCategory != null ? mCategory.hashCode() : 0);
        // Each long field is folded into an int by XOR of its high and low halves, the same scheme
        // Long.hashCode uses; the field set matches equals.
        result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
        result = 31 * result + (mFolderName != null ? mFolderName.hashCode() : 0);
        result = 31 * result + (mLastDomains != null ? mLastDomains.hashCode() : 0);
        result = 31 * result + (mLastSenders != null ? mLastSenders.hashCode() : 0);
        result = 31 * result + mNewEmailsCount;
        result = 31 * result + mMessagesCount;
        result = 31 * result + (int) (mDate ^ (mDate >>> 32));
        result = 31 * result + (mPriority != null ? mPriority.hashCode() : 0);
        result = 31 * result + (mServerLastMessageId != null ? mServerLastMessageId.hashCode() : 0);
        result = 31 * result + (mLocalLastMessageId != null ? mLocalLastMessageId.hashCode() : 0);
        result = 31 * result + (int) (mUnreadCount ^ (mUnreadCount >>> 32));
        return result;
    }

    @Override
    public <T> T acceptVisitor(MailListItemVisitor<T> visitor) {
        // Double dispatch: the visitor's MetaThread overload handles this item, so list code can
        // process mixed MailListItem types without instanceof checks.
        return visitor.visitMetaThread(this);
    }

    /**
     * Parses a JSON array of sender objects. Through the opt getters, a missing name or subject
     * reads as an empty string and a missing unread reads as false. On malformed input, including
     * an element that is not an object, it prints the stack trace and returns the list built so
     * far instead of throwing.
     */
    public static List<LastSender> deserializeLastSenders(String json) {
        List<LastSender> senders = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LastSender sender = new LastSender();
                sender.setName(jsonObject.optString("name"));
                sender.setUnread(jsonObject.optBoolean("unread"));
                sender.setSubject(jsonObject.optString("subject"));
                senders.add(sender);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return senders;
    }

    public static Uri getContentUri(String account) {
        return Uri.withAppendedPath(CONTENT_URI, account + "/" + CONTENT_URI_PATH);
    }

    /**
     * A null name or subject removes that key from the JSON object, and deserializeLastSenders
     * reads the missing key back as an empty string. If a put throws, the error is printed and the
     * array built so far is returned.
     */
    public static String serializeLastSenders(List<LastSender> senders) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (LastSender sender : senders) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", sender.getName());
                jsonObject.put("unread", sender.isUnread());
                jsonObject.put("subject", sender.getSubject());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    public static long toMetaThreadDate(long dateInMillis) {
        // Converts milliseconds to whole seconds by integer division, dropping the remainder:
        // 12345 ms gives 12.
        return dateInMillis / 1000L;
    }

    /**
     * Value holder for one entry of the last-senders JSON. It is not a database entity and exists
     * in storage only inside the serialized column text.
     */
    public static class LastSender {

        private boolean mIsUnread;
        private String mName;
        private String mSubject;

        public String getName() {
            return mName;
        }

        public String getSubject() {
            return mSubject;
        }

        public boolean isUnread() {
            return mIsUnread;
        }

        public void setName(String name) {
            mName = name;
        }

        public void setSubject(String subject) {
            mSubject = subject;
        }

        public void setUnread(boolean unread) {
            mIsUnread = unread;
        }
    }
}
