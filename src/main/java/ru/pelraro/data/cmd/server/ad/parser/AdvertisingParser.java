/*
 * Turns the server's advertising JSON into entity objects and wraps them in an AdsConfiguration.
 * parseConfiguration first reads the named locations from settings.locations, then parses each
 * entry of the "ads" array and finally reads the top-level parameters. Each entry becomes an
 * Interstitial or a BannersContent, and banners, providers, statistics, whitelist rules and mail
 * categories get back-references to their owner. Recoverable format problems do not stop the run:
 * the entry is dropped and an error is added to a Reportable set that callers read through
 * getReportables. An instance keeps that set for its whole life, so errors from successive calls
 * pile up in it.
 */
package ru.pelraro.data.cmd.server.ad.parser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.ad.AdError;
import ru.pelraro.data.cmd.server.ad.Reportable;
import ru.pelraro.data.entities.AdsProviderRepository;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsMailCategoryEntity;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdsWhitelistEntity;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.util.asserter.Asserter;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AdvertisingParser")
public class AdvertisingParser {

    private static final Log log = Log.getLog(AdvertisingParser.class);

    /**
     * Only used to report banner-content parse failures along with the offending JSON object.
     */
    private final Asserter asserter;
    /**
     * Handed to every AdsProviderParser created in parseProviders.
     */
    private final AdsProviderRepository providerRepository;

    /**
     * Insertion-ordered and shared by all parse calls on this instance. Provider errors and
     * WrongFormat errors from dropped entries are added here. Nothing in this class removes
     * entries.
     */
    private Set<Reportable> reportables = new LinkedHashSet<>();

    public AdvertisingParser(Asserter asserter, AdsProviderRepository adsProviderRepository) {
        this.asserter = asserter;
        providerRepository = adsProviderRepository;
    }

    /**
     * The value is upper-cased with Locale.ENGLISH, so it does not depend on the device locale. An
     * unknown name makes valueOf throw IllegalArgumentException, and the catch blocks in
     * parseContent do not handle that, so it escapes parseConfiguration.
     */
    private AdvertisingSettingsImpl.AllowedFolders parseAllowedFolders(String value) {
        if (value == null) {
            throw new IllegalArgumentException("Incorrect argument. value == null");
        }
        return AdvertisingSettingsImpl.AllowedFolders.valueOf(
                value.toUpperCase(Locale.ENGLISH));
    }

    /**
     * banners must be non-null: parseBannersContent reads it with getJSONArray, so content without
     * a "banners" array fails there with JSONException.
     */
    private List<AdvertisingBanner> parseBanners(BannersContent bannersContent, JSONArray banners) throws JSONException {
        // Banners left with no providers are dropped here, but i is still the position in the JSON
        // array. For three banners where the second has no adSource, the result holds two, and
        // provider errors of the third carry position 2.
        List<AdvertisingBanner> result = new ArrayList<AdvertisingBanner>();
        for (int i = 0; i < banners.length(); i++) {
            JSONObject bannerJson = banners.getJSONObject(i);
            AdvertisingBanner banner = parseBanner(bannersContent, bannerJson, i);
            if (banner.getAdsProviders().size() > 0) {
                result.add(banner);
            }
        }
        return result;
    }

    private Collection<AdsStatistic> parseBannerStatistics(AdvertisingBanner banner, JSONArray statistics) throws JSONException {
        // Each statistic gets a back-reference to the owning banner. The interstitial variant
        // below does the same with setInterstitial.
        Collection<AdsStatistic> adsStatistics = parseStatistics(statistics);
        for (AdsStatistic adsStatistic : adsStatistics) {
            adsStatistic.setBanner(banner);
        }
        return adsStatistics;
    }

    private Collection<AdsStatistic> parseInterstitialStatistics(Interstitial interstitial, JSONArray statistics) throws JSONException {
        Collection<AdsStatistic> adsStatistics = parseStatistics(statistics);
        for (AdsStatistic adsStatistic : adsStatistics) {
            adsStatistic.setInterstitial(interstitial);
        }
        return adsStatistics;
    }

