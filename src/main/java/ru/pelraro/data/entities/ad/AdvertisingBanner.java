/*
 * Maps one ad banner row: close flags, close timestamp, a sender regular expression, parallax
 * place counts, its content, and two eagerly loaded child collections, the ordered mediation
 * providers and the statistics. Alongside the stored data it keeps runtime-only state that is
 * neither persisted nor serialized: a tracking UUID, a cursor on the current provider and an
 * expiry flag. moveToNext walks the cursor along the mediation chain and reports whether the
 * chosen provider may be used, reading the expiry flag for RB_SERVER providers. isSenderExist
 * checks a sender name against the stored pattern, and compareTo orders banners by content id then
 * banner id.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@DatabaseTable(tableName = AdvertisingBanner.TABLE_NAME)
@LogConfig(logTag = "AdvertisingBanner", logLevel = Level.D)
public class AdvertisingBanner implements BaseColumns, Identifier<Long>, Serializable,
        Comparable<AdvertisingBanner>, EntityMapper<AdvertisingBanner>, TrackModel {

    public static final String COL_NAME_ADVERTISING_CONTENT = "content";

    public static final String TABLE_NAME = "advertising_banners";
    public static final String COL_NAME_CAN_BE_CLOSED = "can_be_closed";
    public static final String COL_NAME_CAN_BE_CLOSED_ALT = "can_be_closed_alt";
    public static final String COL_NAME_MEDIATIONS_LIST = "mediations_list";
    public static final String COL_CLOSE_TIMESTAMP = "close_timestamp";
    public static final String COL_CLOSE_SENDER_PATTERN = "sender_validator";
    public static final String COL_NAME_PARALLAX_PLACES = "parallax_places";
    public static final String COL_NAME_PARALLAX_COMPACT_PLACES = "parallax_compact_places";
    public static final String COL_NAME_STATISTIC = "statistic";

    private static final long serialVersionUID = 4582997764859027933L;

    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;

    @DatabaseField(columnName = "can_be_closed")
    private boolean mCanBeClosed;

    @DatabaseField(columnName = "can_be_closed_alt")
    private boolean mCanBeClosedAlt;

    @DatabaseField(columnName = COL_NAME_ADVERTISING_CONTENT,
            foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;

    /**
     * Ordered mediation chain that moveToNext walks; ORMLite fills it on load, and until then or
     * until setAdsProviders replaces it the field holds an immutable empty list.
     */
    @ForeignCollectionField(columnName = COL_NAME_MEDIATIONS_LIST, eager = true)
    private Collection<AdsProvider> mMediation = Collections.emptyList();

    @ForeignCollectionField(columnName = COL_NAME_STATISTIC, eager = true)
    private Collection<AdsStatistic> mStatistics = new ArrayList<>();

    @DatabaseField(columnName = COL_CLOSE_TIMESTAMP)
    private long mCloseTimestamp;

    /**
     * Regular expression a sender name must match in full; see isSenderExist.
     */
    @DatabaseField(columnName = COL_CLOSE_SENDER_PATTERN)
    private String mSenderPattern;

    @DatabaseField(columnName = COL_NAME_PARALLAX_PLACES)
    private int mParallaxPlaces;

    @DatabaseField(columnName = COL_NAME_PARALLAX_COMPACT_PLACES)
    private int mParallaxCompactPlaces;

    /**
     * Transient, so left out of Java serialization; each instance starts with a random UUID, and
     * newTrackingUUID replaces it.
     */
    private transient UUID trackingUUID = UUID.randomUUID();

    /**
     * Cursor into the mediation chain; null until moveToNext first runs.
     */
    private transient @Nullable AdsProvider mCurrent;

    /**
     * While set, moveToNext reports an RB_SERVER provider as unusable.
     */
    private transient boolean mExpired;

    private static final Log LOG = Log.getLog(AdvertisingBanner.class);


    @NotNull
    public List<AdsProvider> getAdsProviders() {
        return new ArrayList<>(mMediation);
    }

    @Override
    public AdvertisingBanner getBanner() {
        return this;
    }

    public BannersContent getBannersContent() {
        return mBannersContent;
    }

    public long getCloseTimestamp() {
        return mCloseTimestamp;
    }

    /**
     * Position of the current provider in the chain, or -1 before moveToNext has chosen one; the
     * lookup relies on AdsProvider.equals.
     */
    public int getCurrentMediationPosition() {
        return getAdsProviders().indexOf(getCurrentProvider());
    }

    @Nullable
    public AdsProvider getCurrentProvider() {
        return mCurrent;
    }

    @Override
    public Long getId() {
        return _id;
    }

    public int getParallaxCompatPlaces() {
        return mParallaxCompactPlaces;
    }

    public int getParallaxPlaces() {
        return mParallaxPlaces;
    }

    @Nullable
    public String getSenderPattern() {
        return mSenderPattern;
    }

    @Override
    public Collection<AdsStatistic> getStatistics() {
        return mStatistics;
    }

    public UUID getTrackingUUID() {
        return trackingUUID;
    }

    public boolean isExpired() {
        return mExpired;
    }

    /**
     * Advances the cursor one step. With no current provider, or one no longer in the chain, it
     * takes the first, so the chain needs at least one entry; past the end it stays on the last
     * and returns false. Otherwise it returns true unless the chosen provider is RB_SERVER and the
     * banner is expired. For chain [A, B]: the first call selects A, the second B, the third keeps
     * B and returns false.
     */
    public boolean moveToNext() {
        @NotNull final List<AdsProvider> providers = getAdsProviders();
        AdsProvider currentProvider;
        int currentPos = providers.indexOf(getCurrentProvider());
        if (currentPos < 0) {
            currentProvider = providers.get(0);
            setCurrentProvider(currentProvider);
        } else {
            currentPos++;
            if (currentPos >= providers.size()) {
                setCurrentProvider(providers.get(providers.size() - 1));
                return false;
            } else {
                currentProvider = providers.get(currentPos);
                setCurrentProvider(currentProvider);
            }
        }
        // getBanner() returns this, so the expiry test reads this banner's own flag.
        currentProvider = getCurrentProvider();
        return currentProvider == null
                || currentProvider.getType() != AdsProvider.Type.RB_SERVER
                || !getBanner().isExpired();
    }

    public void newTrackingUUID() {
        trackingUUID = UUID.randomUUID();
    }

    /**
     * Compares persisted state, including id, content and both collections; the tracking UUID,
     * cursor and expiry flag play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdvertisingBanner that = (AdvertisingBanner) o;

        if (_id != that._id) return false;
        if (mCanBeClosed != that.mCanBeClosed) return false;
        if (mCanBeClosedAlt != that.mCanBeClosedAlt) return false;
        if (mCloseTimestamp != that.mCloseTimestamp) return false;
        if (!Objects.equals(mBannersContent, that.mBannersContent)) return false;
        if (!Objects.equals(mMediation, that.mMediation)) return false;
        if (!Objects.equals(mStatistics, that.mStatistics)) return false;
        if (mParallaxPlaces != that.mParallaxPlaces) return false;
        if (mParallaxCompactPlaces != that.mParallaxCompactPlaces) return false;
        return Objects.equals(mSenderPattern, that.mSenderPattern);
    }

    @Override
    public int hashCode() {
        int result = (mCanBeClosed ? 1 : 0);
        result = 31 * result + (mCanBeClosedAlt ? 1 : 0);
        result = 31 * result + (mMediation != null ? mMediation.hashCode() : 0);
        result = 31 * result + (int) (mCloseTimestamp ^ (mCloseTimestamp >>> 32));
        result = 31 * result + (mSenderPattern != null ? mSenderPattern.hashCode() : 0);
        result = 31 * result + mParallaxPlaces;
        result = 31 * result + mParallaxCompactPlaces;
        return result;
    }

    /**
     * An empty or null pattern accepts every sender, even null; otherwise a null sender fails and
     * a name must match the whole pattern: with "bank.*", "bank_alerts" passes but "mybank" does
     * not. The pattern is compiled on every call, and an invalid expression throws
     * PatternSyntaxException.
     */
    public boolean isSenderExist(@Nullable String senderName) {
        final String pattern = getSenderPattern();
        if (TextUtils.isEmpty(pattern)) {
            return true;
        }
        if (senderName == null) {
            return false;
        }
        final Pattern p = Pattern.compile(pattern);
        final Matcher m = p.matcher(senderName);
        return m.matches();
    }

    @Override
    public void mapFrom(AdvertisingBanner fromValue, AdvertisingBanner toValue) {
        toValue.mCanBeClosed = fromValue.mCanBeClosed;
        toValue.mCanBeClosedAlt = fromValue.mCanBeClosedAlt;
        toValue.mMediation = fromValue.mMediation;
        toValue.mCloseTimestamp = fromValue.mCloseTimestamp;
        toValue.mSenderPattern = fromValue.mSenderPattern;
        toValue.mParallaxPlaces = fromValue.mParallaxPlaces;
        toValue.mParallaxCompactPlaces = fromValue.mParallaxCompactPlaces;
    }

    public boolean canBeClosed() {
        return mCanBeClosed;
    }

    public boolean canBeClosedAlt() {
        return mCanBeClosedAlt;
    }

    @Override
    public int compareTo(AdvertisingBanner advertisingBanner) {
        int compare = mBannersContent.getId().compareTo(advertisingBanner.getBannersContent().getId());
        if(compare != 0) {
            return compare;
        } else {
            return getId().compareTo(advertisingBanner.getId());
        }
    }

    /**
     * Stores the given collection itself and leaves the cursor as it is, so
     * getCurrentMediationPosition looks up the old provider in the new chain.
     */
    public void setAdsProviders(Collection<AdsProvider> mediationList) {
        mMediation = mediationList;
    }

    public void setBannersContent(BannersContent bannersContent) {
        mBannersContent = bannersContent;
    }

    public void setCanBeClosed(boolean canBeClosed) {
        mCanBeClosed = canBeClosed;
    }

    public void setCanBeClosedAlt(boolean canBeClosedAlt) {
        mCanBeClosedAlt = canBeClosedAlt;
    }

    public void setCloseTimestamp(long closeTimestamp) {
        mCloseTimestamp = closeTimestamp;
    }

    public void setExpired(boolean expired) {
        mExpired = expired;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    public void setParallaxCompatPlaces(int parallaxCompactPlaces) {
        mParallaxCompactPlaces = parallaxCompactPlaces;
    }

    public void setParallaxPlaces(int parallaxPlaces) {
        mParallaxPlaces = parallaxPlaces;
    }

    public void setSenderPattern(String senderPattern) {
        mSenderPattern = senderPattern;
    }

    public void setStatistics(Collection<AdsStatistic> statisticList) {
        mStatistics = statisticList;
    }

    private void setCurrentProvider(final AdsProvider current) {
        mCurrent = current;
    }

    @Override
    public String toString() {
        // Short JSON holding only the two close flags, e.g.
        // {"can_be_closed":true,"can_be_closed_alt":false}; the plain-text form below is used only
        // if building it throws.
        JSONObject resultObject = new JSONObject();
        try {
            resultObject.put(COL_NAME_CAN_BE_CLOSED, canBeClosed());
            resultObject.put(COL_NAME_CAN_BE_CLOSED_ALT, canBeClosedAlt());
            return resultObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LOG.d("invalid banner");
        return toStringInternal();
    }

    private String toStringInternal() {
        return "AdvertisingBanner{" +
                "mCloseTimestamp=" + mCloseTimestamp +
                ", mCurrent=" + mCurrent +
                ", mSenderValidator='" + mSenderPattern + '\'' +
                ", mCanBeClosed=" + mCanBeClosed +
                ", mCanBeClosedAlt=" + mCanBeClosedAlt +
                '}';
    }

    /**
     * Lists every field, persisted and runtime alike, unlike toString, which shows only the close
     * flags.
     */
    public String toStringForAsserter() {
        return "AdvertisingBanner{" +
                "mBannersContent=" + mBannersContent +
                ", _id=" + _id +
                ", mCanBeClosed=" + mCanBeClosed +
                ", mCanBeClosedAlt=" + mCanBeClosedAlt +
                ", mMediation=" + mMediation +
                ", mStatistics=" + mStatistics +
                ", mCloseTimestamp=" + mCloseTimestamp +
                ", mSenderPattern='" + mSenderPattern + '\'' +
                ", mParallaxPlaces=" + mParallaxPlaces +
                ", mParallaxCompactPlaces=" + mParallaxCompactPlaces +
                ", mCurrent=" + mCurrent +
                ", mExpired=" + mExpired +
                '}';
    }
}
