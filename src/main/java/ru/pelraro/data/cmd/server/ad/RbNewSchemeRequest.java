/*
 * Fetches an ad scheme as JSON, parses it with Moshi into an AdRbSchemeDto, and merges it with the
 * AdOmicronSchemeDto given at construction into an AdsConfiguration. processResponse drives the
 * flow: onPostExecuteRequest parses the body, then createConfiguration builds an optional parallax
 * content and an optional folder content. Any failure is turned into a Reportable and passed to
 * both an analytics reporter and an asserter reporter before being rethrown as
 * PostExecuteException. The responseBody field is the shared state between parsing and error
 * reporting, and byte counts of the request go to SessionTracker through RbTrafficListener.
 */
package ru.pelraro.data.cmd.server.ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import ru.pelraro.ads.model.dto.AdOmicronSchemeDto;
import ru.pelraro.ads.model.dto.AdRbSchemeDto;
import ru.pelraro.ads.model.dto.AdStatisticDto;
import ru.pelraro.ads.model.dto.BannersRbDto;
import ru.pelraro.ads.model.dto.ExtrasDto;
import ru.pelraro.ads.model.dto.OmicronFolderBannerDto;
import ru.pelraro.ads.model.dto.OmicronProviderDto;
import ru.pelraro.ads.model.dto.ParallaxImageDto;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.AnalyticsReporter;
import ru.pelraro.data.cmd.server.AsserterReporter;
import ru.pelraro.data.cmd.server.RbHostProvider;
import ru.pelraro.data.cmd.server.RequestRbProcessor;
import ru.pelraro.data.cmd.server.ad.parser.AdvertisingParser;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsParallaxImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.dependencies.AdEntryPointKt;
import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.NetworkTrafficListener;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSenderInt;
import ru.pelraro.util.asserter.Asserter;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.analytics.SessionTracker;

@LogConfig(logLevel = Level.D, logTag = "RbPubNativeCommand")
@UrlPath(pathSegments = {"mobile", "{slot}"})
public class RbNewSchemeRequest extends GetServerRequest<RbParams, AdsConfiguration> {
    private static final Log log = Log.getLog(RbNewSchemeRequest.class);

    private final NetworkTrafficListener trafficListener;
    private final AdAnalyticSenderInt analytics;
    private final Asserter asserter;

    // Stays empty until onPostExecuteRequest stores the raw body; reportErrors passes its current
    // value to AsserterReporter, so a failure reported before the body is stored carries the empty
    // string or a body from an earlier call.
    private String responseBody = "";
    // Supplied by the caller and merged with every parsed response; it provides segment, ttl,
    // reload flag, banner positions and provider lists, while the response supplies the creative
    // extras and statistics.
    private final AdOmicronSchemeDto omicronScheme;
    // KotlinJsonAdapterFactory lets Moshi bind Kotlin classes by reflection, which the DTO
    // adapters here rely on.
    private final Moshi moshi = new Moshi.Builder()
            .add(new KotlinJsonAdapterFactory())
            .build();

    // Convenience constructor that builds the host provider, asserter and analytics sender from
    // the context and delegates to the full constructor.
    public RbNewSchemeRequest(Context context, RbParams requestParams, AdOmicronSchemeDto omicronScheme) {
        this(
                context,
                requestParams,
                new RbHostProvider(context.getApplicationContext(), "pubnative_cmd"),
                Assertions.createAsserterIfEnabled(context, "advertising"),
                AdEntryPointKt.createAdAnalyticSender(context),
                omicronScheme
        );
    }

    // Full constructor, so tests or callers can inject the host provider, asserter and analytics
    // sender.
    public RbNewSchemeRequest(Context context,
                              RbParams commandParams,
                              HostProvider hostProvider,
                              Asserter asserter,
                              AdAnalyticSenderInt analytics,
                              AdOmicronSchemeDto omicronScheme) {
        super(context, commandParams, hostProvider);
        this.asserter = asserter;
        trafficListener = new RbTrafficListener(context);
        this.analytics = analytics;
        // Fired at construction, so each instance reports once even if it is never executed.
        this.analytics.onRequestCreated();
        this.omicronScheme = omicronScheme;
    }

    @Override
    public String getLoggerParamName() {
        return "Ad_NewScheme";
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // The request runs on whatever executor the selector holds under the "ADVERTISING" key.
        return selector.getExecutor("ADVERTISING");
    }

