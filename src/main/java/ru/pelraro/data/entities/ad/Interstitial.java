/*
 * Stores interstitial advertising for one location as an ORMLite row in the interstitial table.
 * The row holds a timeout plus statistics and mediation-provider collections, both loaded eagerly.
 * mCurrent is not a database column; it lives only in memory and is advanced through the providers
 * by moveToNext. equals and hashCode depend on location alone, and compareTo orders by location
 * type, as BannersContent does.
 */
package ru.pelraro.data.entities.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import ru.pelraro.logic.content.ad.Advertising;

@DatabaseTable(tableName = Interstitial.TABLE_NAME)
public class Interstitial implements AdvertisingContent, Comparable<Interstitial> {

    public static final String LOCATION_INDEX = "interstitial_location_index";
    public static final String TABLE_NAME = "interstitial";
    public static final String COL_NAME_LOCATION = "location";
    public static final String COL_NAME_STATISTIC = "statistics";
    public static final String COL_NAME_MEDIATIONS_LIST = "mediations_list";
    private static final String COL_NAME_TIMEOUT = "timeout";
    private static final long serialVersionUID = 5133661466178952065L;

    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    @DatabaseField(columnName = COL_NAME_LOCATION, indexName = LOCATION_INDEX,
            foreign = true, foreignAutoRefresh = true)
    private AdLocation mLocation;
    @DatabaseField(columnName = COL_NAME_TIMEOUT)
    private long mTimeout;

    /**
     * Has no DatabaseField annotation, so it is never stored. After a load it is null until
     * moveToNext or setCurrent sets it.
     */
    @Nullable
    private AdsProvider mCurrent;

    @ForeignCollectionField(columnName = COL_NAME_STATISTIC, eager = true)
    private Collection<AdsStatistic> mStatistics = new ArrayList<>();
    /**
     * The iteration order of this collection is the order moveToNext walks through providers.
     */
    @ForeignCollectionField(columnName = COL_NAME_MEDIATIONS_LIST, eager = true)
    private Collection<AdsProvider> mProviders = new ArrayList<>();

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    @Override
    public AdLocation getLocation() {
        return mLocation;
    }

    @Override
    public Advertising.Type getType() {
        return Advertising.Type.INTERSTITIAL;
    }

    @Override
    public Collection<AdsStatistic> getStatistics() {
        return mStatistics;
    }

    public Collection<AdsProvider> getProviders() {
        return mProviders;
    }

    @Nullable
    public AdsProvider getCurrent() {
        return mCurrent;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public void setLocation(AdLocation adLocation) {
        mLocation = adLocation;
    }

    public void setProviders(Collection<AdsProvider> providers) {
        mProviders = providers;
    }

    public void setCurrent(@Nullable AdsProvider current) {
        mCurrent = current;
    }

    public void setStatistics(Collection<AdsStatistic> statistics) {
        mStatistics = statistics;
    }

    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    /**
     * Hashes only the location, matching equals.
     */
    @Override
    public int hashCode() {
        return mLocation != null ? mLocation.hashCode() : 0;
    }

    /**
     * Interstitials at the same location are equal whatever their providers, timeout or current
     * provider.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Interstitial that = (Interstitial) o;

        return Objects.equals(mLocation, that.mLocation);
    }

    /**
     * A null location or type sorts first, and otherwise the location type's enum order decides.
     * Equal types compare as 0.
     */
    @Override
    public int compareTo(@NonNull Interstitial o) {
        final AdLocation.Type location = mLocation != null ? mLocation.getType() : null;
        final AdLocation.Type anotherLocation = o.mLocation != null ? o.mLocation.getType() : null;
        if (location == null) {
            return anotherLocation == null ? 0 : -1;
        } else {
            return anotherLocation == null ? 1 : location.compareTo(anotherLocation);
        }
    }

    /**
     * Copies the providers into a list on every call and finds the current one with indexOf, which
     * relies on AdsProvider.equals. With providers A and B: null becomes A and returns true, A
     * becomes B and returns true, and B stays B and returns false. An empty list returns false and
     * leaves current unchanged. A current that is not in the list restarts at the first provider.
     */
    public boolean moveToNext() {
        final List<AdsProvider> adsProviders = new ArrayList<>(mProviders);
        int current = adsProviders.indexOf(getCurrent());
        if (current < 0) {
            if (adsProviders.size() < 1) {
                return false;
            }
            setCurrent(adsProviders.get(0));
        } else {
            if (current + 1 >= adsProviders.size()) {
                setCurrent(adsProviders.get(adsProviders.size() - 1));
                return false;
            }
            setCurrent(adsProviders.get(current + 1));
        }
        return true;
    }

}