    private AdsParsingResult parseBannerProviders(AdvertisingBanner banner, JSONArray jsonArray) throws JSONException {
        // attachToBanner tags any provider errors as BANNERS and links each provider to the banner
        // before the result is returned.
        return parseProviders(jsonArray).attachToBanner(banner);
    }

    @NonNull
    private AdsParsingResult parseInterstitialProviders(JSONArray jsonArray, Interstitial interstitial) throws JSONException {
        return parseProviders(jsonArray).attachToInterstitial(interstitial);
    }

    /**
     * A null settings object still produces a settings instance, but with default fields, no
     * lastRefresh and no link back to bannersContent. For {"interval":5}: first is 0, close
     * timeout 7200, allowed folders ALL and foreground reload enabled, because that flag is the
     * negation of disable_foreground_reload.
     */
    private AdvertisingSettingsImpl parseAdvertisingSettings(BannersContent bannersContent,
                                                             @Nullable JSONObject advertisingSettings) throws JSONException {
        AdvertisingSettingsImpl settings = new AdvertisingSettingsImpl();
        if (advertisingSettings != null) {
            settings.setFirstBannerPosition(advertisingSettings.optInt("first"));
            settings.setInterval(advertisingSettings.optInt("interval"));
            settings.setNeedBoldTitle(advertisingSettings.optBoolean("bold_title"));
            settings.setLetterInjectionMin(advertisingSettings.optInt("min_letters_for_injection"));
            settings.setAllowedFolders(readAllowedFolders(advertisingSettings, AdvertisingSettingsImpl.AllowedFolders.ALL));
            settings.setCloseTimeout(advertisingSettings.optLong("close_duration", 7200));
            settings.setPrefetch(advertisingSettings.optInt("prefetch_before"));
            settings.setForegroundReloadEnabled(!advertisingSettings.optBoolean("disable_foreground_reload"));
            // Marks when these settings were parsed, using the wall clock in milliseconds.
            settings.setLastRefresh(System.currentTimeMillis());

            settings.setBannersContent(bannersContent);
        }
        return settings;
    }

    /**
     * All three keys are read with getString, so a missing one throws JSONException and
     * parseContent drops the whole banners entry. Each key becomes one AdsStatistic whose url is
     * the string value and whose action type names the failure.
     */
    private Collection<AdsStatistic> parseErrorStatistics(JSONObject statistics) throws JSONException {
        Collection<AdsStatistic> statisticList = new ArrayList<AdsStatistic>();
        String injection = statistics.getString("inject_fail");
        AdsStatistic stat = new AdsStatistic();
        stat.setActionType(AdsStatistic.ActionType.INJECT_MIN_LETTER_ERROR);
        stat.setUrl(injection);
        statisticList.add(stat);

        stat = new AdsStatistic();
        stat.setUrl(statistics.getString("request_timeout_fail"));
        stat.setActionType(AdsStatistic.ActionType.REQUEST_TIMEOUT_ERROR);
        statisticList.add(stat);

        stat = new AdsStatistic();
        String externalProviderError = statistics.getString("external_provider_error");
        stat.setActionType(AdsStatistic.ActionType.EXTERNAL_PROVIDER_ERROR);
        stat.setUrl(externalProviderError);
        statisticList.add(stat);

        return statisticList;
    }

    /**
     * Each string in the array becomes one rule entity linked to bannersContent. Duplicate strings
     * stay duplicated, and an empty array gives an empty list.
     */
    private List<AdsWhitelistEntity> parseWhitelist(BannersContent bannersContent, JSONArray list) throws JSONException {
        List<AdsWhitelistEntity> result = new ArrayList<AdsWhitelistEntity>();
        AdsWhitelistEntity whitelistEntity;
        for (int i = 0; i < list.length(); i++) {
            whitelistEntity = new AdsWhitelistEntity();
            whitelistEntity.setRule(list.getString(i));
            whitelistEntity.setBannersContent(bannersContent);
            result.add(whitelistEntity);
        }

        return result;
    }

