/*
 * Fetches an advertising configuration from a server slot endpoint and turns the JSON response
 * into an AdsConfiguration and a command status. The response stream is read into a UTF-8 string,
 * then processResponse calls onPostExecuteRequest, which rejects an empty body, parses the JSON
 * and builds the configuration with AdvertisingParser. Problems found along the way are wrapped as
 * Reportable objects, and each one goes to both an analytics reporter and an asserter reporter.
 * The responseBody field is shared state: it is set during parsing and read whenever reporters are
 * built. Bytes sent and received are counted in a session tracker.
 */
package ru.pelraro.data.cmd.server.ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.AnalyticsReporter;
import ru.pelraro.data.cmd.server.AsserterReporter;
import ru.pelraro.data.cmd.server.RbHostProvider;
import ru.pelraro.data.cmd.server.RequestRbProcessor;
import ru.pelraro.data.cmd.server.ad.parser.AdvertisingParser;
import ru.pelraro.data.entities.AdsProviderRepository;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.dependencies.AdEntryPointKt;
import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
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
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.analytics.SessionTracker;

@LogConfig(logLevel = Level.D, logTag = "RbPubNativeCommand")
@UrlPath(pathSegments = {"mobile", "{slot}"})
public class RbAdsRequest extends GetServerRequest<RbParams, AdsConfiguration> {
    private static final Log LOG = Log.getLog(RbAdsRequest.class);

    private final AdAnalyticSenderInt analyticsSender;
    private final Asserter asserter;
    private final NetworkTrafficListener trafficListener;
    // Starts empty and is only set in parseJson, so a report made before parsing, such as the
    // empty-response case, gives the asserter reporter an empty string.
    private String responseBody = "";

    public RbAdsRequest(Context context) {
        this(context, RbParams.Default.from(context));
    }

    public RbAdsRequest(Context context, RbParams params) {
        // The host provider gets the application context; the asserter is created only if
        // assertions are enabled for "advertising".
        this(context, params, new RbHostProvider(context.getApplicationContext(), "pubnative_cmd"), Assertions.createAsserterIfEnabled(context, "advertising"), AdEntryPointKt.createAdAnalyticSender(context));
    }

    public RbAdsRequest(Context context, RbParams params, HostProvider hostProvider, Asserter asserter,
                        AdAnalyticSenderInt analyticSender) {
        super(context, params, hostProvider);
        this.asserter = asserter;
        trafficListener = new RbTrafficListener(context);
        analyticsSender = analyticSender;
        // Called once per constructed request, before any network work happens.
        analyticsSender.onRequestCreated();
    }

    @NonNull
    private JSONObject parseJson(final Response resp) throws PostExecuteException {
        JSONObject json;
        try {
            // Stored before parsing so that an InvalidJson report can carry the raw body that
            // failed.
            responseBody = resp.getRespString();
            json = new JSONObject(responseBody);
        } catch (JSONException e) {
            report(new AdError.InvalidJson(e));
            throw new PostExecuteException(e);
        }
        return json;
    }

