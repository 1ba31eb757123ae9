/*
 * Maps one row of the ads_mediation table to an ORMLite entity describing a single ad slot. The
 * row holds the ad network (the Type enum), the display format, an optional linked banner or
 * interstitial, creative text and image URLs, tracking links, and day and night pairs of styling
 * colours. ORMLite fills the plain columns, the two foreign references and three eagerly loaded
 * child collections whenever a row is read. Most accessors return fields as stored, but the
 * ad-choices and payload JSON strings are parsed only when their getters are called. mapFrom
 * copies state from one instance onto another. Each Type constant pairs a provider with the binder
 * factory and avatar image downloader used to show its ads.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

import ru.pelraro.ads.model.data.AdChoicesExtras;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.downloader.DirectUrlImageDownloader;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.ad.mtbanners.MyTargetAd;
import ru.pelraro.ui.fragments.adapter.ad.AdsBinderFactory;
import ru.pelraro.ui.fragments.adapter.ad.applovin.AppLovinAdsBinderFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.JsonUtils;

/**
 * Instances are built by ORMLite through the implicit no-argument constructor, so adding a
 * constructor with parameters also requires declaring a no-argument one. Fields carry the defaults
 * set below until a stored row overwrites them.
 */
@DatabaseTable(tableName = AdsProvider.TABLE_NAME)
@LogConfig(logLevel = Level.D, logTag = "AdsProvider")
public class AdsProvider implements BaseColumns, Identifier<Long>, Serializable, EntityMapper<AdsProvider>,
        MyTargetAd, TrackModel {

    /**
     * Shared class logger, used only by getAdChoices and getMytargetPayload to report JSON that
     * cannot be parsed.
     */
    private static final Log LOG = Log.getLog(AdsProvider.class);

    /**
     * Also used as the table name in the annotation on the class, so renaming it points the entity
     * at a different table.
     */
    public static final String TABLE_NAME = "ads_mediation";

    /**
     * Java serialization checks this value, so changing it stops previously serialized instances
     * from being read back.
     */
    private static final long serialVersionUID = 4789372471859777420L;

    /**
     * Column names used by the annotations below. The public ones can also be used by code outside
     * the class, while the private ones appear only in this class. Renaming any of them changes
     * the column ORMLite reads and writes, which no longer matches tables already on disk.
     */
    public static final String COL_NAME_DELAY_TIMEOUT = "timeout";
    public static final String COL_NAME_TITLE = "title";
    public static final String COL_NAME_BID = "bid";
    public static final String COL_NAME_IMAGE_URL = "image_url";
    public static final String COL_NAME_DESCRIPTION = "description";
    public static final String COL_NAME_EXTERN_ID = "extern_id";
    public static final String COL_NAME_PLACEMENT_ID = "placement_id";
    public static final String COL_NAME_ADVERTISING_CORRELATOR = "advertising_correlator";
    public static final String COL_NAME_URL_SCHEME = "url_scheme";
    public static final String COL_NAME_RATING = "rating";
    public static final String COL_NAME_ICON_URL = "icon_url";
    public static final String COL_NAME_DISCLAIMER_TITLE = "disclaimer_title";
    public static final String COL_NAME_DISCLAIMER_DESCRIPTION = "disclaimer_description";
    public static final String COL_NAME_TRACK_LINK = "tracking_link";
    public static final String COL_NAME_DEEP_LINK = "deep_link";
    /**
     * Names a child collection of statistics rows rather than a plain value column, as do the
     * cards and parallax image names.
     */
    public static final String COL_NAME_STATISTIC_COLLECTION = "statistic";
    public static final String COL_NAME_PROVIDER = "provider";
    public static final String COL_NAME_TYPE = "type";
    public static final String COL_NAME_BANNER_ID = "banner_id";
    public static final String COL_NAME_BANNER_ID_EXTRA = "banner_id_extra";
    public static final String COL_NAME_CTA = "call_to_action";
    public static final String COL_NAME_CTA_TITLE = "call_to_action_title";
    public static final String COL_NAME_CTA_NIGHT = "call_to_action_night";
    public static final String COL_NAME_CTA_BORDER_COLOR = "call_to_action_border_color";
    public static final String COL_NAME_CTA_BORDER_COLOR_NIGHT = "call_to_action_border_color_night";
    public static final String COL_NAME_CTA_VISIBILITY = "call_to_action_visibility";
    public static final String COL_NAME_CARDS = "cards";
    public static final String COL_NAME_SUBJECT_TEXT_COLOR = "subject_text_color";
    public static final String COL_NAME_SUBJECT_TEXT_COLOR_NIGHT = "subject_text_color_night";
    public static final String COL_NAME_SNIPPET_TEXT_COLOR = "snippet_text_color";
    public static final String COL_NAME_SNIPPET_TEXT_COLOR_NIGHT = "snippet_text_color_night";
    public static final String COL_NAME_PROGRESS_TEXT_COLOR = "progress_text_color";
    public static final String COL_NAME_PROGRESS_TEXT_COLOR_NIGHT = "progress_text_color_night";
    public static final String COL_NAME_PROGRESS_TEXT_FRAME_COLOR = "progress_text_frame_color";
    public static final String COL_NAME_PROGRESS_TEXT_FRAME_COLOR_NIGHT = "progress_text_frame_color_night";
    public static final String COL_NAME_PROGRESS_COLOR = "progress_color";
    public static final String COL_NAME_PROGRESS_COLOR_NIGHT = "progress_color_night";
    public static final String COL_NAME_STROKE_COLOR = "stroke_color";
    public static final String COL_NAME_STROKE_COLOR_NIGHT = "stroke_color_night";
    public static final String COL_NAME_CTA_BTN_BG_COLOR = "cta_btn_bg_color";
    public static final String COL_NAME_CTA_BTN_BG_COLOR_NIGHT = "cta_btn_bg_color_night";
    public static final String COL_NAME_CONTENT_BG_COLOR = "content_bg_color";
    public static final String COL_NAME_CONTENT_BG_COLOR_NIGHT = "content_bg_color_night";
    public static final String COL_NAME_AGE_RESTRICTIONS = "age_restrictions";
    public static final String COL_NAME_ADVERTISING_LABEL = "advertising_label";
    private static final String COL_NAME_PARALLAX_IMAGES = "parallax_images";
    public static final String COL_NAME_AD_MARK_TEXT_COLOR = "ad_mark_text_color";
    public static final String COL_NAME_AD_MARK_TEXT_COLOR_NIGHT = "ad_mark_text_color_night";
    private static final String COL_NAME_AD_MARK_TEXT_COLOR_GOOGLE = "ad_mark_text_color_google";
    private static final String COL_NAME_AD_MARK_TEXT_COLOR_GOOGLE_NIGHT = "ad_mark_text_color_google_night";
    public static final String COL_NAME_HIGHLIGHT_AD_LABEL = "highlight_ad_label";
    private static final String COL_NAME_INTERSTITIAL_ID = "interstitial_id";
    private static final String COL_NAME_AVATAR_BORDER_COLOR = "avatar_border_color";
    private static final String COL_NAME_AVATAR_BORDER_COLOR_NIGHT = "avatar_border_color_night";
    private static final String COL_NAME_FRAME_THICKNESS_SIZE = "frame_thickness_size";
    private static final String COL_NAME_AD_MARK_BG_COLOR_GOOGLE = "ad_mark_bg_color_google";
    private static final String COL_NAME_AD_MARK_BG_COLOR_GOOGLE_NIGHT = "ad_mark_bg_color_google_night";
    private static final String COL_NAME_MY_TARGET_PAYLOAD = "my_target_payload";
    private static final String COL_NAME_MY_TARGET_DATA = "my_target_data";
    private static final String COL_NAME_PREBID_ID = "prebid_id";
    private static final String COL_NAME_AD_CHOICES = "ad_choices";

    /**
     * ORMLite assigns this id when the row is first inserted, so it is null on a new object until
     * then. Because equals compares it, an unsaved object and its saved copy do not compare equal.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private Long _id;

    /**
     * Stores only the banner's id in this row, and foreignAutoRefresh makes ORMLite load the full
     * banner object when this row is read. equals, hashCode and mapFrom all skip this field.
     */
    @DatabaseField(columnName = COL_NAME_BANNER_ID, foreign = true, foreignAutoRefresh = true)
    private AdvertisingBanner mBanner;

    /**
     * Nullable in storage, but setBannerIdExtra takes a primitive long, so the setter can set a
     * value and never clear it back to null.
     */
    @Nullable
    @DatabaseField(columnName = COL_NAME_BANNER_ID_EXTRA)
    private Long mBannerIdExtra;

    @DatabaseField(columnName = COL_NAME_BID)
    private String mBid;

    /**
     * May be null here, but getCtaTitle turns null into an empty string for callers.
     */
    @DatabaseField(columnName = COL_NAME_CTA_TITLE)
    @Nullable
    private String mCtaTitle;

    /**
     * ENUM_STRING stores the constant's name, so renaming or removing a BannerType constant breaks
     * the link to rows already stored under the old name.
     */
    @DatabaseField(columnName = COL_NAME_TYPE, dataType = DataType.ENUM_STRING)
    private BannerType mType;

    /**
     * Loaded the same way as mBanner: stored as an id and refreshed on read. It is also left out
     * of equals, hashCode and mapFrom.
     */
    @DatabaseField(columnName = COL_NAME_INTERSTITIAL_ID, foreign = true, foreignAutoRefresh = true)
    private Interstitial mInterstitial;

    @DatabaseField(columnName = COL_NAME_IMAGE_URL)
    private String mImageUrl;

    @DatabaseField(columnName = COL_NAME_DESCRIPTION)
    private String mDescription;

    @DatabaseField(columnName = COL_NAME_TITLE)
    private String mTitle;

    /**
     * Declared not nullable and stored by name. getAvatarDownloader dereferences this field, so it
     * must be set before that is called.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.ENUM_STRING, columnName = COL_NAME_PROVIDER)
    private Type mProvider;

    @DatabaseField(columnName = COL_NAME_DELAY_TIMEOUT)
    private int mDelayTimeout;

    /**
     * Styling colours are kept as raw strings, each day value with a Night partner in its own
     * column. No parsing or format check happens in this class.
     */
    @DatabaseField(columnName = COL_NAME_CTA)
    private String mCtaColor;

    @DatabaseField(columnName = COL_NAME_CTA_NIGHT)
    private String mCtaColorNight;

    @DatabaseField(columnName = COL_NAME_CTA_BORDER_COLOR)
    private String mCtaBorderColor;

    @DatabaseField(columnName = COL_NAME_CTA_BORDER_COLOR_NIGHT)
    private String mCtaBorderColorNight;

    /**
     * Primitive, so a new object has the CTA hidden (false) until setCtaVisible or a stored row
     * sets it.
     */
    @DatabaseField(columnName = COL_NAME_CTA_VISIBILITY)
    private boolean mCtaVisible;

    @DatabaseField(columnName = COL_NAME_EXTERN_ID)
    private String mExternId;

    @DatabaseField(columnName = COL_NAME_PLACEMENT_ID)
    private String mPlacementId;

    /**
     * equals compares this with Double.compare, so two NaN ratings count as equal while 0.0 and
     * -0.0 do not.
     */
    @DatabaseField(columnName = COL_NAME_RATING)
    private double mRating;

    @DatabaseField(columnName = COL_NAME_TRACK_LINK)
    private String mTrackLink;

    @DatabaseField(columnName = COL_NAME_DEEP_LINK)
    private String mDeepLink;

    @DatabaseField(columnName = COL_NAME_DISCLAIMER_TITLE)
    private String mDisclaimerTitle;

    @DatabaseField(columnName = COL_NAME_DISCLAIMER_DESCRIPTION)
    private String mDisclaimerDescription;

    /**
     * Starts as an empty list, so a new object never holds a null collection. With eager = true,
     * ORMLite fills this field with all child rows at the moment the row is read.
     */
    @ForeignCollectionField(columnName = COL_NAME_CARDS, eager = true)
    private Collection<AdsCard> mCards = new ArrayList<>();

    /**
     * Unlike the cards, this collection is handed out directly by getStatistics and is not copied.
     */
    @ForeignCollectionField(columnName = COL_NAME_STATISTIC_COLLECTION, eager = true)
    private Collection<AdsStatistic> mStatistics = new ArrayList<>();

    /**
     * Stored parallax images. The chosen portrait and landscape images further down are held
     * separately and are never persisted.
     */
    @ForeignCollectionField(columnName = COL_NAME_PARALLAX_IMAGES, eager = true)
    private Collection<AdsParallaxImage> mParallaxImages = new ArrayList<>();

    /**
     * Day and night text colours for the subject. The fields that follow keep the same day and
     * night pairing for each style.
     */
    @DatabaseField(columnName = COL_NAME_SUBJECT_TEXT_COLOR)
    private String mSubjectTextColor;

    @DatabaseField(columnName = COL_NAME_SUBJECT_TEXT_COLOR_NIGHT)
    private String mSubjectTextColorNight;

    @DatabaseField(columnName = COL_NAME_SNIPPET_TEXT_COLOR)
    private String mSnippetTextColor;

    @DatabaseField(columnName = COL_NAME_SNIPPET_TEXT_COLOR_NIGHT)
    private String mSnippetTextColorNight;

    @DatabaseField(columnName = COL_NAME_PROGRESS_TEXT_COLOR)
    private String mProgressTextColor;

    @DatabaseField(columnName = COL_NAME_PROGRESS_TEXT_COLOR_NIGHT)
    private String mProgressTextColorNight;

    @DatabaseField(columnName = COL_NAME_PROGRESS_TEXT_FRAME_COLOR)
    private String mProgressTextFrameColor;

    @DatabaseField(columnName = COL_NAME_PROGRESS_TEXT_FRAME_COLOR_NIGHT)
    private String mProgressTextFrameColorNight;

    @DatabaseField(columnName = COL_NAME_PROGRESS_COLOR)
    private String mProgressColor;

    @DatabaseField(columnName = COL_NAME_PROGRESS_COLOR_NIGHT)
    private String mProgressColorNight;

    @DatabaseField(columnName = COL_NAME_STROKE_COLOR)
    private String mStrokeColor;

    @DatabaseField(columnName = COL_NAME_STROKE_COLOR_NIGHT)
    private String mStrokeColorNight;

    @DatabaseField(columnName = COL_NAME_CTA_BTN_BG_COLOR)
    private String mCtaBtnBgColor;

    @DatabaseField(columnName = COL_NAME_CTA_BTN_BG_COLOR_NIGHT)
    private String mCtaBtnBgColorNight;

    @DatabaseField(columnName = COL_NAME_CONTENT_BG_COLOR)
    private String mBgColor;

    @DatabaseField(columnName = COL_NAME_CONTENT_BG_COLOR_NIGHT)
    private String mBgColorNight;

    @DatabaseField(columnName = COL_NAME_AVATAR_BORDER_COLOR)
    private String mAvatarBorderColor;

    @DatabaseField(columnName = COL_NAME_AVATAR_BORDER_COLOR_NIGHT)
    private String mAvatarBorderColorNight;

    /**
     * Free-form text, stored and returned unchanged.
     */
    @DatabaseField(columnName = COL_NAME_AGE_RESTRICTIONS)
    private String mAgeRestrictions;

    @DatabaseField(columnName = COL_NAME_ADVERTISING_LABEL)
    private String mAdvertisingLabel;

    /**
     * Raw JSON text, turned into a map only when getMytargetPayload is called.
     */
    @Nullable
    @DatabaseField(columnName = COL_NAME_MY_TARGET_PAYLOAD)
    private String mMytargetPayload;

    @Nullable
    @DatabaseField(columnName = COL_NAME_MY_TARGET_DATA)
    private String mMytargetData;

    /**
     * Nullable identifier, stored and returned unchanged.
     */
    @Nullable
    @DatabaseField(columnName = COL_NAME_PREBID_ID)
    private String mPrebidId;

    @DatabaseField(columnName = COL_NAME_AD_MARK_TEXT_COLOR)
    private String mAdMarkTextColor;

    /**
     * Raw JSON text that getAdChoices parses on each call. getAdchoicesString returns it unparsed.
     */
    @DatabaseField(columnName = COL_NAME_AD_CHOICES)
    @Nullable
    private String mAdChoicesJson;

    @DatabaseField(columnName = COL_NAME_AD_MARK_TEXT_COLOR_NIGHT)
    private String mAdMarkTextColorNight;

    @DatabaseField(columnName = COL_NAME_AD_MARK_TEXT_COLOR_GOOGLE)
    private String mAdMarkTextColorGoogle;

    @DatabaseField(columnName = COL_NAME_AD_MARK_TEXT_COLOR_GOOGLE_NIGHT)
    private String mAdMarkTextColorGoogleNight;

    @DatabaseField(columnName = COL_NAME_AD_MARK_BG_COLOR_GOOGLE)
    private String mGoogleAdLabelBgColor;

    @DatabaseField(columnName = COL_NAME_AD_MARK_BG_COLOR_GOOGLE_NIGHT)
    private String mGoogleAdLabelBgColorNight;

    /**
     * Defaults to true for objects built in code. A stored row overwrites it on load.
     */
    @DatabaseField(columnName = COL_NAME_HIGHLIGHT_AD_LABEL)
    private boolean mHighlightAdLabel = true;

    /**
     * The annotation marks this as an Android dimension resource id. It is stored as a plain int,
     * and a new object starts at 0.
     */
    @DatabaseField(columnName = COL_NAME_FRAME_THICKNESS_SIZE)
    @DimenRes
    private int mFrameThicknessSize;

    @DatabaseField(columnName = COL_NAME_ICON_URL)
    private String mIconUrl;

    @DatabaseField(columnName = COL_NAME_URL_SCHEME)
    private String mUrlScheme;

    /**
     * Defaults to NONE for objects built in code and, like the other enums, is stored by constant
     * name.
     */
    @DatabaseField(columnName = COL_NAME_ADVERTISING_CORRELATOR, dataType = DataType.ENUM_STRING)
    private CorrelatorType mAdvertizingCorrelator = CorrelatorType.NONE;

    // Runtime-only, not stored in the database
    @Nullable
    private AdsParallaxImage mParallaxPortraitImage;
    /**
     * Landscape counterpart of the runtime portrait image, set through
     * setCurrentParallaxLandscapeImage. Both are compared by equals and copied by mapFrom but are
     * not part of hashCode.
     */
    @Nullable
    private AdsParallaxImage mParallaxLandscapeImage;

    /**
     * Built once, shared by all instances and used only by getAdChoices. Being static, it is not
     * part of the Java serialized form of this class.
     */
    private static final Moshi mMoshi = new Moshi.Builder()
            .add(new KotlinJsonAdapterFactory())
            .build();

    /**
     * Equality requires the exact same runtime class, so a subclass instance never equals an
     * AdsProvider.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AdsProvider that = (AdsProvider) o;
        // Compares stored fields, the child collections and the runtime parallax images. The
        // banner, the interstitial and the ad-choices JSON are not compared, so two objects that
        // differ only in those fields are equal. Collections are compared with their own equals.
        return Double.compare(that.mRating, mRating) == 0 &&
                mDelayTimeout == that.mDelayTimeout &&
                mCtaVisible == that.mCtaVisible &&
                mFrameThicknessSize == that.mFrameThicknessSize &&
                mHighlightAdLabel == that.mHighlightAdLabel &&
                Objects.equals(_id, that._id) &&
                Objects.equals(mBgColor, that.mBgColor) &&
                Objects.equals(mBgColorNight, that.mBgColorNight) &&
                Objects.equals(mProgressTextColor, that.mProgressTextColor) &&
                Objects.equals(mProgressTextColorNight, that.mProgressTextColorNight) &&
                Objects.equals(mProgressTextFrameColor, that.mProgressTextFrameColor) &&
                Objects.equals(mProgressTextFrameColorNight, that.mProgressTextFrameColorNight) &&
                Objects.equals(mProgressColor, that.mProgressColor) &&
                Objects.equals(mProgressColorNight, that.mProgressColorNight) &&
                Objects.equals(mStrokeColor, that.mStrokeColor) &&
                Objects.equals(mStrokeColorNight, that.mStrokeColorNight) &&
                mProvider == that.mProvider &&
                Objects.equals(mTitle, that.mTitle) &&
                Objects.equals(mBid, that.mBid) &&
                Objects.equals(mDescription, that.mDescription) &&
                Objects.equals(mExternId, that.mExternId) &&
                Objects.equals(mPlacementId, that.mPlacementId) &&
                mAdvertizingCorrelator == that.mAdvertizingCorrelator &&
                Objects.equals(mUrlScheme, that.mUrlScheme) &&
                Objects.equals(mIconUrl, that.mIconUrl) &&
                Objects.equals(mImageUrl, that.mImageUrl) &&
                Objects.equals(mDisclaimerTitle, that.mDisclaimerTitle) &&
                Objects.equals(mDisclaimerDescription, that.mDisclaimerDescription) &&
                Objects.equals(mAdvertisingLabel, that.mAdvertisingLabel) &&
                Objects.equals(mAgeRestrictions, that.mAgeRestrictions) &&
                Objects.equals(mCards, that.mCards) &&
                Objects.equals(mTrackLink, that.mTrackLink) &&
                Objects.equals(mDeepLink, that.mDeepLink) &&
                Objects.equals(mCtaColor, that.mCtaColor) &&
                Objects.equals(mCtaColorNight, that.mCtaColorNight) &&
                Objects.equals(mCtaTitle, that.mCtaTitle) &&
                Objects.equals(mCtaBorderColor, that.mCtaBorderColor) &&
                Objects.equals(mCtaBorderColorNight, that.mCtaBorderColorNight) &&
                mType == that.mType &&
                Objects.equals(mStatistics, that.mStatistics) &&
                Objects.equals(mParallaxImages, that.mParallaxImages) &&
                Objects.equals(mCtaBtnBgColor, that.mCtaBtnBgColor) &&
                Objects.equals(mCtaBtnBgColorNight, that.mCtaBtnBgColorNight) &&
                Objects.equals(mAdMarkTextColor, that.mAdMarkTextColor) &&
                Objects.equals(mAdMarkTextColorNight, that.mAdMarkTextColorNight) &&
                Objects.equals(mSubjectTextColor, that.mSubjectTextColor) &&
                Objects.equals(mSubjectTextColorNight, that.mSubjectTextColorNight) &&
                Objects.equals(mSnippetTextColor, that.mSnippetTextColor) &&
                Objects.equals(mSnippetTextColorNight, that.mSnippetTextColorNight) &&
                Objects.equals(mAvatarBorderColor, that.mAvatarBorderColor) &&
                Objects.equals(mAvatarBorderColorNight, that.mAvatarBorderColorNight) &&
                Objects.equals(mAdMarkTextColorGoogle, that.mAdMarkTextColorGoogle) &&
                Objects.equals(mAdMarkTextColorGoogleNight, that.mAdMarkTextColorGoogleNight) &&
                Objects.equals(mGoogleAdLabelBgColor, that.mGoogleAdLabelBgColor) &&
                Objects.equals(mGoogleAdLabelBgColorNight, that.mGoogleAdLabelBgColorNight) &&
                Objects.equals(mParallaxPortraitImage, that.mParallaxPortraitImage) &&
                Objects.equals(mParallaxLandscapeImage, that.mParallaxLandscapeImage) &&
                Objects.equals(mMytargetPayload, that.mMytargetPayload) &&
                Objects.equals(mMytargetData, that.mMytargetData) &&
                Objects.equals(mPrebidId, that.mPrebidId) &&
                Objects.equals(mBannerIdExtra, that.mBannerIdExtra);
    }

    /**
     * The ad-choices JSON is parsed again on every call, with no caching. Any parse failure,
     * including malformed JSON or a type mismatch, is logged and returns null, the same result
     * as when no JSON is stored.
     */
    public AdChoicesExtras getAdChoices() {
        // Returns early so Moshi is never handed a null string. With no JSON stored, the result
        // matches a failed parse.
        if (mAdChoicesJson == null) {
            return null;
        }
        try {
            // An adapter is requested from the shared Moshi instance on every call. A stored JSON
            // literal null also parses to null here.
            return mMoshi.adapter(AdChoicesExtras.class).fromJson(this.mAdChoicesJson);
        } catch (Exception e) {
            LOG.e("Can't parse ad choices", e);
            return null;
        }
    }

    public String getAdMarkTextColor() {
        return mAdMarkTextColor;
    }

    public String getAdMarkTextColorGoogle() {
        return mAdMarkTextColorGoogle;
    }

    public String getAdMarkTextColorGoogleNight() {
        return mAdMarkTextColorGoogleNight;
    }

    public String getAdMarkTextColorNight() {
        return mAdMarkTextColorNight;
    }

    /**
     * Raw counterpart of getAdChoices: returns the stored JSON without parsing it, or null if none
     * is stored.
     */
    public String getAdchoicesString() {
        return this.mAdChoicesJson;
    }

    public String getAdvertisingLabel() {
        return mAdvertisingLabel;
    }

    public CorrelatorType getAdvertizingCorrelator() {
        return mAdvertizingCorrelator;
    }

    public String getAgeRestrictions() {
        return mAgeRestrictions;
    }

    public String getAvatarBorderColor() {
        return mAvatarBorderColor;
    }

    public String getAvatarBorderColorNight() {
        return mAvatarBorderColorNight;
    }

    /**
     * Delegates to the provider enum, so the result depends on mProvider. For example, GOOGLE_DFP
     * throws UnsupportedOperationException, the web formats return null, and the rest return a new
     * DirectUrlImageDownloader on each call. A null provider causes a NullPointerException.
     */
    @Override
    public ImageDownloader getAvatarDownloader() {
        return getType().getAvatarDownloader();
    }

    /**
     * Returns the banner ORMLite loaded through foreignAutoRefresh, or whatever setBanner last
     * stored.
     */
    @Override
    public AdvertisingBanner getBanner() {
        return mBanner;
    }

    @Nullable
    public Long getBannerIdExtra() {
        return mBannerIdExtra;
    }

    /**
     * Returns the display format (mType). The provider network comes from getType instead.
     */
    public BannerType getBannerType() {
        return mType;
    }

    public String getBgColor() {
        return mBgColor;
    }

    public String getBgColorNight() {
        return mBgColorNight;
    }

    public String getBid() {
        return mBid;
    }

    /**
     * Returns a new ArrayList each call, so adding to or removing from the result leaves the
     * stored cards unchanged. The card objects themselves are still shared.
     */
    public Collection<AdsCard> getCards() {
        return new ArrayList<>(mCards);
    }

    public String getCtaBorderColor() {
        return mCtaBorderColor;
    }

    public String getCtaBorderColorNight() {
        return mCtaBorderColorNight;
    }

    public String getCtaBtnBgColor() {
        return mCtaBtnBgColor;
    }

    public String getCtaBtnBgColorNight() {
        return mCtaBtnBgColorNight;
    }

    public String getCtaColor() {
        return mCtaColor;
    }

    public String getCtaColorNight() {
        return mCtaColorNight;
    }

    /**
     * Never returns null: a missing title becomes an empty string, so callers can use it without a
     * null check.
     */
    @NonNull
    @Override
    public String getCtaTitle() {
        return mCtaTitle == null ? "" : mCtaTitle;
    }

    public String getDeepLink() {
        return mDeepLink;
    }

    public int getDelayTimeout() {
        return mDelayTimeout;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    public String getDisclaimerDescription() {
        return mDisclaimerDescription;
    }

    public String getDisclaimerTitle() {
        return mDisclaimerTitle;
    }

    /**
     * Marked nullable: the extern id column may be empty.
     */
    @Nullable
    public String getExternId() {
        return mExternId;
    }

    public int getFrameThicknessSize() {
        return mFrameThicknessSize;
    }

    public String getGoogleAdLabelBgColor() {
        return mGoogleAdLabelBgColor;
    }

    public String getGoogleAdLabelBgColorNight() {
        return mGoogleAdLabelBgColorNight;
    }

    @Override
    public String getIconUrl() {
        return mIconUrl;
    }

    /**
     * Null for an object that has not been inserted yet. See the generated id field.
     */
    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    public Interstitial getInterstitial() {
        return mInterstitial;
    }

    @Nullable
    public String getMytargetData() {
        return mMytargetData;
    }

    /**
     * Has three outcomes: null when no payload is stored, the parsed key-value map on success, and
     * an empty map when the JSON is malformed. This differs from getAdChoices, which returns null
     * on a failed parse.
     */
    @Nullable
    public Map<String, String> getMytargetPayload() {
        if (mMytargetPayload == null) {
            return null;
        }
        try {
            return JsonUtils.parseMap(mMytargetPayload);
        } catch (JSONException e) {
            LOG.e("Can't parse payload", e);
            // Collections.emptyMap is immutable, so callers that add to the returned map fail in
            // the malformed case.
            return Collections.emptyMap();
        }
    }

    /**
     * Returns a fresh list copy, the same way getCards does, so the stored collection cannot be
     * changed through it.
     */
    public List<AdsParallaxImage> getParallaxImages() {
        return new ArrayList<>(mParallaxImages);
    }

    /**
     * Runtime-only and null until setCurrentParallaxLandscapeImage is called. It is never loaded
     * from the database.
     */
    public AdsParallaxImage getParallaxLandscapeImage() {
        return mParallaxLandscapeImage;
    }

    /**
     * Runtime-only, like the landscape image, and null until setCurrentParallaxPortraitImage is
     * called.
     */
    public AdsParallaxImage getParallaxPortraitImage() {
        return mParallaxPortraitImage;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    @Nullable
    public String getPrebidId() {
        return mPrebidId;
    }

    public String getProgressColor() {
        return mProgressColor;
    }

    public String getProgressColorNight() {
        return mProgressColorNight;
    }

    public String getProgressTextColor() {
        return mProgressTextColor;
    }

    public String getProgressTextColorNight() {
        return mProgressTextColorNight;
    }

    public String getProgressTextFrameColor() {
        return mProgressTextFrameColor;
    }

    public String getProgressTextFrameColorNight() {
        return mProgressTextFrameColorNight;
    }

    @Override
    public double getRating() {
        return mRating;
    }

    public String getSnippetTextColor() {
        return mSnippetTextColor;
    }

    public String getSnippetTextColorNight() {
        return mSnippetTextColorNight;
    }

    /**
     * Returns the stored collection itself, not a copy. Changes made through the result are
     * visible to this object and to any object that shares it through mapFrom or setStatistics.
     */
    @Override
    public Collection<AdsStatistic> getStatistics() {
        return mStatistics;
    }

    public String getStrokeColor() {
        return mStrokeColor;
    }

    public String getStrokeColorNight() {
        return mStrokeColorNight;
    }

    public String getSubjectTextColor() {
        return mSubjectTextColor;
    }

    public String getSubjectTextColorNight() {
        return mSubjectTextColorNight;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getTrackLink() {
        return mTrackLink;
    }

    /**
     * Returns the provider network (mProvider), not the banner format. The setter for the same
     * field is setProvider.
     */
    public Type getType() {
        return mProvider;
    }

    public String getUrlScheme() {
        return mUrlScheme;
    }

    /**
     * Hashes a subset of the fields equals compares, which keeps it consistent with equals: equal
     * objects always get equal hashes. Cards, statistics and the runtime parallax images are left
     * out, so changing them does not change the hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                _id,
                mBgColor,
                mBgColorNight,
                mProgressTextColor,
                mProgressTextColorNight,
                mProgressTextFrameColor,
                mProgressTextFrameColorNight,
                mProgressColor,
                mProgressColorNight,
                mStrokeColor,
                mStrokeColorNight,
                mProvider,
                mTitle,
                mBid,
                mDescription,
                mExternId,
                mPlacementId,
                mAdvertizingCorrelator,
                mUrlScheme,
                mRating,
                mIconUrl,
                mImageUrl,
                mDisclaimerTitle,
                mDisclaimerDescription,
                mAdvertisingLabel,
                mAgeRestrictions,
                mTrackLink,
                mDeepLink,
                mDelayTimeout,
                mCtaColor,
                mCtaColorNight,
                mCtaTitle,
                mCtaBorderColor,
                mCtaBorderColorNight,
                mCtaVisible,
                mType,
                mParallaxImages,
                mCtaBtnBgColor,
                mCtaBtnBgColorNight,
                mAdMarkTextColor,
                mAdMarkTextColorNight,
                mSubjectTextColor,
                mSubjectTextColorNight,
                mSnippetTextColor,
                mSnippetTextColorNight,
                mAvatarBorderColor,
                mAvatarBorderColorNight,
                mFrameThicknessSize,
                mAdMarkTextColorGoogle,
                mAdMarkTextColorGoogleNight,
                mGoogleAdLabelBgColor,
                mGoogleAdLabelBgColorNight,
                mBannerIdExtra,
                mMytargetPayload,
                mMytargetData,
                mPrebidId,
                mHighlightAdLabel);
    }

    /**
     * Reads the flag that defaults to true; see the field.
     */
    public boolean isAdLabelHighlighted() {
        return mHighlightAdLabel;
    }

    public boolean isCtaVisible() {
        return mCtaVisible;
    }

    /**
     * Overwrites the target with the source's stored fields, id, runtime parallax images and
     * ad-choices JSON. The banner and interstitial references are not copied. The receiver's own
     * fields are never read; only from and to are used. Because the id is copied, the target takes
     * over the source's row identity.
     */
    @Override
    public void mapFrom(AdsProvider from, AdsProvider to) {
        to._id = from._id;
        to.mCtaColor = from.mCtaColor;
        to.mCtaColorNight = from.mCtaColorNight;
        to.mCtaTitle = from.mCtaTitle;
        to.mCtaVisible = from.mCtaVisible;
        to.mCtaBorderColor = from.mCtaBorderColor;
        to.mCtaBorderColorNight = from.mCtaBorderColorNight;
        to.mBgColor = from.mBgColor;
        to.mBgColorNight = from.mBgColorNight;
        to.mProgressTextColor = from.mProgressTextColor;
        to.mProgressTextColorNight = from.mProgressTextColorNight;
        to.mProgressTextFrameColor = from.mProgressTextFrameColor;
        to.mProgressTextFrameColorNight = from.mProgressTextFrameColorNight;
        to.mProgressColor = from.mProgressColor;
        to.mProgressColorNight = from.mProgressColorNight;
        to.mStrokeColor = from.mStrokeColor;
        to.mStrokeColorNight = from.mStrokeColorNight;
        to.mTitle = from.mTitle;
        to.mDescription = from.mDescription;
        to.mExternId = from.mExternId;
        to.mPlacementId = from.mPlacementId;
        to.mUrlScheme = from.mUrlScheme;
        to.mAdvertizingCorrelator = from.mAdvertizingCorrelator;
        to.mRating = from.mRating;
        to.mIconUrl = from.mIconUrl;
        to.mTrackLink = from.mTrackLink;
        to.mDeepLink = from.mDeepLink;
        // Assigns the same collection object, so both instances share one statistics collection
        // from here on. The cards and parallax images below are shared the same way.
        to.mStatistics = from.mStatistics;
        to.mProvider = from.mProvider;
        to.mDelayTimeout = from.mDelayTimeout;
        to.mType = from.mType;
        to.mCtaBtnBgColor = from.mCtaBtnBgColor;
        to.mCtaBtnBgColorNight = from.mCtaBtnBgColorNight;
        to.mAdMarkTextColor = from.mAdMarkTextColor;
        to.mAdMarkTextColorNight = from.mAdMarkTextColorNight;
        to.mSubjectTextColor = from.mSubjectTextColor;
        to.mSubjectTextColorNight = from.mSubjectTextColorNight;
        to.mSnippetTextColor = from.mSnippetTextColor;
        to.mSnippetTextColorNight = from.mSnippetTextColorNight;
        to.mFrameThicknessSize = from.mFrameThicknessSize;
        to.mAvatarBorderColor = from.mAvatarBorderColor;
        to.mAvatarBorderColorNight = from.mAvatarBorderColorNight;
        to.mAdMarkTextColorGoogle = from.mAdMarkTextColorGoogle;
        to.mAdMarkTextColorGoogleNight = from.mAdMarkTextColorGoogleNight;
        to.mGoogleAdLabelBgColor = from.mGoogleAdLabelBgColor;
        to.mGoogleAdLabelBgColorNight = from.mGoogleAdLabelBgColorNight;
        to.mBid = from.mBid;
        to.mImageUrl = from.mImageUrl;
        to.mDisclaimerTitle = from.mDisclaimerTitle;
        to.mDisclaimerDescription = from.mDisclaimerDescription;
        to.mAdvertisingLabel = from.mAdvertisingLabel;
        to.mAgeRestrictions = from.mAgeRestrictions;
        // Shared reference. The target's earlier card collection is dropped rather than merged.
        to.mCards = from.mCards;
        to.mHighlightAdLabel = from.mHighlightAdLabel;
        to.mParallaxImages = from.mParallaxImages;
        to.mParallaxPortraitImage = from.mParallaxPortraitImage;
        to.mParallaxLandscapeImage = from.mParallaxLandscapeImage;
        to.mBannerIdExtra = from.mBannerIdExtra;
        to.mMytargetPayload = from.mMytargetPayload;
        to.mMytargetData = from.mMytargetData;
        to.mPrebidId = from.mPrebidId;
        to.mAdChoicesJson = from.mAdChoicesJson;
    }

    /**
     * Stores the string without checking it. Malformed JSON only shows up later, when getAdChoices
     * logs an error and returns null.
     */
    public void setAdChoices(String adChoices) {
        mAdChoicesJson = adChoices;
    }

    public void setAdMarkTextColor(String adMarkTextColor) {
        mAdMarkTextColor = adMarkTextColor;
    }

    public void setAdMarkTextColorGoogle(String adMarkTextColorGoogle) {
        mAdMarkTextColorGoogle = adMarkTextColorGoogle;
    }

    public void setAdMarkTextColorGoogleNight(String adMarkTextColorGoogleNight) {
        mAdMarkTextColorGoogleNight = adMarkTextColorGoogleNight;
    }

    public void setAdMarkTextColorNight(String adMarkTextColorNight) {
        mAdMarkTextColorNight = adMarkTextColorNight;
    }

    public void setAdvertisingLabel(String advertisingLabel) {
        mAdvertisingLabel = advertisingLabel;
    }

    public void setAdvertizingCorrelator(CorrelatorType advertizingCorrelator) {
        mAdvertizingCorrelator = advertizingCorrelator;
    }

    public void setAgeRestrictions(String ageRestrictions) {
        mAgeRestrictions = ageRestrictions;
    }

    public void setAvatarBorderColor(String avatarBorderColor) {
        mAvatarBorderColor = avatarBorderColor;
    }

    public void setAvatarBorderColorNight(String avatarBorderColorNight) {
        mAvatarBorderColorNight = avatarBorderColorNight;
    }

    /**
     * Sets the foreign banner reference. ORMLite saves only the banner's id in this row.
     */
    public void setBanner(AdvertisingBanner banner) {
        mBanner = banner;
    }

    /**
     * The primitive long is boxed on assignment, so this can set an id but never clear it to null.
     */
    public void setBannerIdExtra(long id) {
        mBannerIdExtra = id;
    }

    public void setBannerType(BannerType type) {
        mType = type;
    }

    public void setBgColor(String bgColor) {
        mBgColor = bgColor;
    }

    public void setBgColorNight(String bgColorNight) {
        mBgColorNight = bgColorNight;
    }

    public void setBid(String bid) {
        mBid = bid;
    }

    /**
     * Keeps the caller's collection object rather than a copy, so later changes the caller makes
     * to it also change this object.
     */
    public void setCards(Collection<AdsCard> cards) {
        mCards = cards;
    }

    public void setCtaBorderColor(String ctaBorderColor) {
        mCtaBorderColor = ctaBorderColor;
    }

    public void setCtaBorderColorNight(String ctaBorderColorNight) {
        mCtaBorderColorNight = ctaBorderColorNight;
    }

    public void setCtaBtnBgColor(String ctaBtnBgColor) {
        mCtaBtnBgColor = ctaBtnBgColor;
    }

    public void setCtaBtnBgColorNight(String ctaBtnBgColorNight) {
        mCtaBtnBgColorNight = ctaBtnBgColorNight;
    }

    public void setCtaColor(String ctaColor) {
        mCtaColor = ctaColor;
    }

    public void setCtaColorNight(String ctaColorNight) {
        mCtaColorNight = ctaColorNight;
    }

    /**
     * A null title is allowed and later read back as an empty string through getCtaTitle.
     */
    public void setCtaTitle(String ctaTitle) {
        mCtaTitle = ctaTitle;
    }

    public void setCtaVisible(boolean ctaVisible) {
        mCtaVisible = ctaVisible;
    }

    /**
     * Sets the runtime-only landscape image. It is not written to the database.
     */
    public void setCurrentParallaxLandscapeImage(AdsParallaxImage image) {
        mParallaxLandscapeImage = image;
    }

    /**
     * Sets the runtime-only portrait image. It is not written to the database.
     */
    public void setCurrentParallaxPortraitImage(AdsParallaxImage image) {
        mParallaxPortraitImage = image;
    }

    public void setDeepLink(String deepLink) {
        mDeepLink = deepLink;
    }

    public void setDelayTimeout(int delayTimeout) {
        mDelayTimeout = delayTimeout;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDisclaimerDescription(String disclaimerDescription) {
        mDisclaimerDescription = disclaimerDescription;
    }

    public void setDisclaimerTitle(String disclaimerTitle) {
        mDisclaimerTitle = disclaimerTitle;
    }

    public void setExternId(String externId) {
        mExternId = externId;
    }

    public void setFrameThicknessSize(int frameThicknessSize) {
        mFrameThicknessSize = frameThicknessSize;
    }

    public void setGoogleAdLabelBgColor(String googleAdLabelBgColor) {
        mGoogleAdLabelBgColor = googleAdLabelBgColor;
    }

    public void setGoogleAdLabelBgColorNight(String googleAdLabelBgColorNight) {
        mGoogleAdLabelBgColorNight = googleAdLabelBgColorNight;
    }

    public void setHighlightAdLabel(boolean highlightAdLabel) {
        mHighlightAdLabel = highlightAdLabel;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    /**
     * Overrides the generated id. A non-null value makes later ORMLite operations target the row
     * with that id.
     */
    @Override
    public void setId(Long id) {
        _id = id;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setInterstitial(Interstitial interstitial) {
        mInterstitial = interstitial;
    }

    public void setMytargetData(@Nullable String mytargetData) {
        mMytargetData = mytargetData;
    }

    public void setMytargetPayload(@Nullable String mytargetPayload) {
        mMytargetPayload = mytargetPayload;
    }

    /**
     * Accepts only an ArrayList and keeps that exact object, so the caller and this object share
     * one list.
     */
    public void setParallaxImages(ArrayList<AdsParallaxImage> parallaxImages) {
        mParallaxImages = parallaxImages;
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setPrebidId(@Nullable String prebidId) {
        mPrebidId = prebidId;
    }

    public void setProgressColor(String progressColor) {
        mProgressColor = progressColor;
    }

    public void setProgressColorNight(String progressColorNight) {
        mProgressColorNight = progressColorNight;
    }

    public void setProgressTextColor(String progressTextColor) {
        mProgressTextColor = progressTextColor;
    }

    public void setProgressTextColorNight(String progressTextColorNight) {
        mProgressTextColorNight = progressTextColorNight;
    }

    public void setProgressTextFrameColor(String progressTextFrameColor) {
        mProgressTextFrameColor = progressTextFrameColor;
    }

    public void setProgressTextFrameColorNight(String progressTextFrameColorNight) {
        mProgressTextFrameColorNight = progressTextFrameColorNight;
    }

    /**
     * Writes the provider enum that getType returns and getAvatarDownloader relies on.
     */
    public void setProvider(Type provider) {
        mProvider = provider;
    }

    public void setRating(double rating) {
        mRating = rating;
    }

    public void setSnippetTextColor(String snippetTextColor) {
        mSnippetTextColor = snippetTextColor;
    }

    public void setSnippetTextColorNight(String snippetTextColorNight) {
        mSnippetTextColorNight = snippetTextColorNight;
    }

    /**
     * Keeps the given collection by reference. See getStatistics for how it is shared.
     */
    public void setStatistics(Collection<AdsStatistic> statistics) {
        mStatistics = statistics;
    }

    public void setStrokeColor(String strokeColor) {
        mStrokeColor = strokeColor;
    }

    public void setStrokeColorNight(String strokeColorNight) {
        mStrokeColorNight = strokeColorNight;
    }

    public void setSubjectTextColor(String subjectTextColor) {
        mSubjectTextColor = subjectTextColor;
    }

    public void setSubjectTextColorNight(String subjectTextColorNight) {
        mSubjectTextColorNight = subjectTextColorNight;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTrackLink(String trackLink) {
        mTrackLink = trackLink;
    }

    public void setUrlScheme(String urlScheme) {
        mUrlScheme = urlScheme;
    }

    /**
     * Prints only the banner, interstitial, provider and format, so the output includes the
     * banner's and interstitial's own toString text.
     */
    @Override
    public String toString() {
        return "AdsProvider{" +
                "mBanner=" + mBanner +
                ", mInterstitial=" + mInterstitial +
                ", mProvider=" + mProvider +
                ", mBannerType=" + mType +
                '}';
    }

    /**
     * Ad networks, each tied to one binder factory created once when the enum is initialised and
     * shared by every ad of that provider. Constants are stored by name, so renaming one breaks
     * rows already stored.
     */
    public enum Type {
        STUB(new AdsBinderFactory.PubNative()),
        RB_SERVER(new AdsBinderFactory.PubNative()),
        RB_SERVER_BIG(new AdsBinderFactory.PubNative()),
        RB_SERVER_CAROUSEL(new AdsBinderFactory.PubNativeCarousel()),
        RB_SERVER_MULTIFORMAT(new AdsBinderFactory.RbMultiformat()),
        FACEBOOK(new AdsBinderFactory.Facebook()),
        GOOGLE(new AdsBinderFactory.Google()),
        GOOGLE_BIG(new AdsBinderFactory.Google()),
        /**
         * Overrides the avatar downloader to throw, so getAvatarDownloader must not be called on
         * ads of this provider.
         */
        GOOGLE_DFP(new AdsBinderFactory.Google()) {
            @Override
            public ImageDownloader getAvatarDownloader() {
                throw new UnsupportedOperationException();
            }
        },
        /**
         * The web constants return null for the avatar downloader, so callers must handle a null
         * result for them.
         */
        GOOGLE_X_50(new AdsBinderFactory.GoogleWeb(AdSize.BANNER)) {
            @Override
            public ImageDownloader getAvatarDownloader() {
                return null;
            }
        },
        /**
         * Unlike the other web constants, this one builds its AdSize from an explicit width and
         * height instead of a named SDK size.
         */
        GOOGLE_X_NATIVE(new AdsBinderFactory.GoogleWeb(new AdSize(-1, 112))) {
            @Override
            public ImageDownloader getAvatarDownloader() {
                return null;
            }
        },
        GOOGLE_X_250(new AdsBinderFactory.GoogleWeb(AdSize.MEDIUM_RECTANGLE)) {
            @Override
            public ImageDownloader getAvatarDownloader() {
                return null;
            }
        },
        GOOGLE_MULTIFORMAT(new AdsBinderFactory.GoogleMultiformat()),
        GOOGLE_VIDEO(new AdsBinderFactory.Google()),
        MY_TARGET(new AdsBinderFactory.MyTarget()),
        MY_TARGET_BIG(new AdsBinderFactory.MyTargetBig()),
        MY_TARGET_MULTIFORMAT(new AdsBinderFactory.MyTargetMultiformat()),
        MY_TARGET_WEB(new AdsBinderFactory.MyTargetWeb()) {
            @Override
            public ImageDownloader getAvatarDownloader() {
                return null;
            }
        },
        /**
         * The only constant whose factory is not one of the AdsBinderFactory nested classes.
         */
        APPLOVIN_NATIVE(new AppLovinAdsBinderFactory());

        /**
         * Set once in the constructor and returned by getBinderFactory.
         */
        private final AdsBinderFactory mBinderFactory;

        Type(final AdsBinderFactory binderFactory) {
            mBinderFactory = binderFactory;
        }

        /**
         * Default shared by every constant that does not override it. Each call creates a new
         * downloader, so none is cached.
         */
        public ImageDownloader getAvatarDownloader() {
            return new DirectUrlImageDownloader();
        }

        public AdsBinderFactory getBinderFactory() {
            return mBinderFactory;
        }
    }

    /**
     * Display formats stored by name in the type column.
     */
    public enum BannerType {
        NATIVE,
        NATIVE_WEB,
        PARALLAX,
        UNSUPPORTED_FORMAT
    }

    /**
     * Correlator modes stored by name. NONE is the default set on the entity field.
     */
    public enum CorrelatorType {
        COMMON_CORRELATOR,
        SINGLE_CORRELATOR,
        NONE
    }
}