    @Nullable
    private AdLocation findLocation(@NonNull String locationName, @NonNull Collection<AdLocation> locations) {
        for (AdLocation location : locations) {
            if (locationName.equals(location.getName())) {
                return location;
            }
        }
        return null;
    }

    private AdvertisingParameters parseParameters(JSONObject jsonObject) throws JSONException {
        AdvertisingParameters parameters = new AdvertisingParameters();
        // The segment falls back to "noName". ttl is only set when a settings object exists, and
        // then defaults to 0 if banners_ttl is missing.
        parameters.setSegment(jsonObject.optString("segment", "noName"));
        if (jsonObject.has("settings")) {
            JSONObject settings = jsonObject.getJSONObject("settings");

            parameters.setTtl(settings.optInt("banners_ttl", 0));
        }
        parameters.setLastRefresh(System.currentTimeMillis());
        return parameters;
    }

    private AdvertisingSettingsImpl.AllowedFolders readAllowedFolders(JSONObject json, AdvertisingSettingsImpl.AllowedFolders defValue)
            throws JSONException {
        // A key with a JSON null value still passes has(), and getString then turns it into a
        // string, not null.
        return json.has("allowed_folders") ?
                parseAllowedFolders(json.getString("allowed_folders")) : defValue;
    }

    private Collection<AdsStatistic> parseStatistics(JSONArray statistics) throws JSONException {
        // A fresh AdsStatisticParser is created for every array, so no state is shared between
        // calls.
        return new AdsStatisticParser().parseArray(statistics);
    }

    /**
     * Both a missing settings object and a missing timeout give 0.
     */
    private long parseTimeout(JSONObject json) {
        JSONObject settings = json.optJSONObject("settings");
        return settings != null ? settings.optLong("timeout", 0) : 0;
    }

