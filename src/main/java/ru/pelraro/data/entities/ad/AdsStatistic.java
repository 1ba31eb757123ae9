/*
 * Maps one ad statistic row in the advertising_banner_stat table: an action type saved as its
 * constant name, the URL reported for that action, and optional foreign links to a card, provider,
 * banner, content or interstitial that ORMLite loads in full whenever the row is read. Equality
 * and hashing use only the URL and action type, so the same URL and action count as one statistic
 * whatever its id or links. ActionType parses incoming names leniently and, through its visitor,
 * splits actions into ones reported many times and ones reported once.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@DatabaseTable(tableName = AdsStatistic.TABLE_NAME)
@LogConfig(logTag = "AdvertisingSettings", logLevel = Level.D)
public class AdsStatistic implements BaseColumns, Identifier<Long>, Serializable, EntityMapper<AdsStatistic> {
    private static final long serialVersionUID = -2250106724643395032L;
    private static final String COL_NAME_INTERSTITIAL_ID = "interstitial_id";
    public static final String COL_NAME_ADS_CARD_ID = "ads_card_id";
    public static final String COL_NAME_ADVERTISING_PROVIDER_ID = "provider_id";
    public static final String COL_NAME_ADVERTISING_BANNER_ID = "banner_id";
    public static final String COL_NAME_CONTENT_ID = "content_id";
    public static final String TABLE_NAME = "advertising_banner_stat";
    public static final String COL_NAME_TYPE = "type";
    public static final String COL_NAME_URL = "url";

    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    /**
     * Persisted as the constant's name, so saved rows hold names such as "CLICK", and renaming or
     * removing a constant leaves those rows no longer matching any value.
     */
    @DatabaseField(columnName = COL_NAME_TYPE, dataType = DataType.ENUM_STRING)
    private ActionType mActionType;
    @DatabaseField(columnName = COL_NAME_URL)
    private String mStatisticUrl;

    /**
     * Each foreign link is stored as the referenced row's id and loaded in full when this row is
     * read; this class requires none of them to be set.
     */
    @DatabaseField(columnName = COL_NAME_ADS_CARD_ID,
            foreign = true, foreignAutoRefresh = true)
    private AdsCard mAdsCard;
    @DatabaseField(columnName = COL_NAME_ADVERTISING_PROVIDER_ID,
            foreign = true, foreignAutoRefresh = true)
    private AdsProvider mAdsProvider;
    @DatabaseField(columnName = COL_NAME_ADVERTISING_BANNER_ID,
            foreign = true, foreignAutoRefresh = true)
    private AdvertisingBanner mBanner;
    @DatabaseField(columnName = COL_NAME_CONTENT_ID,
            foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;
    @DatabaseField(columnName = COL_NAME_INTERSTITIAL_ID, foreign = true, foreignAutoRefresh = true)
    private Interstitial mInterstitial;

    private static final Log LOG = Log.getLog(AdsStatistic.class);

    /**
     * Event kinds a statistic URL can be tied to; accept below decides, per constant, which
     * visitor branch a caller gets.
     */
    public enum ActionType {
        EXTERNAL_PROVIDER_ERROR,
        REQUEST_TIMEOUT_ERROR,
        SHOWNONSCROLL,
        CLOSEDBYUSER,
        UNKNOWN,
        INJECT_MIN_LETTER_ERROR,
        ONDEEPLINKCLICK {
            @Override
            public <T> T accept(@NonNull Visitor<T> visitor) {
                return visitor.multipleVisitor();
            }
        },
        CLICK {
            @Override
            public <T> T accept(@NonNull Visitor<T> visitor) {
                return visitor.multipleVisitor();
            }
        },
        AD_CHOICES_REPORT;

        /**
         * A caller supplies both branches and accept picks one, so the caller gets a result
         * without switching over every constant.
         */
        public interface Visitor<T> {
            T multipleVisitor();

            T oneTimeVisitor();
        }

        /**
         * Upper-cases with the English locale so "click" and "Click" both parse as CLICK on any
         * device locale; a name matching no constant, such as "tap", yields UNKNOWN instead of
         * throwing.
         */
        public static ActionType from(String actionType) {
            try {
                return ActionType.valueOf(actionType.toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException exc) {
                return ActionType.UNKNOWN;
            }
        }

        // Click actions override this to be reported multiple times; all others are one-time.
        public <T> T accept(@NonNull Visitor<T> visitor) {
            return visitor.oneTimeVisitor();
        }
    }

    /**
     * Only the URL and action type decide equality; id and foreign links are ignored, so a set
     * keeps one entry per URL and action. instanceof lets a subclass instance compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof AdsStatistic)) return false;

        AdsStatistic that = (AdsStatistic) o;

        if (getStatisticUrl() == null) {
            if (that.getStatisticUrl() != null) return false;
        } else if (!getStatisticUrl().equals(that.getStatisticUrl())) {
            return false;
        }

        if (getActionType() == null) {
            if (that.getActionType() != null) return false;
        } else if (!getActionType().name().equals(that.getActionType().name())) {
            return false;
        }

        return true;
    }

    public ActionType getActionType() {
        return mActionType;
    }

    public AdsCard getAdsCard() {
        return mAdsCard;
    }

    public AdsProvider getAdsProvider() {
        return mAdsProvider;
    }

    public AdvertisingBanner getBanner() {
        return mBanner;
    }

    public BannersContent getBannersContent() {
        return mBannersContent;
    }

    @Override
    public Long getId() {
        return _id;
    }

    public Interstitial getInterstitial() {
        return mInterstitial;
    }

    public String getStatisticUrl() {
        return mStatisticUrl;
    }

    @Override
    public int hashCode() {
        // Hashes the same two values equals compares: a null URL with type CLICK gives 31 * 0 +
        // "CLICK".hashCode().
        int result = getStatisticUrl() != null ? getStatisticUrl().hashCode() : 0;
        result = 31 * result + (getActionType() != null ? getActionType().name().hashCode() : 0);
        return result;
    }

    @Override
    public void mapFrom(AdsStatistic fromValue, AdsStatistic toValue) {
        toValue._id = fromValue._id;
        toValue.mActionType = fromValue.mActionType;
        toValue.mStatisticUrl = fromValue.mStatisticUrl;
    }

    public void setActionType(final ActionType actionType) {
        mActionType = actionType;
    }

    public void setAdsCard(final AdsCard adsCard) {
        mAdsCard = adsCard;
    }

    public void setAdsProvider(final AdsProvider adsProvider) {
        mAdsProvider = adsProvider;
    }

    public void setBanner(final AdvertisingBanner banner) {
        mBanner = banner;
    }

    public void setBannersContent(final BannersContent bannersContent) {
        mBannersContent = bannersContent;
    }

    @Override
    public void setId(final Long id) {
        _id = id;
    }

    public void setInterstitial(final Interstitial interstitial) {
        mInterstitial = interstitial;
    }

    public void setUrl(final String url) {
        mStatisticUrl = url;
    }

    @Override
    public String toString() {
        // Builds JSON such as {"url":"...","type":"CLICK"}; JSONObject.put with a null value drops
        // the key, so a statistic without a URL simply omits it.
        JSONObject resultObject = new JSONObject();
        try {
            resultObject.put(COL_NAME_URL, getStatisticUrl());
            resultObject.put(COL_NAME_TYPE, getActionType());
            return resultObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LOG.d("invalid banner statistic");
        return toStringInternal();
    }

    private String toStringInternal() {
        return "AdsStatistic [ " +
                "mStatisticUrl : " + getStatisticUrl() +
                ", mActionType : " + getActionType() +
                " ]";
    }
}