    // Returns true at the first BANNERS entry whose list is empty; the cast relies on BANNERS
    // entries being BannersContent. A configuration with no contents gives false.
    private boolean hasEmptyBanners(AdsConfiguration configuration) {
        for (AdvertisingContent content : configuration.getAdvertisingContents()) {
            if (content.getType() == Advertising.Type.BANNERS &&
                    ((BannersContent) content).getBanners().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    // Debug override of the received ads config; disabled
    private boolean isDebugOverrideEnabled() {
        return false;
    }

    @NonNull
    private AdsConfiguration parseConfiguration(final JSONObject root) throws JSONException {
        final AdsProviderRepository adsProviderRepository = Locator.from(getContext()).locate(AdsProviderRepository.class);
        AdvertisingParser parser = new AdvertisingParser(asserter, adsProviderRepository);

        // Defaults to the server's root object. It is replaced only when the override is enabled
        // and the debug config is non-empty, and with the override returning false the root is
        // always used.
        JSONObject optionalConfig = root;
        if (isDebugOverrideEnabled()) {
            String config = DebugRbConfig.getConfig(getContext());
            if (!config.isEmpty()) {
                optionalConfig = new JSONObject(config);
            }
        }
        AdsConfiguration configuration = parser.parseConfiguration(optionalConfig);
        // Issues the parser collected while parsing are reported only after parsing finishes.
        reportAll(parser.getReportables());
        // Analytics and the stored "segment" preference are updated only for a non-empty
        // configuration, so an empty one leaves the previously saved segment in place.
        if (!configuration.getAdvertisingContents().isEmpty()) {
            analyticsSender.onConfigurationReceived(configuration);
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("segment", configuration.getAdvertisingParameters().getSegment()).apply();
        }
        // An empty banner list is reported but does not stop parsing; the configuration is still
        // returned, and processResponse checks it again to choose the status.
        if (hasEmptyBanners(configuration)) {
            report(new AdError.NoBanners(new AdvertisingParser.NoBannersException("empty banners array!"),
                    configuration.getAdvertisingParameters().getSegment()));
        }
        return configuration;
    }

    private void report(Reportable reportable) {
        reportAll(Collections.singleton(reportable));
    }

    // The outer loop runs over the visitors, so analytics sees every reportable before the
    // asserter sees any. For example, two reportables give four accept calls.
    private void reportAll(final Set<Reportable> reportables) {
        for (Reportable.Visitor visitor : new Reportable.Visitor[] {
                new AnalyticsReporter(analyticsSender),
                new AsserterReporter(asserter, responseBody) }){
            for (Reportable reportable : reportables) {
                reportable.accept(visitor);
            }
        }
    }

    @NonNull
    @org.jetbrains.annotations.NotNull
    @Override
    protected AdsConfiguration onPostExecuteRequest(final Response resp) throws PostExecuteException {
        // TextUtils.isEmpty covers both null and "", so neither reaches JSON parsing.
        if (TextUtils.isEmpty(resp.getRespString())) {
            report(AdError.EmptyJson.INSTANCE);
            throw new PostExecuteException("empty response");
        }
        JSONObject json = parseJson(resp);

        // A JSONException here means the JSON was valid but had the wrong structure, and it is
        // reported as WrongFormat. Invalid syntax is reported as InvalidJson inside parseJson
        // instead.
        try {
            return parseConfiguration(json);
        } catch (JSONException e) {
            report(new AdError.WrongFormat(e));
            throw new PostExecuteException(e);
        }
    }

    @Override
    public String getLoggerParamName() {
        return "AdJSON";
    }

    @Override
    protected byte[] getResponseData(InputStream inputStream) throws IOException {
        // readLine drops line terminators, so a multi-line body is joined without newlines; for
        // example, "{\n}" becomes "{}". JSON parsing is not affected by this.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        String line;
        StringBuilder builder = new StringBuilder();
        while ((line = br.readLine()) != null) {
            builder.append(line);
        }
        // Logs the whole response body at debug level.
        LOG.d(builder + " = result");
        return builder.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected ResponseProcessor getResponseProcessor(Response response, ServerApi serverApi, NetworkCommandBaseDelegate customDelegate) {
        return new RequestRbProcessor(response, customDelegate);
    }

    // No session setup is needed before this request is sent.
    @Override
    protected void onPrepareNetworkService(NetworkService networkService) throws NetworkCommandWithSession.BadSessionException {
        //do nothing
    }

    @Override
    @Nullable
    protected NetworkTrafficListener getTrafficListener() {
        return trafficListener;
    }

    @Override
    protected CommandStatus<?> processResponse(final Response resp) {
        try {
            final AdsConfiguration configuration = onPostExecuteRequest(resp);
            if (hasEmptyBanners(configuration)) {
                return new MailCommandStatus.BANNERS_NOT_FOUND<>(configuration);
            }
            return new CommandStatus.OK<>(configuration);
        } catch (PostExecuteException e) {
            return new MailCommandStatus.ADS_POST_EXECUTE_ERROR<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs the command on the executor registered under "ADVERTISING".
        return selector.getExecutor("ADVERTISING");
    }

    // Adds the request's byte counts to the session tracker's ad-slot receive and transmit totals.
    private static class RbTrafficListener implements NetworkTrafficListener {
        @NonNull
        private final SessionTracker sessionTracker;

        RbTrafficListener(@NonNull Context context) {
            sessionTracker = SessionTracker.getInstance(context);
        }

        @Override
        public void onBytesReceived(final long count) {
            sessionTracker.onAdSlotRx(count);
        }

        @Override
        public void onBytesSent(final long count) {
            sessionTracker.onAdSlotTx(count);
        }
    }
}