    // Builds the folder content by pairing omicron entry i with rb banner i; the caller checks
    // that omicronScheme.getBanners() is non-null before calling. Settings are shared by all
    // banners: the first entry sets the first position, close timeout, prefetch and letter
    // minimum, and each later entry overwrites the interval. Example: positions 3, 8, 15 give
    // first position 3, then interval 5, then interval 7, so 7 is kept. Settings and deltas use
    // every entry, including entries later dropped for having no providers.
    private BannersContent buildFolderContent(AdOmicronSchemeDto omicronScheme, AdRbSchemeDto rbScheme) {
        BannersContent advertisingContent = new BannersContent();
        List<OmicronFolderBannerDto> folderBannerDtoList = omicronScheme.getBanners();
        advertisingContent
                .setLocation(AdLocation.withType(AdLocation.Type.FOLDER));
        AdvertisingSettingsImpl advertisingSettings = new AdvertisingSettingsImpl();
        advertisingSettings.setBannersContent(advertisingContent);
        advertisingSettings.setForegroundReloadEnabled(!omicronScheme.getForegroundReloadDisabledNonNull());
        advertisingContent.setAdvertisingSettings(advertisingSettings);
        List<AdvertisingBanner> banners = new ArrayList<>();
        for (int i = 0; i < folderBannerDtoList.size(); i++) {
            OmicronFolderBannerDto folderDto = folderBannerDtoList.get(i);
            if (i == 0) {
                advertisingSettings.setLetterInjectionMin(folderDto.getMinLettersForInjection());
                advertisingSettings.setCloseTimeout(folderDto.getCloseDuration());
                advertisingSettings.setFirstBannerPosition(folderDto.getPosition());
                advertisingSettings.setPrefetch(folderDto.getPrefetchBefore());
            } else {
                // Delta against the previous raw entry, not the previous kept banner.
                int delta = folderDto.getPosition() - folderBannerDtoList.get(i - 1).getPosition();
                advertisingSettings.setInterval(delta);
            }
            AdvertisingBanner banner = new AdvertisingBanner();
            banner.setBannersContent(advertisingContent);
            // The same banner statistics list from the response is copied into fresh AdsStatistic
            // objects for every folder banner; entries whose type maps to UNKNOWN are dropped.
            if (rbScheme.getStatistics() != null && rbScheme.getStatistics().getBanners() != null) {
                List<AdsStatistic> statistics = new ArrayList<>();
                for (AdStatisticDto dto : rbScheme.getStatistics().getBanners()) {
                    AdsStatistic adsStatistic = new AdsStatistic();
                    adsStatistic.setActionType(AdsStatistic.ActionType.from(dto.getType()));
                    adsStatistic.setUrl(dto.getUrl());
                    if (!adsStatistic.getActionType().equals(AdsStatistic.ActionType.UNKNOWN)) {
                        statistics.add(adsStatistic);
                    }
                }
                banner.getStatistics().addAll(statistics);
            }
            List<AdsProvider> providers = new ArrayList<>();
            for (OmicronProviderDto providerDto : folderDto.getProviders()) {
                // A type string that matches no constant is skipped, and the other providers of
                // the entry are still built.
                AdsProvider.Type type;
                try {
                    // Locale.ENGLISH keeps upper-casing independent of the device locale, so a
                    // string such as "rb_server" maps to RB_SERVER everywhere.
                    type = AdsProvider.Type.valueOf(providerDto.getType().toUpperCase(Locale.ENGLISH));
                } catch (IllegalArgumentException e) {
                    continue;
                }
                // These four types take their creative from the rb banner at the same index; if
                // the response has fewer banners than the omicron list, or the chosen extras are
                // missing, no provider is added for this type.
                switch (type) {
                    case STUB:
                    case RB_SERVER_BIG:
                    case RB_SERVER_MULTIFORMAT:
                    case RB_SERVER:
                        List<BannersRbDto> rbBanners = rbScheme.getBanners();
                        if (rbBanners == null || rbBanners.size() <= i) {
                            break;
                        }
                        BannersRbDto rbBalancerDto = rbBanners.get(i);
                        // Only RB_SERVER reads the extras block; STUB and both other server
                        // variants read the stub block.
                        ExtrasDto extrasDto = type == AdsProvider.Type.RB_SERVER
                                ? rbBalancerDto.getExtras()
                                : rbBalancerDto.getStub();
                        if (extrasDto == null) {
                            break;
                        }
                        AdsProvider provider = buildProviderFromExtras(extrasDto);
                        provider.setDelayTimeout(providerDto.getTimeout());
                        provider.setBanner(banner);
                        // All four types are stored as RB_SERVER, and the original type survives
                        // only in the placement id, e.g. RB_SERVER_BIG becomes "rb_server_big".
                        provider.setProvider(AdsProvider.Type.RB_SERVER);
                        provider.setPlacementId(type.name().toLowerCase());
                        provider.setImageUrl(extrasDto.getImage());
                        providers.add(provider);
                        break;
                    // Any other recognised type becomes a native provider that keeps its own type
                    // and the placement id from the omicron scheme.
                    default:
                        AdsProvider prov = new AdsProvider();
                        prov.setPlacementId(providerDto.getPlacementId());
                        prov.setBannerType(AdsProvider.BannerType.NATIVE);
                        prov.setProvider(type);
                        prov.setBanner(banner);
                        prov.setDelayTimeout(providerDto.getTimeout());
                        providers.add(prov);

                }
            }
            // An entry that produced no providers is left out, so the banner list can be shorter
            // than the omicron list.
            if (!providers.isEmpty()) {
                banner.setAdsProviders(providers);
                banners.add(banner);
            }
        }
        // When no banner survives, the banner list of the content is not set here, and
        // createConfiguration then leaves this content out.
        if (!banners.isEmpty()) {
            advertisingContent
                    .setAdvertisingBanners(banners);
        }
        return advertisingContent;
    }

