/*
 * Persists a URL together with a retry counter in the pong_url table, one row per generated id.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

@DatabaseTable(tableName = PongUrl.TABLE_NAME)
public class PongUrl {

    public static final String TABLE_NAME = "pong_url";
    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_URL = "url";
    public static final String COL_NAME_RETRIES = "retries";

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COL_NAME_URL)
    private String mUrl;

    @DatabaseField(columnName = COL_NAME_RETRIES)
    private int mRetries;

    public PongUrl() {
    }

    /**
     * New entries start with a retry count of 0.
     */
    public PongUrl(String url) {
        this(url, 0);
    }

    public PongUrl(String url, int retries) {
        mUrl = url;
        mRetries = retries;
    }

    public Integer getGeneratedId() {
        return mId;
    }

    public void setGeneratedId(Integer generatedId) {
        mId = generatedId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Returns the int field boxed as an Integer. setRetries unboxes its argument, so passing null
     * there throws NullPointerException.
     */
    public Integer getRetries() {
        return mRetries;
    }

    public void setRetries(Integer retries) {
        mRetries = retries;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PongUrl pongUrl = (PongUrl) o;
        // Equality ignores the generated id and compares only the URL and the retry count, so the
        // same URL at two different retry counts is not equal.
        return mRetries == pongUrl.mRetries && Objects.equals(mUrl, pongUrl.mUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mUrl, mRetries);
    }
}
