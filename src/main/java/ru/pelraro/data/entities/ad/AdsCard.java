/*
 * An ORMLite entity for an advertising card. It holds tracking and deep links, a card id, and
 * foreign references to its provider and its image row. Its statistics come as an eagerly loaded
 * foreign collection. getBanner delegates to the provider, so a provider must be set first. Cards
 * sort by card id alone. mapFrom copies a card's own state into another instance but leaves the
 * provider reference untouched.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;

/**
 * The literal here repeats TABLE_NAME; both must change together or queries using the constant
 * will target a different table.
 */
@DatabaseTable(tableName = "ads_card")
public class AdsCard implements BaseColumns, Identifier<Long>, Serializable, EntityMapper<AdsCard>, Comparable<AdsCard>, TrackModel {

    public static final String TABLE_NAME = "ads_card";
    public static final String COL_NAME_TRACK_LINK = "tracking_link";
    public static final String COL_NAME_DEEP_LINK = "deep_link";
    public static final String COL_NAME_CARD_ID = "card_id";
    public static final String COL_NAME_STATISTIC_COLLECTION = "statistic";
    public static final String COL_NAME_ADVERTISING_PROVIDER_ID = "provider_id";
    public static final String COL_NAME_CARD_IMAGES = "card_images";

    private static final long serialVersionUID = 6109490110057570492L;

    /**
     * The key column is named "id", not BaseColumns._ID, even though the class implements
     * BaseColumns.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;

    /**
     * With foreignAutoRefresh, ORMLite loads the provider row whenever a card is read. Without it,
     * only the provider's id would be filled.
     */
    @DatabaseField(columnName = AdsCard.COL_NAME_ADVERTISING_PROVIDER_ID, foreign = true, foreignAutoRefresh = true)
    private AdsProvider mAdsProvider;

    /**
     * Loaded together with the card because eager = true. It starts as an empty ArrayList, so a
     * new card returns a non-null collection until setStatistics replaces it, possibly with null.
     */
    @ForeignCollectionField(eager = true, columnName = AdsCard.COL_NAME_STATISTIC_COLLECTION)
    private Collection<AdsStatistic> mStatistics = new ArrayList<>();

    /**
     * трэк-линка
     */
    @DatabaseField(columnName = COL_NAME_TRACK_LINK)
    private String mTrackLink;

    /**
     * линка, при переходе по которой происходит
     * переход в приложение
     */
    @DatabaseField(columnName = COL_NAME_DEEP_LINK)
    private String mDeepLink;

    /**
     * идентификатор карточки
     */
    @DatabaseField(columnName = COL_NAME_CARD_ID)
    private int mCardId;

    /**
     * Although the column is named card_images, it stores the id of a single AdsCardImage row.
     */
    @DatabaseField(columnName = COL_NAME_CARD_IMAGES, foreign = true, foreignAutoRefresh = true)
    private AdsCardImage mCardImage;

    public AdsProvider getAdsProvider() {
        return mAdsProvider;
    }

    @Override
    public AdvertisingBanner getBanner() {
        // Throws NullPointerException when no provider has been set or loaded.
        return getAdsProvider().getBanner();
    }

    public void setAdsProvider(@NonNull AdsProvider adsProvider) {
        mAdsProvider = adsProvider;
    }

    public int getCardId() {
        return mCardId;
    }

    public void setCardId(int cardId) {
        mCardId = cardId;
    }

    public String getTrackLink() {
        return mTrackLink;
    }

    public void setCardImages(AdsCardImage cardImage) {
        mCardImage = cardImage;
    }

    public void setTrackLink(String trackLink) {
        mTrackLink = trackLink;
    }

    public String getDeepLink() {
        return mDeepLink;
    }

    public void setDeepLink(String deepLink) {
        mDeepLink = deepLink;
    }

    @Override
    public Collection<AdsStatistic> getStatistics() {
        return mStatistics;
    }

    public void setStatistics(Collection<AdsStatistic> statistics) {
        mStatistics = statistics;
    }

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    public AdsCardImage getCardImages(){
        return mCardImage;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves; for example, id 5
        // gives 5. The provider is left out of both hashCode and equals.
        int result = (int) (_id ^ (_id >>> 32));
        result = 31 * result + (mTrackLink != null ? mTrackLink.hashCode() : 0);
        result = 31 * result + (mDeepLink != null ? mDeepLink.hashCode() : 0);
        result = 31 * result + mCardId;
        result = 31 * result + (mStatistics != null ? mStatistics.hashCode() : 0);
        // Calls AdsCardImage.hashCode, which does not hash its back-reference to the card, so the
        // two objects do not recurse into each other.
        result = 31 * result + (mCardImage != null ? mCardImage.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdsCard card = (AdsCard) o;

        // Checks the same fields as hashCode, which keeps the two methods consistent.
        if (_id != card._id) return false;
        if (mCardId != card.mCardId) return false;
        if (mTrackLink != null ? !mTrackLink.equals(card.mTrackLink) : card.mTrackLink != null)
            return false;
        if (mDeepLink != null ? !mDeepLink.equals(card.mDeepLink) : card.mDeepLink != null)
            return false;
        if (mStatistics != null ? !mStatistics.equals(card.mStatistics) : card.mStatistics != null)
            return false;
        return mCardImage != null ? mCardImage.equals(card.mCardImage) : card.mCardImage == null;
    }

    /**
     * Copies the statistics and image by reference, so both cards share the same objects
     * afterwards. The provider is not copied, and the instance the method is called on is not
     * used.
     */
    @Override
    public void mapFrom(AdsCard from, AdsCard to) {
        to._id = from._id;
        to.mTrackLink = from.mTrackLink;
        to.mDeepLink = from.mDeepLink;
        to.mCardId = from.mCardId;
        to.mStatistics = from.mStatistics;
        to.mCardImage = from.mCardImage;
    }

    @Override
    public int compareTo(@NonNull AdsCard other) {
        // Orders only by mCardId, using comparisons instead of subtraction so large values cannot
        // overflow. For example, 3 against 7 gives -1. Two cards with the same card id compare as
        // 0 even when equals is false.
        return mCardId == other.mCardId ? 0 : mCardId < other.mCardId ? -1 : 1;
    }
}
