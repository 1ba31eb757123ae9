/*
 * Sends an advertising tracking URL through TrackAdvertisingUrlCommand, following redirects until
 * a response carries no further URL. The loop continues only through the redirect branch, which
 * takes the next URL from the REDIRECT status data; the other two branches clear the URL. Failures
 * raise and store the attempt count while it is below 4. An OK result, or any non-redirect result
 * once the count reaches 4, deletes the stored record.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import kotlin.Unit;

import ru.pelraro.data.cmd.database.DeleteAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.UpdateTrackingUrlCommand;
import ru.pelraro.data.cmd.server.TrackAdvertisingUrlCommand;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthInterceptor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AdsTrackingUrlCmdOld")
public class AdsTrackingUrlCmdOld extends CompositeCommand<Unit> {

    private static final Log log = Log.getLog(AdsTrackingUrlCmdOld.class);

    private final Context context;

    private final AdvertisingUrl advertisingUrl;

    public AdsTrackingUrlCmdOld(Context context, AdvertisingUrl advertisingUrl) {
        this.context = context;
        this.advertisingUrl = advertisingUrl;
    }

    private void reportNullTrackingResult(final String url, final boolean isCancelled) {
        new TrackAdvertisingUrlNullAsserter(context).reportNullResult(url, "AdsTrackingUrlCmdOld", isCancelled);
    }

    @NonNull
    @Override
    protected Unit execute() throws AuthInterceptor.AuthError {
        String url = advertisingUrl.getUrl();

        while (url != null){

            final TrackAdvertisingUrlCommand.Params params = new TrackAdvertisingUrlCommand.Params(url);

            // Built as a raw Command, so its result is cast to CommandStatus without any check on
            // the data type.
            final Command trackAdvertisingUrlCommand =
                    new TrackAdvertisingUrlCommand<>(context, params);
            final CommandStatus result = (CommandStatus) executeCommand(trackAdvertisingUrlCommand);

            if (result == null) {
                log.w("TrackAdvertisingUrlCommand result is null!");
                reportNullTrackingResult(params.getUrl(), trackAdvertisingUrlCommand.isCancelled());
            }

            // The REDIRECT data is cast to String, and the loop goes on only while that string is
            // non-null.
            if(NetworkCommand.statusRedirect(result)) {
                log.d("redirect success completed");
                url = (String) ((NetworkCommandStatus.REDIRECT<?>)result).getData();
            } else if (!NetworkCommand.statusOK(result) && advertisingUrl.getAttemptCount() < 4) {
                url = null;
                if(!NetworkCommand.statusOK(result)){
                    log.d("redirect failed");
                    advertisingUrl.setAttemptCount(advertisingUrl.getAttemptCount() + 1);
                    executeCommand(new UpdateTrackingUrlCommand(context, advertisingUrl));
                }
            } else {
                log.d("post redirect or single command success completed. Url = " + advertisingUrl.getUrl());
                url = null;
                executeCommand(new DeleteAdvertisingUrlCommand(context, advertisingUrl));
            }
        }

        return Unit.INSTANCE;
    }
}