    /**
     * Returns true when not one provider of any banner has a parallax image. Content with no
     * banners, or banners with no providers, also counts as having none.
     */
    private boolean hasNoParallaxImages(BannersContent bannersContent) {
        for (AdvertisingBanner banner : bannersContent.getBanners()) {
            for (AdsProvider provider : banner.getAdsProviders()) {
                if (!provider.getParallaxImages().isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A missing settings object, locations object or empty locations object each yields an
     * immutable empty list. parseContent then finds no location and drops every entry.
     */
    private List<AdLocation> parseLocations(JSONObject jsonAds) throws JSONException {
        if (!jsonAds.has("settings")) {
            return Collections.emptyList();
        }
        JSONObject settingsJson = jsonAds.getJSONObject("settings");
        if (!settingsJson.has("locations")) {
            return Collections.emptyList();
        }
        JSONObject locationsJson = settingsJson.getJSONObject("locations");
        JSONArray names = locationsJson.names();
        if (names == null) {
            return Collections.emptyList();
        }
        List<AdLocation> results = new ArrayList<>();
        // Each key of the locations object is a location name. The order follows the names()
        // array.
        for (int i = 0; i < names.length(); i++) {
            String name = names.getString(i);
            JSONObject locationJson = locationsJson.getJSONObject(name);

            // type is required, and an unknown value makes AdLocation.Type.valueOf throw
            // IllegalArgumentException. filter and exclude are optional arrays of longs that
            // default to empty lists.
            String type = locationJson.getString("type");
            List<Long> filter = new ArrayList<>();
            List<Long> exclude = new ArrayList<>();

            if (locationJson.has("filter")) {
                JSONArray filterJson = locationJson.getJSONArray("filter");
                for (int j = 0; j < filterJson.length(); j++) {
                    filter.add(filterJson.getLong(j));
                }
            }

            if (locationJson.has("exclude")) {
                JSONArray filterJson = locationJson.getJSONArray("exclude");
                for (int j = 0; j < filterJson.length(); j++) {
                    exclude.add(filterJson.getLong(j));
                }
            }

            AdLocation location = new AdLocation();
            location.setName(name);
            location.setType(AdLocation.Type.valueOf(type.toUpperCase(Locale.ENGLISH)));
            location.setFilter(filter);
            location.setExclude(exclude);
            results.add(location);
        }
        return results;
    }

    private AdvertisingContent parseContent(@NonNull JSONObject jsonObject, @NonNull Collection<AdLocation> availableLocations) throws JSONException {
        // An unrecognised type string throws IllegalArgumentException from valueOf before the
        // switch runs, so the default branch is only reached by enum constants that have no case
        // here.
        Advertising.Type type = Advertising.Type.valueOf(jsonObject.getString("type").toUpperCase(Locale.ENGLISH));
        switch (type) {
            case INTERSTITIAL:
                try {
                    // The content must parse before the location is checked. A missing "content",
                    // "adSource" or "location" key, or an undeclared location, all end in the
                    // catch below.
                    Interstitial interstitial = parseInterstitial(jsonObject.getJSONObject("content"));
                    String name = jsonObject.getString("location");
                    AdLocation location = findLocation(name, availableLocations);
                    if (location == null) {
                        String message = "Couldn't find suitable location! Expected value: " + jsonObject.getString("location");
                        log.e(message);
                        throw new IllegalStateException(message);
                    }

                    interstitial.setLocation(location);
                    return interstitial;
                } catch (JSONException | IllegalStateException e) {
                    // The entry is skipped by returning null, which parseConfiguration filters
                    // out. The cause is kept as a WrongFormat reportable.
                    reportables.add(new AdError.WrongFormat(e));
                    log.w("exclude current object from merge operation");
                    return null;
                }
            case BANNERS:
            case PARALLAX:
                try {
                    // Missing "content" or "banners" throws JSONException here. Filters are
                    // optional because optJSONObject gives null, which parseBannersFilters
                    // ignores.
                    BannersContent bannersContent = parseBannersContent(jsonObject.getJSONObject("content"));
                    parseBannersFilters(bannersContent, jsonObject.optJSONObject("filters"));
                    String name = jsonObject.getString("location");
                    AdLocation location = findLocation(name, availableLocations);
                    if (location == null) {
                        String message = "Couldn't find suitable location! Expected value: " + jsonObject.getString("location");
                        log.e(message);
                        throw new IllegalStateException(message);
                    }
                    bannersContent.setLocation(location);

                    // parallax content without any parallax images is skipped
                    if (type  == Advertising.Type.PARALLAX &&  hasNoParallaxImages(bannersContent)){
                        return null;
                    }
                    return bannersContent;
                } catch (NoBannersException e) {
                    throw e;
                } catch (JSONException | IllegalStateException e) {
                    reportables.add(new AdError.WrongFormat(e));
                    log.d("exclude current object from merge operation");
                    // Unlike the interstitial branch, banner failures are also sent to the
                    // asserter together with the whole JSON entry.
                    asserter.reportException("Unable to parse json with banners content",
                            e, Descriptions.composite(Descriptions.constant("Advertising content"),
                                    Descriptions.constant(jsonObject)));
                    return null;
                }
            default:
                // JSONException here stops the whole configuration parse, since parseConfiguration
                // does not catch it.
                throw new JSONException("Unknown type " + type);
        }
    }

    /**
     * adSource is required here, unlike in parseBanner, and statistics are optional. Provider
     * failures are recorded without a position because an interstitial has only one provider list.
     */
    private Interstitial parseInterstitial(JSONObject jsonInterstitial) throws JSONException {
        Interstitial interstitial = new Interstitial();
        // The timeout comes from this object's own "settings.timeout", defaulting to 0.
        interstitial.setTimeout(parseTimeout(jsonInterstitial));
        AdsParsingResult providers = parseInterstitialProviders(jsonInterstitial.getJSONArray("adSource"), interstitial);
        interstitial.setProviders(providers.getProviders());
        if (providers.hasFailures()) {
            reportables.addAll(providers.getFailures());
        }
        Collection<AdsStatistic> statistics = new ArrayList<AdsStatistic>();
        if (jsonInterstitial.has("statistics")) {
            statistics = parseInterstitialStatistics(interstitial,
                    jsonInterstitial.getJSONArray("statistics"));
        }
        interstitial.setStatistics(statistics);
        return interstitial;
    }

    private AdsParsingResult parseProviders(JSONArray array) throws JSONException {
        // A new parser per array keeps getParseErrors limited to the errors of this array.
        AdsProviderParser adsProviderParser = new AdsProviderParser(providerRepository);
        List<AdsProvider> adsProviders = adsProviderParser.parseArray(array);
        Collection<AdError.ProviderParseError> parseErrors = adsProviderParser.getParseErrors();
        return new AdsParsingResult(adsProviders, parseErrors);
    }

    /**
     * Defaults: an empty sender pattern, closable in both modes, and 0 parallax places. Statistics
     * are linked to the banner before providers are parsed. bannerIndex is only used to stamp the
     * position on provider errors.
     */
    public AdvertisingBanner parseBanner(BannersContent bannersContent, JSONObject json, int bannerIndex) throws JSONException {
        AdvertisingBanner banner = new AdvertisingBanner();
        banner.setSenderPattern(json.optString("sender_regex"));
        banner.setCanBeClosed(json.optBoolean("can_be_closed", true));
        banner.setCanBeClosedAlt(json.optBoolean("can_be_closed_alt", true));
        banner.setParallaxPlaces(json.optInt("places"));
        banner.setParallaxCompatPlaces(json.optInt("compact_places"));
        JSONArray jsonArray = json.optJSONArray("statistics");
        Collection<AdsStatistic> statistics = new ArrayList<AdsStatistic>();
        if (jsonArray != null) {
            statistics = parseBannerStatistics(banner, jsonArray);
        }
        banner.setStatistics(statistics);
        // A missing adSource gives an empty provider list, which makes parseBanners discard this
        // banner.
        jsonArray = json.optJSONArray("adSource");
        if (jsonArray != null) {
            AdsParsingResult providers = parseBannerProviders(banner, jsonArray);
            banner.setAdsProviders(providers.getProviders());
            if (providers.hasFailures()) {
                // Failures are already typed BANNERS by attachToBanner, and now each also gets the
                // banner's array index before it enters the shared set.
                reportables.addAll(providers.applyFailurePosition(bannerIndex).getFailures());
            }
        } else {
            banner.setAdsProviders(Collections.<AdsProvider>emptyList());
        }

        banner.setBannersContent(bannersContent);

        return banner;
    }

    public Set<Reportable> getReportables() {
        return reportables;
    }

    /**
     * Locations are parsed before the entries because each entry resolves its "location" name
     * against them. The "ads" key is required. Entries that come back null are left out, so the
     * result may be empty.
     */
    public AdsConfiguration parseConfiguration(@NonNull JSONObject jsonObject) throws JSONException {
        Collection<AdvertisingContent> advertisingContents = new ArrayList<>();

        List<AdLocation> availableLocations = parseLocations(jsonObject);

        JSONArray jsonArray = jsonObject.getJSONArray("ads");
        for (int i = 0; i < jsonArray.length(); i++) {
            AdvertisingContent content = parseContent(jsonArray.getJSONObject(i), availableLocations);
            if (content != null) {
                advertisingContents.add(content);
            }
        }

        // Parameters are read last, from the same top-level object, and get the current time as
        // their refresh stamp.
        return new AdsConfiguration(advertisingContents, parseParameters(jsonObject));
    }

    public BannersContent parseBannersContent(JSONObject jsonAd) throws JSONException {
        BannersContent bannersContent = new BannersContent();

        // Error statistics are optional and default to an empty list. When the object is present,
        // all three error keys must be there.
        Collection<AdsStatistic> errorStatistics = new ArrayList<AdsStatistic>();
        JSONObject jsonErrorStatistics = jsonAd.optJSONObject("statistics");
        if (jsonErrorStatistics != null) {
            errorStatistics = parseErrorStatistics(jsonErrorStatistics);
        }

        bannersContent.setStatistics(errorStatistics);

        // Banners are parsed before settings, and both hold references to the same bannersContent,
        // which is not yet fully filled at that point.
        List<AdvertisingBanner> banners = parseBanners(bannersContent, jsonAd.getJSONArray("banners"));
        bannersContent.setAdvertisingSettings(
                parseAdvertisingSettings(bannersContent, jsonAd.optJSONObject("settings")));
        bannersContent.setAdvertisingBanners(banners);
        return bannersContent;
    }

    /**
     * A null filters object leaves bannersContent untouched, so frequency and sender regex keep
     * whatever defaults the entity has. A non-null one always sets frequency (default 0) and
     * senderRegex (default ".*", match anything).
     */
    public void parseBannersFilters(BannersContent bannersContent, JSONObject jsonAdFilters) throws JSONException {
        if (jsonAdFilters != null) {
            if (jsonAdFilters.has("whitelist")) {
                bannersContent
                        .setWhitelist(parseWhitelist(bannersContent, jsonAdFilters.getJSONArray("whitelist")));
            }
            bannersContent.setFrequency(jsonAdFilters.optInt("frequency", 0));
            bannersContent.setSenderRegex(jsonAdFilters.optString("sender_regex", ".*"));
            if (jsonAdFilters.has("mailcategories")) {
                JSONArray mailCategories = jsonAdFilters.getJSONArray("mailcategories");
                AdsMailCategoryEntity adsMailCategory;
                Collection<AdsMailCategoryEntity> categoryEntities = new ArrayList<AdsMailCategoryEntity>();
                for (int i = 0; i < mailCategories.length(); i++) {
                    adsMailCategory = new AdsMailCategoryEntity();
                    adsMailCategory.setBannersContent(bannersContent);
                    // Each category string is mapped through MailItemTransactionCategory.from, and
                    // each entity is linked back to bannersContent.
                    adsMailCategory.setCategory(MailItemTransactionCategory.from(mailCategories.getString(i)));
                    categoryEntities.add(adsMailCategory);
                }
                bannersContent.setMailCategories(categoryEntities);
            }
        }
    }

    /**
     * Holds providers from one adSource array together with that array's parse errors. Its methods
     * change the errors and providers in place and return this so calls can be chained.
     */
    private static class AdsParsingResult {

        private Collection<AdsProvider> providers;
        private Collection<AdError.ProviderParseError> failures;

        public AdsParsingResult(Collection<AdsProvider> adsProviders,
                                Collection<AdError.ProviderParseError> failures) {
            providers = adsProviders;
            this.failures = failures;
        }

        public Collection<AdsProvider> getProviders() {
            return providers;
        }

        public Collection<AdError.ProviderParseError> getFailures() {
            return failures;
        }

        public boolean hasFailures() {
            return failures.size() > 0;
        }

        /**
         * Sets the same banner index on every error. With no failures this does nothing.
         */
        public AdsParsingResult applyFailurePosition(int bannerIndex) {
            for (AdError.ProviderParseError error : failures) {
                error.setPosition(bannerIndex);
            }
            return this;
        }

        public AdsParsingResult applyFailureType(Advertising.Type type) {
            for (AdError.ProviderParseError error : failures) {
                error.setType(type);
            }
            return this;
        }

        /**
         * The BANNERS type is set on the errors before each provider is linked to the banner. The
         * interstitial variant below does the same with INTERSTITIAL.
         */
        public AdsParsingResult attachToBanner(AdvertisingBanner banner) {
            applyFailureType(Advertising.Type.BANNERS);
            for (AdsProvider provider : providers) {
                provider.setBanner(banner);
            }
            return this;
        }

        public AdsParsingResult attachToInterstitial(Interstitial interstitial) {
            applyFailureType(Advertising.Type.INTERSTITIAL);
            for (AdsProvider provider : providers) {
                provider.setInterstitial(interstitial);
            }
            return this;
        }
    }

    /**
     * A JSONException subtype that parseContent lets through instead of turning it into a dropped
     * entry.
     */
    public static class NoBannersException extends JSONException {
        public NoBannersException(String detailMessage) {
            super(detailMessage);
        }
    }
}
