/*
 * Stores a tracked advertising URL as an ORMLite row in the advertising table, together with an
 * action message tag and an attempt count. The ACTION_MESSAGE_* constants are the tag values, but
 * setActionMessage accepts any string. Identity depends on the URL alone, so rows with the same
 * URL but different ids, messages or counts are equal and collapse into one entry in hash-based
 * collections.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = AdvertisingUrl.TABLE_NAME)
public class AdvertisingUrl implements BaseColumns, Identifier<Long>, Serializable {

    public static final String TABLE_NAME = "advertising";
    public final static String COL_NAME_ACTION_MESSAGE = "action_message";
    public static final String COL_NAME_URL = "url";
    /**
     * Only setAttemptCount changes this value; nothing in this class increments it.
     */
    public static final String COL_NAME_ATTEMPT_COUNT = "attempt_count";
    private static final long serialVersionUID = 7422019842447087724L;
    public static final String ACTION_MESSAGE_SCROLL = "SCROLL";
    public static final String ACTION_MESSAGE_CLICK = "CLICK";
    public static final String ACTION_MESSAGE_DELETE = "DELETE";
    public static final String ACTION_MESSAGE_INJECT_FAIL = "INJECT_FAIL";
    public static final String ACTION_MESSAGE_REQUEST_TIMEOUT = "REQUEST_TIMEOUT";
    public static final String ACTION_MESSAGE_EXTERNAL_PROVIDER_ERROR = "EXTERNAL_PROVIDER_ERROR";

    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    @DatabaseField(columnName = COL_NAME_URL)
    private String mUrl;
    @DatabaseField(columnName = COL_NAME_ACTION_MESSAGE)
    private String mActionMessage;
    @DatabaseField(columnName = COL_NAME_ATTEMPT_COUNT)
    private int mAttemptCount;

    /**
     * Compares only the URL, and two null URLs count as equal. The instanceof check lets a
     * subclass instance match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdvertisingUrl)) return false;

        AdvertisingUrl that = (AdvertisingUrl) o;

        if (mUrl != null ? !mUrl.equals(that.mUrl) : that.mUrl != null) return false;

        return true;
    }

    public String getActionMessage() {
        return mActionMessage;
    }

    public int getAttemptCount() {
        return mAttemptCount;
    }

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Matches equals by hashing only the URL, and a null URL hashes to 0.
     */
    @Override
    public int hashCode() {
        return mUrl != null ? mUrl.hashCode() : 0;
    }

    public void setActionMessage(String actionMessage) {
        mActionMessage = actionMessage;
    }

    public void setAttemptCount(int attemptCount) {
        mAttemptCount = attemptCount;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * The action message is not included in this text.
     */
    @Override
    public String toString() {
        return "AdvertisingUrl{" +
                "_id=" + _id +
                ", mUrl='" + mUrl + '\'' +
                ", mAttemptCount=" + mAttemptCount +
                '}';
    }
}
