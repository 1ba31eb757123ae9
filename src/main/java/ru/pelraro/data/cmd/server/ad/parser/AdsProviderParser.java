/*
 * Turns a JSON array of ad provider descriptions into AdsProvider objects and keeps a record of
 * why entries were dropped. parseArray walks the array, sends each non-empty object through
 * parseObject, and keeps a result only if it passes isSupportedProvider and shouldIncludeProvider.
 * parseObject reads the root fields and combines call-to-action objects from the root and from
 * "extras". When "extras" is non-empty it also fills content, cards, parallax images and
 * statistics from it; otherwise the banner type is NATIVE. Parse errors live in a field that each
 * parseArray call replaces, so getParseErrors reflects only the latest array.
 */
package ru.pelraro.data.cmd.server.ad.parser;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.ad.AdError;
import ru.pelraro.data.cmd.server.parser.JSONParser;
import ru.pelraro.data.entities.AdsProviderRepository;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsCardImage;
import ru.pelraro.data.entities.ad.AdsParallaxImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.JsonUtils;

@LogConfig(logTag = "AdsProviderParser", logLevel = Level.D)
public class AdsProviderParser extends JSONParser<AdsProvider> {

    private static final Log log = Log.getLog(AdsProviderParser.class);
    /**
     * Matches a whole "WIDTHxHEIGHT" string, allowing whitespace around it; for example " 640x480
     * " gives groups 640 and 480, while "640X480" or "640*480" do not match.
     */
    private static final Pattern sizePattern = Pattern.compile("\\s*(\\d+)x(\\d+)\\s*");

    private final AdsProviderRepository repository;
    /**
     * Starts as an immutable empty list, so getParseErrors returns an empty collection before the
     * first parseArray call; parseArray replaces it with a fresh mutable list.
     */
    private Collection<AdError.ProviderParseError> parseErrors = Collections.emptyList();

    public AdsProviderParser(@NonNull AdsProviderRepository repository) {
        this.repository = repository;
    }

    @Override
    protected boolean canParse(JSONObject json) {
        // Any object with at least one key passes; an empty {} is reported by parseArray as
        // EmptyProvider with its index.
        return json.length() > 0;
    }

