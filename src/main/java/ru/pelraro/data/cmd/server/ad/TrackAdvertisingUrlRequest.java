/*
 * Runs one GET on the executor named "NETWORK" and turns the answer's status into a NetworkResult.
 * onExecute opens the connection through the shared NetworkService, reads the status and, for a
 * 3xx, the Location header, then maps the outcome to Redirect, Completed or Error. On every path
 * the finally block closes the connection and reports the URL, the last status seen and the
 * elapsed milliseconds to the duration analytics, so failed calls are measured too.
 */
package ru.pelraro.data.cmd.server.ad;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.URI;
import java.util.Objects;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.processor.NetworkResult;
import ru.pelraro.network.processor.ServerResult;
import ru.pelraro.network.service.NetworkService;

/**
 * Calls an advertising tracking address once, without following a redirect: a redirect answers
 * with the address it points to, any other success with Completed; an error status or a failed
 * connection gives an Error. The time the call took goes to the duration analytics.
 */
public class TrackAdvertisingUrlRequest extends Command<TrackAdvertisingUrlRequest.Params,
        NetworkResult<ServerResult<TrackAdvertisingUrlRequest.Result>>> {

    private final Context context;
    private final NetworkService networkService;
    private final RequestDurationAnalytics durationAnalytics;

    public TrackAdvertisingUrlRequest(Params params, Context context, NetworkService networkService,
                                      RequestDurationAnalytics durationAnalytics) {
        super(params);
        this.context = context;
        this.networkService = networkService;
        this.durationAnalytics = durationAnalytics;
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected NetworkResult<ServerResult<Result>> onExecute(ExecutorSelector selector) {
        String url = getParams().getUrl();
        long start = SystemClock.elapsedRealtime();
        // Stays 0 when opening the connection or reading the status throws, so the analytics then
        // get status 0 for a call that never answered.
        int statusCode = 0;
        try {
            networkService.openConnection(url);
            networkService.setMethod("GET");
            statusCode = networkService.getResponseCode();
            // A 3xx without a Location header falls through to the next check and counts as
            // Completed; for example, a 304 with no Location gives Completed, not Redirect.
            if (statusCode >= 300 && statusCode < 400) {
                String location = networkService.getHeaderField("Location");
                if (location != null) {
                    // A relative Location is resolved against the requested URL, so Location "c"
                    // after a request to path "/a/b" yields path "/a/c". A malformed URL or
                    // Location makes URI throw IllegalArgumentException, which the catch below
                    // turns into an Error.
                    String target = URI.create(url).resolve(location).toString();
                    return new NetworkResult.Success<>(new ServerResult.OK<>(new Result.Redirect(target)));
                }
            }
            if (statusCode >= 200 && statusCode < 400) {
                return new NetworkResult.Success<>(new ServerResult.OK<>(new Result.Completed()));
            }
            // Reached for statuses below 200 and from 400 up; for example, 404 gives an Error
            // whose message holds the status and the URL.
            return new NetworkResult.Error<>(new IOException("HTTP " + statusCode + " for " + url));
        } catch (IOException | IllegalArgumentException e) {
            return new NetworkResult.Error<>(e);
        } finally {
            // Runs after the return value is computed and also after a caught exception, so the
            // connection is released on every path.
            networkService.disconnect();
            durationAnalytics.onRequestCompleted(url, statusCode, SystemClock.elapsedRealtime() - start);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("NETWORK");
    }

    public static class Params {

        private final String url;

        public Params(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean equals(Object o) {
            // Only the URL is compared, with instanceof, so two Params with equal URLs, nulls
            // included, are equal.
            return o instanceof Params && Objects.equals(url, ((Params) o).url);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(url);
        }
    }

    /**
     * What the tracking address answered.
     */
    public abstract static class Result {

        /**
         * The private constructor lets only classes nested in this file extend Result, so Redirect
         * and Completed are the kinds a caller meets here.
         */
        private Result() {
        }

        /**
         * The address redirected to another one.
         */
        public static class Redirect extends Result {

            private final String url;

            public Redirect(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * The address answered without a redirect: the tracking is done.
         */
        public static class Completed extends Result {
        }
    }
}
