/*
 * Stores banner advertising for one ad location as an ORMLite row in the advertising_content
 * table. The row holds a required location link and an optional settings link, a frequency and a
 * sender regex. It also holds four child collections that are loaded eagerly: statistics, banners,
 * whitelist and mail categories. equals and hashCode use only location, frequency and sender
 * regex. compareTo orders by location type alone. getType always reports BANNERS.
 */
package ru.pelraro.data.entities.ad;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.util.log.Log;

@DatabaseTable(tableName = BannersContent.TABLE_NAME)
public class BannersContent implements AdvertisingContent, Comparable<BannersContent> {

    public static final String LOCATION_INDEX = "banners_content_location_index";
    public static final String TABLE_NAME = "advertising_content";
    public static final String COL_NAME_SETTINGS = "settings";
    public static final String COL_NAME_BANNERS = "banners";
    public static final String COL_NAME_LOCATION = "location";
    public static final String COL_NAME_STATISTIC = "statistics";
    public static final String COL_NAME_WHITELIST = "whitelist";
    public static final String COL_NAME_FREQUENCY = "frequency";
    public static final String COL_NAME_SENDER_REGEX = "sender_regex";
    public static final String COL_NAME_MAIL_CATEGORIES = "mail_categories";
    private static final long serialVersionUID = -6749539232476043866L;
    private static final Log LOG = Log.getLog(BannersContent.class);
    /**
     * The constructor applies this default, so an object that never receives setSenderRegex still
     * holds a pattern. In Java regex, ".*" matches any text without line breaks.
     */
    private static final String DEFAULT_SENDER_REGEX = ".*";

    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    /**
     * The column holds the settings row's id. Both this field and the settings' content field
     * auto-refresh, so loading either row also queries the other.
     */
    @DatabaseField(columnName = COL_NAME_SETTINGS, foreign = true, foreignAutoRefresh = true, foreignColumnName = "id")
    private AdvertisingSettingsImpl mAdvertisingSettings;
    /**
     * Because canBeNull is false, inserting a row without a location fails. The column is indexed
     * under LOCATION_INDEX for lookups by location.
     */
    @DatabaseField(columnName = COL_NAME_LOCATION, indexName = LOCATION_INDEX,
            canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private AdLocation mLocation;
    @DatabaseField(columnName = COL_NAME_FREQUENCY)
    private int mFrequency;
    @DatabaseField(columnName = COL_NAME_SENDER_REGEX)
    private String mSenderRegex;

    /**
     * On load, ORMLite replaces these empty lists with eager collections of the child rows that
     * point back to this row. Unsaved objects keep the empty ArrayLists.
     */
    @ForeignCollectionField(columnName = COL_NAME_STATISTIC, eager = true)
    private Collection<AdsStatistic> mStatistics = new ArrayList<>();
    @ForeignCollectionField(columnName = COL_NAME_BANNERS, eager = true)
    private Collection<AdvertisingBanner> mAdvertisingBanners = new ArrayList<>();
    @ForeignCollectionField(columnName = COL_NAME_WHITELIST, eager = true)
    private Collection<AdsWhitelistEntity> mWhitelist = new ArrayList<>();
    @ForeignCollectionField(columnName = COL_NAME_MAIL_CATEGORIES, eager = true)
    private Collection<AdsMailCategoryEntity> mMailCategories = new ArrayList<>();

    /**
     * ORMLite builds rows through this no-argument constructor. A loaded row then overwrites the
     * default regex with the stored value.
     */
    public BannersContent() {
        mSenderRegex = DEFAULT_SENDER_REGEX;
    }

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
        return Advertising.Type.BANNERS;
    }

    @Override
    public Collection<AdsStatistic> getStatistics() {
        return mStatistics;
    }

    public AdvertisingSettingsImpl getSettings() {
        return mAdvertisingSettings;
    }

    public Collection<AdvertisingBanner> getBanners() {
        return mAdvertisingBanners;
    }

    public Collection<AdsWhitelistEntity> getWhitelist() {
        return mWhitelist;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public Collection<AdsMailCategoryEntity> getMailCategories() {
        return mMailCategories;
    }

    public String getSenderRegex() {
        return mSenderRegex;
    }

    public void setAdvertisingSettings(AdvertisingSettingsImpl advertisingSettings) {
        mAdvertisingSettings = advertisingSettings;
    }

    public void setAdvertisingBanners(Collection<AdvertisingBanner> advertisingBanners) {
        mAdvertisingBanners = advertisingBanners;
    }

    public void setFrequency(int frequency) {
        mFrequency = frequency;
    }

    public void setLocation(@NonNull AdLocation location) {
        mLocation = location;
    }

    public void setSenderRegex(String senderRegex) {
        mSenderRegex = senderRegex;
    }

    public void setStatistics(Collection<AdsStatistic> statistics) {
        mStatistics = statistics;
    }

    public void setWhitelist(Collection<AdsWhitelistEntity> whitelist) {
        mWhitelist = whitelist;
    }

    public void setMailCategories(Collection<AdsMailCategoryEntity> mailCategories) {
        mMailCategories = mailCategories;
    }

    /**
     * Uses the same three fields as equals. For example, a null location, frequency 2 and a null
     * regex give 0 * 31 + 2 = 2, then 2 * 31 + 0 = 62.
     */
    @Override
    public int hashCode() {
        int result = (mLocation != null ? mLocation.hashCode() : 0);
        result = 31 * result + mFrequency;
        result = 31 * result + (mSenderRegex != null ? mSenderRegex.hashCode() : 0);
        return result;
    }

    /**
     * Requires the exact same class. Id, settings and all child collections are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        BannersContent that = (BannersContent) o;

        if (mFrequency != that.mFrequency) {
            return false;
        }
        if (!Objects.equals(mLocation, that.mLocation)) {
            return false;
        }

        return mSenderRegex != null ? mSenderRegex.equals(that.mSenderRegex) : that.mSenderRegex == null;

    }

    /**
     * Orders by the location type's enum order, and a missing location or type sorts first. Two
     * contents at the same location type compare as 0 even when frequency or regex differ, so a
     * sorted set keeps only one of them.
     */
    @Override
    public int compareTo(@NonNull BannersContent o) {
        final AdLocation.Type location = mLocation != null ? mLocation.getType() : null;
        final AdLocation.Type anotherLocation = o.mLocation != null ? o.mLocation.getType() : null;
        if (location == null) {
            return anotherLocation == null ? 0 : -1;
        } else {
            return anotherLocation == null ? 1 : location.compareTo(anotherLocation);
        }
    }

    /**
     * Arrays.toString turns the banners into text like "[a, b]", which is then parsed as a JSON
     * array, so each banner's toString must yield parsable JSON. On a JSONException the error is
     * logged and Object's class@hash text is returned.
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(COL_NAME_SETTINGS, getSettings());
            if (getBanners() != null) {
                obj.put(COL_NAME_BANNERS, new JSONArray(Arrays.toString(getBanners().toArray())));
            }
            return obj.toString();
        } catch (JSONException e) {
            LOG.d("invalid content", e);
        }
        return super.toString();
    }
}
