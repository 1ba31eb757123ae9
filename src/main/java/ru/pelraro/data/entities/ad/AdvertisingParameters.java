/*
 * Holds the single row of ad settings in ads_parameters: a segment string, a ttl and a
 * last-refresh value. Both constructors fix the primary key to 1, and the key is not generated, so
 * every instance maps to the same row and saving one replaces the stored values. copy returns an
 * independent duplicate through the private copy constructor, and equality compares the three
 * values but not the key.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@DatabaseTable(tableName = AdvertisingParameters.TABLE_NAME)
@LogConfig(logTag = "AdvertisingParameters")
public class AdvertisingParameters implements Comparable<AdvertisingParameters>, Serializable, BaseColumns {

    public static final String TABLE_NAME = "ads_parameters";

    public static final String PREF_KEY_ADS_SEGMENT = "ADS_SEGMENT";

    public static final String COL_TTL = "ttl";

    public static final String COL_SEGMENT = "segment";

    public static final String COL_LAST_REFRESH = "last_refresh";

    @DatabaseField(columnName = "_id", id = true)
    private final int mId;

    @DatabaseField(columnName = AdvertisingParameters.COL_SEGMENT)
    private String mSegment;

    @DatabaseField(columnName = AdvertisingParameters.COL_TTL)
    private long mTtl;

    @DatabaseField(columnName = AdvertisingParameters.COL_LAST_REFRESH)
    private long mLastRefresh;

    private static final Log LOG = Log.getLog(AdvertisingParameters.class);

    /**
     * ORMLite creates instances through this no-argument constructor; a fresh row starts with an
     * empty segment and zero ttl and last refresh.
     */
    public AdvertisingParameters() {
        mId = 1;
        mSegment = "";
        mTtl = 0;
        mLastRefresh = 0;
    }

    @Override
    public int compareTo(@NonNull AdvertisingParameters o) {
        return 0;
    }

    /**
     * Lets a caller change its own instance without altering this one; the segment string is
     * shared, and strings cannot change.
     */
    public AdvertisingParameters copy() {
        return new AdvertisingParameters(this);
    }

    public long getLastRefresh() {
        return mLastRefresh;
    }

    public String getSegment() {
        return mSegment;
    }

    public long getTtl() {
        return mTtl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdvertisingParameters that = (AdvertisingParameters) o;

        if (mTtl != that.mTtl) return false;
        if (mLastRefresh != that.mLastRefresh) return false;
        return mSegment != null ? mSegment.equals(that.mSegment) : that.mSegment == null;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds each long into an int by XORing its halves, covering the same
        // three fields as equals.
        int result = 1;
        result = 31 * result + (mSegment != null ? mSegment.hashCode() : 0);
        result = 31 * result + (int) (mTtl ^ (mTtl >>> 32));
        result = 31 * result + (int) (mLastRefresh ^ (mLastRefresh >>> 32));
        return result;
    }

    public void setLastRefresh(final long lastRefresh) {
        mLastRefresh = lastRefresh;
    }

    public void setSegment(final String segment) {
        mSegment = segment;
    }

    public void setTtl(final long ttl) {
        mTtl = ttl;
    }

    private AdvertisingParameters(AdvertisingParameters other) {
        mId = 1;
        mSegment = other.mSegment;
        mTtl = other.mTtl;
        mLastRefresh = other.mLastRefresh;
    }

    @Override
    public String toString() {
        return "AdvertisingParameters{" +
                "mId=" + mId +
                ", mSegment='" + mSegment + '\'' +
                ", mTtl=" + mTtl +
                ", mLastRefresh=" + mLastRefresh +
                '}';
    }
}
