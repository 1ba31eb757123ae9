/*
 * Follows an advertising tracking link through server redirects until it reaches a Google Play or
 * deep link. followTrackingLink either sets a GooglePlayRedirect or DeeplinkRedirect result at
 * once, or queues a TrackAdvertisingUrlRequest at the front. onExecuteCommand reads that request's
 * NetworkResult and, on a redirect, calls followTrackingLink again with the new URL. redirectCount
 * is bumped on every follow and caps the chain. Every other outcome sets an ERROR status.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.ad.TrackAdvertisingUrlRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.processor.NetworkResult;
import ru.pelraro.network.processor.ServerResult;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.DeeplinkUtil;
import ru.pelraro.utils.GooglePlayLinkUtil;

@LogConfig(logLevel = Level.D, logTag = "OpenAdsLinkCmd")
public class OpenAdsLinkCmd extends CommandGroup {
    private static final Log LOG = Log.getLog(OpenAdsLinkCmd.class);
    private final Context context;
    private final NetworkService networkService;
    private final RequestDurationAnalytics durationAnalytics;
    /**
     * Links followed so far, counting the initial one, so it is 1 before the first request runs.
     */
    private int redirectCount;

    public OpenAdsLinkCmd(Context context,
                          String trackingLink,
                          NetworkService networkService,
                          RequestDurationAnalytics durationAnalytics) {
        this.context = context;
        this.networkService = networkService;
        this.durationAnalytics = durationAnalytics;
        followTrackingLink(trackingLink);
    }

    private void followTrackingLink(String trackingLink) {
        redirectCount++;
        if (GooglePlayLinkUtil.isGooglePlayLink(trackingLink)) {
            setResult(new GooglePlayRedirect(trackingLink));
        } else if (DeeplinkUtil.isDeeplink(trackingLink)) {
            setResult(new DeeplinkRedirect(trackingLink));
        } else {
            // Queued at the front so this request runs before anything else still queued in the
            // group.
            addCommandAtFront(new TrackAdvertisingUrlRequest(new TrackAdvertisingUrlRequest.Params(trackingLink),
                                                             context,
                                                             networkService,
                                                             durationAnalytics));
        }
    }

    /**
     * Reports a null request result through TrackAdvertisingUrlNullAsserter, tagged with this
     * group's name and whether the request was cancelled.
     */
    private void checkNullUrl(String trackingUrl, boolean isCancelled) {
        TrackAdvertisingUrlNullAsserter asserter = new TrackAdvertisingUrlNullAsserter(context);
        String group = "OpenAdsLinkCmd";
        asserter.assertResultNotNull(trackingUrl, group, isCancelled);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector tExecutorSelector) throws JSONException {
        T r = super.onExecuteCommand(cmd, tExecutorSelector);
        NetworkResult result = (NetworkResult) r;

        // A null result is reported here and then falls through to the final ERROR branch.
        if (cmd instanceof TrackAdvertisingUrlRequest && result == null) {
            TrackAdvertisingUrlRequest command = (TrackAdvertisingUrlRequest) cmd;
            TrackAdvertisingUrlRequest.Params params = (TrackAdvertisingUrlRequest.Params) command.getParams();
            String url = params.getUrl();
            checkNullUrl(url, command.isCancelled());
        }

        // Stop following redirects after more than five hops
        if (redirectCount > 5) {
            // Trace: the constructor makes the count 1 and each redirect adds one. After five
            // redirects the count is 6, so the sixth request still runs, but its result is
            // replaced by this status.
            setResult(new NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<>());
        } else if (result instanceof NetworkResult.Success) {
            Object serverResult = ((NetworkResult.Success) r).getValue();
            if (serverResult instanceof ServerResult.OK) {
                Object okAnswer = ((ServerResult.OK) serverResult).getValue();
                if (okAnswer instanceof TrackAdvertisingUrlRequest.Result.Redirect) {
                    String redirectUrl = ((TrackAdvertisingUrlRequest.Result.Redirect) okAnswer).getUrl();
                    // A Google Play target ends the chain here. Other URLs go back through
                    // followTrackingLink, which also catches deep links.
                    if (!GooglePlayLinkUtil.isGooglePlayLink(redirectUrl)) {
                        followTrackingLink(redirectUrl);
                    } else {
                        setResult(new GooglePlayRedirect(redirectUrl));
                    }
                } else {
                    // An OK answer that is not a Redirect.
                    setResult(new CommandStatus.ERROR());
                }
            } else {
                // The server answered with something other than ServerResult.OK.
                setResult(new CommandStatus.ERROR<>());
            }
        } else {
            // A failure or a null network result.
            setResult(new CommandStatus.ERROR<>());
        }
        // Returns the raw network result; the outcome of the chain is only in the group result set
        // above.
        return (T) result;
    }

    /**
     * OK status carrying a Google Play URL. Callers tell which kind of target was reached by its
     * type, not by its data.
     */
    public static class GooglePlayRedirect extends CommandStatus.OK<String> {
        public GooglePlayRedirect(String url) {
            super(url);
        }
    }

    /**
     * OK status carrying a deep link URL.
     */
    public static class DeeplinkRedirect extends CommandStatus.OK<String> {
        public DeeplinkRedirect(String url) {
            super(url);
        }
    }
}