    @NonNull
    private BannersContent buildRbServerContent(AdOmicronSchemeDto omicronScheme, AdRbSchemeDto rbScheme) {
        BannersContent advertisingContent = new BannersContent();
        List<AdvertisingBanner> banners = new ArrayList<>();
        AdvertisingBanner banner = new AdvertisingBanner();
        if (rbScheme.getStatistics() != null && rbScheme.getStatistics().getParallax() != null) {
            List<AdsStatistic> statistics = new ArrayList<>();
            for (AdStatisticDto dto : rbScheme.getStatistics().getParallax()) {
                AdsStatistic statistic = new AdsStatistic();
                statistic.setActionType(AdsStatistic.ActionType.from(dto.getType()));
                statistic.setUrl(dto.getUrl());
                if (!statistic.getActionType().equals(AdsStatistic.ActionType.UNKNOWN)) {
                    statistics.add(statistic);
                }
            }
            banner.getStatistics().addAll(statistics);
        }
        advertisingContent.setLocation(AdLocation.withType(AdLocation.Type.FOLDER));
        banner.setBannersContent(advertisingContent);
        banner.setCanBeClosed(true);
        banners.add(banner);
        // buildProviderFromExtras sets the banner type from the extras, and only the provider type
        // is overridden next.
        AdsProvider advertisingProvider = buildProviderFromExtras(rbScheme.getParallax().getExtras());
        advertisingProvider.setProvider(AdsProvider.Type.RB_SERVER);
        advertisingProvider.setBanner(banner);
        List<AdsProvider> providers = new ArrayList<>();
        providers.add(advertisingProvider);
        banner.setAdsProviders(providers);
        advertisingContent.setAdvertisingBanners(banners);
        AdvertisingSettingsImpl advertisingSettings = new AdvertisingSettingsImpl();
        advertisingSettings.setBannersContent(advertisingContent);
        advertisingSettings.setForegroundReloadEnabled(!omicronScheme.getForegroundReloadDisabledNonNull());
        advertisingSettings.setCloseTimeout(omicronScheme.getParallax().getCloseDuration());
        // Interval is 0 because this content holds exactly one banner.
        advertisingSettings.setInterval(0);
        advertisingSettings.setFirstBannerPosition(omicronScheme.getParallax().getPosition());
        advertisingSettings.setPrefetch(omicronScheme.getParallax().getPrefetchBefore());
        advertisingSettings.setLetterInjectionMin(omicronScheme.getParallax().getMinLettersForInjection());
        advertisingContent.setAdvertisingSettings(advertisingSettings);
        return advertisingContent;
    }