    @NonNull
    @Override
    public List<AdsProvider> parseArray(JSONArray array) throws JSONException {
        List<AdsProvider> providers = new ArrayList<>();
        int length = array.length();
        // Recreated on every call so that errors from an earlier array do not mix with this one.
        parseErrors = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // A non-object element makes getJSONObject throw, and so does a missing "timeout" or
            // "name" in parseObject; either case aborts the whole array with no partial result.
            JSONObject json = array.getJSONObject(i);
            if (canParse(json)) {
                JSONObject extras = json.optJSONObject("extras");
                AdsProvider provider = parseObject(json);
                // The check runs on the parsed provider, whose type may already have been switched
                // to RB_SERVER_MULTIFORMAT by a vk.com tracking link in fillProviderFields.
                boolean isSupportedProvider = isSupportedProvider(provider);
                if (isSupportedProvider && shouldIncludeProvider(extras, provider)) {
                    providers.add(provider);
                }
                // Only rejected providers that have extras are reported; a provider that fails the
                // support check without extras is dropped with no error recorded.
                if (hasExtras(extras) && !isSupportedProvider) {
                    parseErrors.add(new AdError.CarouselUnsupported(i, provider.getType(), describeCardCount(provider, extras)));
                }
            } else {
                parseErrors.add(new AdError.EmptyProvider(i));
            }
        }
        return providers;
    }

    /**
     * Returns the list built by the latest parseArray call itself, not a copy.
     */
    public Collection<AdError.ProviderParseError> getParseErrors() {
        return parseErrors;
    }

    @Override
    public AdsProvider parseObject(JSONObject json) throws JSONException {
        final AdsProvider provider = new AdsProvider();
        final AdColorParser colorParser = new AdColorParser(provider);
        // "timeout" is required, because getInt throws JSONException when it is missing or not
        // numeric.
        provider.setDelayTimeout(json.getInt("timeout"));
        provider.setProvider(parseType(json));
        provider.setPlacementId(JsonUtils.optString(json, "placementId", ""));
        provider.setAdvertizingCorrelator(parseCorrelatorType(json));
        provider.setBid(JsonUtils.optString(json, "fbbid", ""));

        JSONObject payload = json.optJSONObject("payload");
        if (payload != null) {
            provider.setMytargetPayload(payload.toString());
        }

        // optString yields "" for a missing key, so the prebid id is only set when a non-empty
        // value is present.
        String prebidId = json.optString("prebid_id");
        if (!TextUtils.isEmpty(prebidId)) {
            provider.setPrebidId(prebidId);
        }

        // The "data" object is stored as a JSON string after icon-key renaming, or as null when
        // absent.
        provider.setMytargetData(normalizeIconKey(json.optJSONObject("data")));

        // The colour parser was built around this provider, so the call-to-action colours,
        // night-mode colours and root colours all land on the same object.
        JSONObject callToActionJson = mergeCallToAction(json);
        applyCallToAction(callToActionJson, provider);
        colorParser.parseCallToActionColors(callToActionJson);
        colorParser.parseNightModeCallToActionColors(mergeNightModeCallToAction(json));

        // A null "extras" and an empty {} are treated alike: both give a NATIVE banner and skip
        // cards and parallax images.
        JSONObject extras = json.optJSONObject("extras");
        if (hasExtras(extras)) {
            fillProviderFields(extras, provider);
        } else {
            provider.setBannerType(AdsProvider.BannerType.NATIVE);
        }

        // fillProviderFields has already added the extras statistics, so the list holds extras
        // entries first and root entries after them.
        provider.getStatistics().addAll(parseStatistics(json));
        provider.setHighlightAdLabel(json.optBoolean("highlightAdLabel", true));
        // An "extras" value takes precedence over the root value, with 4 used when neither is
        // present; for example, root 2 and extras 6 give 6.
        provider.setFrameThicknessSize(optFrameThickness(json, "frame_thickness", 4));
        colorParser.parseRootColors(json);

        return provider;
    }

    /**
     * The name is matched case-insensitively, so "rb_server" gives RB_SERVER. Unknown names, and
     * providers the repository reports as unavailable, fall back to the repository default. A
     * missing "name" throws JSONException.
     */
    private AdsProvider.Type parseType(JSONObject dataJson) throws JSONException {
        String name = dataJson.getString("name");
        try {
            AdsProvider.Type provider = AdsProvider.Type.valueOf(name.toUpperCase(Locale.ENGLISH));
            return repository.isProviderAvailable(provider) ? provider : repository.getDefaultProvider();
        } catch (IllegalArgumentException e) {
            log.w("Unable to parse ads provider", e);
            return repository.getDefaultProvider();
        }
    }

    /**
     * A missing or empty "type" gives defaultType, while an unrecognised value gives
     * UNSUPPORTED_FORMAT, which isSupportedProvider then rejects.
     */
    private static AdsProvider.BannerType parseBannerType(JSONObject json, AdsProvider.BannerType defaultType) {
        String bannerType = json.optString("type");
        if (!bannerType.isEmpty()) {
            try {
                return AdsProvider.BannerType.valueOf(bannerType.toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException e) {
                return AdsProvider.BannerType.UNSUPPORTED_FORMAT;
            }
        }

        return defaultType;
    }

    /**
     * The text "null" marks a missing "cards" key, whereas an empty cards array reports "0".
     */
    private String describeCardCount(AdsProvider provider, JSONObject extras) {
        return hasCards(extras) ? String.valueOf(provider.getCards().size()) : "null";
    }

    private static boolean hasCards(JSONObject extras) {
        return hasExtras(extras) && extras.has("cards");
    }

    private static AdsProvider.CorrelatorType parseCorrelatorType(JSONObject json) {
        // A missing key defaults to NONE, and an unknown value is also mapped to NONE by the catch
        // below.
        String correlatorType = JsonUtils.optString(json, "advertizing_correlator", AdsProvider.CorrelatorType.NONE.name());

        try {
            return AdsProvider.CorrelatorType.valueOf(correlatorType.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return AdsProvider.CorrelatorType.NONE;
        }
    }

    @NonNull
    private JSONObject mergeCallToAction(JSONObject json) throws JSONException {
        // Missing objects are replaced by empty ones so merge always gets two objects. When the
        // root "call-to-action" exists, the returned object is that nested object of json itself
        // rather than a copy.
        JSONObject extrasCallToAction = optObjectOrEmpty(optObjectOrEmpty(json, "extras"), "call-to-action");
        JSONObject rootCallToAction = optObjectOrEmpty(json, "call-to-action");
        JsonUtils.merge(rootCallToAction, extrasCallToAction);
        return rootCallToAction;
    }

    @NonNull
    private JSONObject mergeNightModeCallToAction(JSONObject json) throws JSONException {
        // Same scheme as mergeCallToAction, but it reads "call-to-action" under "nightmode", from
        // "extras" and from the root.
        JSONObject extrasCallToAction = optObjectOrEmpty(optObjectOrEmpty(optObjectOrEmpty(json, "extras"), "nightmode"), "call-to-action");
        JSONObject rootCallToAction = optObjectOrEmpty(optObjectOrEmpty(json, "nightmode"), "call-to-action");
        JsonUtils.merge(rootCallToAction, extrasCallToAction);
        return rootCallToAction;
    }

    private static boolean hasExtras(JSONObject extras) {
        return !isEmpty(extras);
    }

    // Server-side providers are only kept when they come with extras.
    private boolean shouldIncludeProvider(JSONObject extras, AdsProvider provider) {
        // Covers the four RB_SERVER types; all other types count as regular and are kept whether
        // or not they have extras.
        boolean regularProvider = !AdsProvider.Type.RB_SERVER.equals(provider.getType())
                && !AdsProvider.Type.RB_SERVER_BIG.equals(provider.getType())
                && !AdsProvider.Type.RB_SERVER_CAROUSEL.equals(provider.getType())
                && !AdsProvider.Type.RB_SERVER_MULTIFORMAT.equals(provider.getType());
        return regularProvider || hasExtras(extras);
    }

    private static boolean isEmpty(JSONObject extras) {
        return extras == null || extras.length() == 0;
    }

    // A carousel needs at least three cards.
    private boolean isSupportedProvider(AdsProvider provider) {
        boolean supported = provider != null;
        if (supported && provider.getType() == AdsProvider.Type.RB_SERVER_CAROUSEL) {
            supported = provider.getCards().size() >= 3;
        }
        // For example, an RB_SERVER_CAROUSEL with 2 cards is rejected, and so is any provider
        // whose banner type is UNSUPPORTED_FORMAT.
        return supported && !AdsProvider.BannerType.UNSUPPORTED_FORMAT.equals(provider.getBannerType());
    }

    private static int optFrameThickness(JSONObject rootJson, String key, int defaultValue) {
        JSONObject extras = rootJson.optJSONObject("extras");
        // The has check lets an explicit extras value, even 0, override the root value.
        if (hasExtras(extras) && extras.has(key)) {
            return extras.optInt(key, defaultValue);
        }

        return rootJson.optInt(key, defaultValue);
    }

    @NonNull
    private JSONObject optObjectOrEmpty(JSONObject json, String key) {
        // optJSONObject also returns null when the key holds a non-object value, so such values
        // are treated as empty objects here.
        JSONObject object = json.optJSONObject(key);
        return object == null ? new JSONObject() : object;
    }

    private ArrayList<AdsParallaxImage> parseParallaxImages(JSONArray array, AdsProvider provider) throws JSONException {
        ArrayList<AdsParallaxImage> adsParallaxImages = new ArrayList<>();
        // Each image keeps a reference back to its provider, and a missing "url" becomes "".
        for (int i = 0; i < array.length(); i++) {
            JSONObject imageJson = array.getJSONObject(i);
            AdsParallaxImage parallaxImage = new AdsParallaxImage();
            parallaxImage.setAdsProvider(provider);
            parallaxImage.setUrl(imageJson.optString("url"));

            String size = imageJson.optString("size");
            // A missing or malformed size leaves width and height unset rather than failing.
            applyImageSize(parallaxImage, size);
            adsParallaxImages.add(parallaxImage);
        }
        return adsParallaxImages;
    }

    private AdsCardImage parseCardImages(JSONObject cardJson) throws JSONException {
        JSONObject images = cardJson.optJSONObject("images");

        AdsCardImage cardImage = new AdsCardImage();
        // The keys are literal size names: "150x150" is the small image, "300x300" the medium one
        // and "600x600" the large one.
        cardImage.setImageSmallSize(JsonUtils.optString(images, "150x150", null));
        cardImage.setImageMediumSize(JsonUtils.optString(images, "300x300", null));
        cardImage.setImageLargeSize(JsonUtils.optString(images, "600x600", null));
        return cardImage;
    }

    private Collection<AdsCard> parseCards(JSONArray cardsJson) throws JSONException {
        Collection<AdsCard> cards = new ArrayList<>();
        for (int i = 0; i < cardsJson.length(); i++) {
            JSONObject cardJson = cardsJson.getJSONObject(i);
            AdsCard card = new AdsCard();
            card.setTrackLink(JsonUtils.optString(cardJson, "trackingLink", null));
            card.setDeepLink(JsonUtils.optString(cardJson, "deepLink", null));
            // "cardID" is required; a card without it throws and aborts the whole array.
            card.setCardId(cardJson.getInt("cardID"));
            card.setCardImages(parseCardImages(cardJson));

            // Card statistics are read from the card object and filtered the same way as provider
            // statistics.
            Collection<AdsStatistic> adsStatistics = parseStatistics(cardJson);
            card.getStatistics().addAll(adsStatistics);
            cards.add(card);
        }

        return cards;
    }

    private void fillProviderFields(JSONObject extras, AdsProvider provider) throws JSONException {
        provider.setTitle(JsonUtils.optString(extras, "title", null));
        provider.setDescription(JsonUtils.optString(extras, "description", null));
        provider.setExternId(JsonUtils.optString(extras, "extern_id", null));
        provider.setUrlScheme(JsonUtils.optString(extras, "urlscheme", null));
        provider.setRating(JsonUtils.optNumber(extras, "rating", -1));
        provider.setIconUrl(JsonUtils.optString(extras, "icon", null));
        provider.setImageUrl(JsonUtils.optString(extras, "image", null));
        String trackingLink = JsonUtils.optString(extras, "trackingLink", null);
        provider.setTrackLink(trackingLink);
        // Any host containing "vk.com", for example "ads.vk.com", switches the type to
        // RB_SERVER_MULTIFORMAT. This overrides the type that parseType chose, including its
        // repository availability fallback.
        if (!TextUtils.isEmpty(trackingLink)) {
            Uri uri = Uri.parse(trackingLink);
            String host = uri.getHost();
            if (host != null && host.contains("vk.com")) {
                provider.setProvider(AdsProvider.Type.RB_SERVER_MULTIFORMAT);
            }
        }
        provider.setDeepLink(JsonUtils.optString(extras, "deepLink", null));
        AdsProvider.BannerType bannerType = parseBannerType(extras, AdsProvider.BannerType.NATIVE);
        provider.setBannerType(bannerType);
        provider.setDisclaimerTitle(JsonUtils.optString(extras, "disclaimer_title", null));
        provider.setDisclaimerDescription(JsonUtils.optString(extras, "disclaimer_description", null));
        provider.setAdvertisingLabel(JsonUtils.optString(extras, "advertising_label", null));
        provider.setAgeRestrictions(JsonUtils.optString(extras, "age_restrictions", null));

        // Cards are set only when the key is present; otherwise the provider keeps whatever cards
        // it already had.
        if (extras.has("cards")) {
            provider.setCards(parseCards(extras.getJSONArray("cards")));
        }

        // Parallax images are read only for the PARALLAX banner type; for other types the array is
        // ignored.
        if (bannerType == AdsProvider.BannerType.PARALLAX && extras.has("parallax_image")) {
            provider.setParallaxImages(parseParallaxImages(extras.getJSONArray("parallax_image"), provider));
        }
        if (extras.has("bannerID")) {
            provider.setBannerIdExtra(JsonUtils.optLong(extras, "bannerID", 0L));
        }

        JSONObject adChoicesJson = extras.optJSONObject("adChoices");
        if (adChoicesJson != null) {
            provider.setAdChoices(adChoicesJson.toString());
        }

        // These entries from "extras" come before the root statistics that parseObject appends
        // afterwards.
        provider.getStatistics().addAll(parseStatistics(extras));

    }

    private Collection<AdsStatistic> parseStatistics(JSONObject extrasJson) throws JSONException {
        // A missing or non-array "statistics" value gives an empty collection.
        JSONArray statisticsJson = extrasJson.optJSONArray("statistics");
        AdsStatisticParser adsStatisticParser = new AdsStatisticParser();
        Collection<AdsStatistic> statistics = new ArrayList<>();

        if(statisticsJson != null) {
            for (int i = 0; i < statisticsJson.length(); i++) {
                AdsStatistic statistic = adsStatisticParser.parseObject(statisticsJson.getJSONObject(i));
                // Entries with an UNKNOWN action type are dropped, and each entry must have "url"
                // and "type" or JSONException aborts parsing.
                if (!statistic.getActionType().equals(AdsStatistic.ActionType.UNKNOWN)) {
                    statistics.add(statistic);
                }
            }
        }
        return statistics;
    }

    private void applyCallToAction(JSONObject json, AdsProvider provider) throws JSONException {
        // Visibility defaults to true; getBoolean accepts booleans or the strings "true"/"false"
        // and throws otherwise.
        provider.setCtaVisible(json.has("visible") ? json.getBoolean("visible") : true);
        String title = json.optString("title");
        // optString returns "" for a missing title, so the title is set in any case, as empty text
        // when absent.
        if (title != null) {
            provider.setCtaTitle(title);
        }
    }

    // Renames an "icon" or "iconUrl" key to "iconLink" unless "iconLink" is already present.
    @Nullable
    private String normalizeIconKey(@Nullable JSONObject data) {
        if (data != null) {
            // The rename works on the serialized text, so every exact "icon" token at any depth is
            // rewritten, including a string value "icon"; for example {"icon":"a.png"} becomes
            // {"iconLink":"a.png"}. When both "icon" and "iconUrl" occur, only "icon" is renamed.
            String jsonData = data.toString();
            if (!jsonData.contains("\"iconLink\"")) {
                if (jsonData.contains("\"icon\"")) {
                    jsonData = jsonData.replace("\"icon\"", "\"iconLink\"");
                } else if (jsonData.contains("\"iconUrl\"")) {
                    jsonData = jsonData.replace("\"iconUrl\"", "\"iconLink\"");
                }
            }
            return jsonData;
        }
        return null;
    }

    private void applyImageSize(AdsParallaxImage adsParallaxImage, String size) {
        Matcher matcher = sizePattern.matcher(size);
        if (matcher.matches()) {
            // Digit runs beyond the int range make parseInt throw NumberFormatException.
            adsParallaxImage.setWidth(Integer.parseInt(matcher.group(1)));
            adsParallaxImage.setHeight(Integer.parseInt(matcher.group(2)));
        }
    }
}
