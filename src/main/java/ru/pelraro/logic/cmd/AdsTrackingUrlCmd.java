/*
 * Sends an advertising tracking URL, follows its redirect chain, and then updates the stored URL
 * record according to the outcome. Each loop pass builds and runs one TrackAdvertisingUrlRequest,
 * and only a Redirect result supplies the next URL, so any other outcome ends the loop. A final
 * success deletes the stored record, and a network error raises its attempt count and saves it.
 * Once the count has reached 4, any non-Success result deletes the record. All database commands
 * act on the original advertisingUrl, never on a redirect target.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import kotlin.Unit;

import ru.pelraro.data.cmd.database.DeleteAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.UpdateTrackingUrlCommand;
import ru.pelraro.data.cmd.server.ad.TrackAdvertisingUrlRequest;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.processor.NetworkResult;
import ru.pelraro.network.processor.ServerResult;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.AuthInterceptor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AdsTrackingUrlCmd")
public class AdsTrackingUrlCmd extends CompositeCommand<Unit> {

    private static final Log log = Log.getLog(AdsTrackingUrlCmd.class);

    private final Context context;
    /**
     * Passed to every request in the chain, including each redirect hop.
     */
    private final RequestDurationAnalytics durationAnalytics;

    private final NetworkService networkService;
    private final AdvertisingUrl advertisingUrl;

    public AdsTrackingUrlCmd(
            Context context,
            NetworkService networkService,
            RequestDurationAnalytics durationAnalytics,
            AdvertisingUrl advertisingUrl) {
        this.context = context;
        this.networkService = networkService;
        this.durationAnalytics = durationAnalytics;
        this.advertisingUrl = advertisingUrl;
    }

    private void reportNullTrackingResult(final String url, final boolean isCancelled) {
        // Passes this class's name as the source tag, together with the cancellation flag of the
        // request that produced no result.
        new TrackAdvertisingUrlNullAsserter(context).reportNullResult(url, "AdsTrackingUrlCmd", isCancelled);
    }

    @NonNull
    @Override
    protected Unit execute() throws AuthInterceptor.AuthError {
        String url = advertisingUrl.getUrl();

        while (url != null){

            final TrackAdvertisingUrlRequest.Params params = new TrackAdvertisingUrlRequest.Params(url);
            // Cleared at once so the loop stops unless the Redirect branch below assigns the next
            // URL.
            url = null;

            final Command<TrackAdvertisingUrlRequest.Params, NetworkResult<ServerResult<TrackAdvertisingUrlRequest.Result>>> trackAdvertisingUrlRequest =
                    new TrackAdvertisingUrlRequest(params, context, networkService, durationAnalytics);
            final NetworkResult<ServerResult<TrackAdvertisingUrlRequest.Result>> result = executeCommand(trackAdvertisingUrlRequest);

            // A null result is reported but then also falls through the checks below: with an
            // attempt count of 4 or more it leads to deletion, otherwise nothing is written.
            if (result == null) {
                log.w("TrackAdvertisingUrlCommand result is null!");
                reportNullTrackingResult(params.getUrl(), trackAdvertisingUrlRequest.isCancelled());
            }

            if (result instanceof NetworkResult.Success) {
                NetworkResult.Success<ServerResult<TrackAdvertisingUrlRequest.Result>> resultSuccess = (NetworkResult.Success<ServerResult<TrackAdvertisingUrlRequest.Result>>) result;
                ServerResult<TrackAdvertisingUrlRequest.Result> requestResult = resultSuccess.getValue();
                // A Success whose ServerResult is not OK ends the loop here without deleting or
                // updating the record.
                if (requestResult instanceof ServerResult.OK) {
                    ServerResult.OK<TrackAdvertisingUrlRequest.Result> okResult = (ServerResult.OK<TrackAdvertisingUrlRequest.Result>) requestResult;
                    TrackAdvertisingUrlRequest.Result data = okResult.getValue();
                    // A redirect keeps the loop going with the new URL; any other OK payload
                    // counts as the end of the chain.
                    if(data instanceof TrackAdvertisingUrlRequest.Result.Redirect) {
                        log.d("redirect success completed");
                        url = ((TrackAdvertisingUrlRequest.Result.Redirect) data).getUrl();
                    } else {
                        log.d("post redirect or single command success completed. Url = " + advertisingUrl.getUrl());
                        executeCommand(new DeleteAdvertisingUrlCommand(context, advertisingUrl));
                    }
                }
            } else if (advertisingUrl.getAttemptCount() >= 4) {
                executeCommand(new DeleteAdvertisingUrlCommand(context, advertisingUrl));
            } else if ((result instanceof NetworkResult.Error)) {
                log.d("redirect failed");
                // Example: a stored count of 2 becomes 3 and is saved; a later failing run raises
                // it to 4, and the failing run after that deletes the record.
                advertisingUrl.setAttemptCount(advertisingUrl.getAttemptCount() + 1);
                executeCommand(new UpdateTrackingUrlCommand(context, advertisingUrl));
            }
        }

        return Unit.INSTANCE;
    }
}