    // Returns true when any content of type BANNERS has an empty banner list; used both to report
    // NoBanners and to choose the BANNERS_NOT_FOUND status.
    private boolean hasEmptyBanners(AdsConfiguration adsConfiguration) {
        for (AdvertisingContent content : adsConfiguration.getAdvertisingContents()) {
            if (content.getType() == Advertising.Type.BANNERS) {
                if (((BannersContent) content).getBanners().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    private AdsConfiguration createConfiguration(AdOmicronSchemeDto omicronScheme, AdRbSchemeDto rbScheme) throws JSONException {
        AdvertisingParameters parameters = new AdvertisingParameters();
        parameters.setSegment(omicronScheme.getSegment());
        parameters.setTtl(omicronScheme.getTtl());
        parameters.setLastRefresh(System.currentTimeMillis());
        List<AdvertisingContent> contents = new ArrayList<>();
        if (rbScheme.getParallax() != null && rbScheme.getParallax().getExtras() != null
                && omicronScheme.getParallax() != null) {
            BannersContent rbContent = buildRbServerContent(omicronScheme, rbScheme);
            if (!rbContent.getBanners().isEmpty()) {
                contents.add(rbContent);
            }
        }
        if (omicronScheme.getBanners() != null) {
            BannersContent folder = buildFolderContent(omicronScheme, rbScheme);
            if (!folder.getBanners().isEmpty()) {
                contents.add(folder);
            }
        }
        AdsConfiguration adsConfiguration = new AdsConfiguration(contents, parameters);
        // The segment is saved under "segment" in the default shared preferences only when at
        // least one content exists; apply() writes it asynchronously.
        if (!adsConfiguration.getAdvertisingContents().isEmpty()) {
            analytics.onConfigurationReceived(adsConfiguration);
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .edit()
                    .putString("segment", adsConfiguration.getAdvertisingParameters().getSegment()).apply();
        }
        // The configuration is still returned after this report; processResponse decides the
        // status separately.
        if (hasEmptyBanners(adsConfiguration)) {
            reportError(new AdError.NoBanners(new AdvertisingParser.NoBannersException("empty banners array!"), adsConfiguration.getAdvertisingParameters().getSegment()));
        }
        return adsConfiguration;
    }

    // Maps response extras to a provider. The placement id "-" is a placeholder that callers
    // overwrite where needed. Rating is -1 when absent, otherwise parsed as a double, e.g. "4.5"
    // gives 4.5; a non-numeric string throws NumberFormatException, which is not caught in this
    // class.
    private AdsProvider buildProviderFromExtras(ExtrasDto extrasDto) {
        AdsProvider advertisingProvider = new AdsProvider();
        advertisingProvider.setPlacementId("-");
        advertisingProvider.setBannerIdExtra(extrasDto.getBannerId());
        advertisingProvider.setTrackLink(extrasDto.getTrackingLink());
        advertisingProvider.setDeepLink(extrasDto.getDeepLink());
        advertisingProvider.setTitle(extrasDto.getTitle());
        advertisingProvider.setDescription(extrasDto.getDescription());
        advertisingProvider.setDisclaimerDescription(extrasDto.getDisclaimerDescription());
        advertisingProvider.setIconUrl(extrasDto.getIcon());
        if (extrasDto.getCallToAction() != null) {
            advertisingProvider.setCtaTitle(extrasDto.getCallToAction().getTitle());
        }
        advertisingProvider.setRating(extrasDto.getRating() == null ? -1 : Double.parseDouble(extrasDto.getRating()));
        advertisingProvider.setExternId(extrasDto.getExternId());
        // Per-provider statistics follow the same rule as banner statistics: UNKNOWN action types
        // are dropped.
        if (extrasDto.getStatistics() != null) {
            List<AdsStatistic> statistics = new ArrayList<>();
            for (AdStatisticDto dto : extrasDto.getStatistics()) {
                AdsStatistic statistic = new AdsStatistic();
                statistic.setActionType(AdsStatistic.ActionType.from(dto.getType()));
                statistic.setUrl(dto.getUrl());
                if (!statistic.getActionType().equals(AdsStatistic.ActionType.UNKNOWN)) {
                    statistics.add(statistic);
                }
            }
            advertisingProvider.getStatistics().addAll(statistics);
        }
        // Any parallax image list, even an empty one, makes the provider PARALLAX and skips the
        // type string entirely.
        if (extrasDto.getParallaxImage() != null) {
            advertisingProvider.setBannerType(AdsProvider.BannerType.PARALLAX);
            ArrayList<AdsParallaxImage> parallaxImages = new ArrayList<>();
            if (extrasDto.getParallaxImage() != null) {
                for (ParallaxImageDto parallaxImageDto : extrasDto.getParallaxImage()) {
                    AdsParallaxImage adsParallaxImage = new AdsParallaxImage();
                    adsParallaxImage.setAdsProvider(advertisingProvider);
                    adsParallaxImage.setUrl(parallaxImageDto.getUrl());
                    if (parallaxImageDto.getSize() != null) {
                        // size is given as "<width>x<height>"
                        String height = parallaxImageDto.getSize().split("x")[1];
                        String width = parallaxImageDto.getSize().split("x")[0];
                        adsParallaxImage.setHeight(Integer.parseInt(height));
                        adsParallaxImage.setWidth(Integer.parseInt(width));
                    }
                    parallaxImages.add(adsParallaxImage);
                }
            }
            advertisingProvider.setParallaxImages(parallaxImages);
        } else {
            // With no parallax images, an empty type string keeps NATIVE, a matching string
            // selects that constant, and any other string becomes UNSUPPORTED_FORMAT instead of
            // failing.
            AdsProvider.BannerType bannerType = AdsProvider.BannerType.NATIVE;
            if (!extrasDto.getType().isEmpty()) {
                try {

                    bannerType = AdsProvider.BannerType.valueOf(extrasDto.getType().toUpperCase(Locale.ENGLISH));
                } catch (IllegalArgumentException e) {
                    bannerType = AdsProvider.BannerType.UNSUPPORTED_FORMAT;
                }
            }
            advertisingProvider.setBannerType(bannerType);
        }
        return advertisingProvider;
    }


    // Wraps one failure so it takes the same reporting path as a set.
    private void reportError(Reportable fail) {
        reportErrors(Collections.singleton(fail));
    }

    // Every failure is first visited by the analytics reporter, then all are visited by the
    // asserter reporter; the asserter reporter receives responseBody as it stands when
    // reportErrors is called.
    private void reportErrors(Set<Reportable> parseFails) {
        for (Reportable.Visitor visitor : new Reportable.Visitor[]{
                new AnalyticsReporter(analytics),
                new AsserterReporter(asserter, responseBody)}) {
            for (Reportable fail : parseFails) {
                fail.accept(visitor);
            }
        }
    }

    @Override
    @NonNull
    protected AdsConfiguration onPostExecuteRequest(NetworkCommand.Response resp) throws NetworkCommand.PostExecuteException {
        if (TextUtils.isEmpty(resp.getRespString())) {
            reportError(AdError.EmptyJson.INSTANCE);
            throw new NetworkCommand.PostExecuteException("empty response");
        }
        AdRbSchemeDto scheme = null;
        try {
            // Stored before parsing, so an InvalidJson report sent to the asserter includes the
            // body that failed.
            responseBody = resp.getRespString();
            scheme = moshi.adapter(AdRbSchemeDto.class).fromJson(responseBody);
        } catch (IOException e) {
            reportError(new AdError.InvalidJson(e));
            throw new NetworkCommand.PostExecuteException(e);
        }
        try {
            return createConfiguration(omicronScheme, scheme);
        } catch (JSONException e) {
            reportError(new AdError.WrongFormat(e));
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    @Override
    protected void onPrepareNetworkService(NetworkService service) throws NetworkCommandWithSession.BadSessionException {
    }

    @Override
    protected byte[] getResponseData(InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        log.d(sb + " = result");
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi serverApi,
                                                     NetworkCommand<RbParams, AdsConfiguration>.NetworkCommandBaseDelegate delegate) {
        // Responses are handled by RequestRbProcessor with the base delegate instead of the
        // default processor.
        return new RequestRbProcessor(response, delegate);
    }

    @Nullable
    @Override
    protected NetworkTrafficListener getTrafficListener() {
        return trafficListener;
    }

    @Override
    protected CommandStatus<?> processResponse(NetworkCommand.Response resp) {
        try {
            AdsConfiguration parsed = onPostExecuteRequest(resp);
            return hasEmptyBanners(parsed) ? new MailCommandStatus.BANNERS_NOT_FOUND<>(parsed) : new CommandStatus.OK<>(
                    parsed);
        } catch (NetworkCommand.PostExecuteException exp) {
            return new MailCommandStatus.ADS_POST_EXECUTE_ERROR<>(exp);
        }
    }

    // Forwards the byte counts of this request to the ad-slot counters of the SessionTracker
    // instance obtained from the context.
    private static class RbTrafficListener implements NetworkTrafficListener {
        @NonNull
        private final SessionTracker sessionTracker;

        RbTrafficListener(@NonNull Context context) {
            sessionTracker = SessionTracker.getInstance(context);
        }

        @Override
        public void onBytesSent(long bytesSent) {
            sessionTracker.onAdSlotTx(bytesSent);
        }

        @Override
        public void onBytesReceived(long bytesReceived) {
            sessionTracker.onAdSlotRx(bytesReceived);
        }
    }
}
