/*
 * Follows an advertising tracking link like OpenAdsLinkCmd, but through
 * TrackAdvertisingUrlCommand, whose CommandStatus carries the redirect URL as its data. It reuses
 * OpenAdsLinkCmd's GooglePlayRedirect and DeeplinkRedirect statuses, so callers read both groups'
 * results the same way.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.TrackAdvertisingUrlCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.DeeplinkUtil;
import ru.pelraro.utils.GooglePlayLinkUtil;

@LogConfig(logLevel = Level.D, logTag = "OpenAdsLinkCmdOld")
public class OpenAdsLinkCmdOld extends CommandGroup {
    private static final Log LOG = Log.getLog(OpenAdsLinkCmdOld.class);
    private final Context context;
    /**
     * Links followed, including the first; the constructor sets it to 1.
     */
    private int redirectCount;

    public OpenAdsLinkCmdOld(Context context, String trackingLink) {
        this.context = context;
        followTrackingLink(trackingLink);
    }

    private void followTrackingLink(String trackingLink) {
        redirectCount++;
        if (GooglePlayLinkUtil.isGooglePlayLink(trackingLink)) {
            setResult(new OpenAdsLinkCmd.GooglePlayRedirect(trackingLink));
        } else if (DeeplinkUtil.isDeeplink(trackingLink)) {
            setResult(new OpenAdsLinkCmd.DeeplinkRedirect(trackingLink));
        } else {
            addCommandAtFront(new TrackAdvertisingUrlCommand<>(context, new TrackAdvertisingUrlCommand.Params(trackingLink)));
        }
    }

    private void checkNullUrl(String trackingUrl, boolean isCancelled) {
        TrackAdvertisingUrlNullAsserter asserter = new TrackAdvertisingUrlNullAsserter(context);
        String group = "OpenAdsLinkCmdOld";
        asserter.assertResultNotNull(trackingUrl, group, isCancelled);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector tExecutorSelector) throws JSONException {
        T r = super.onExecuteCommand(cmd, tExecutorSelector);
        CommandStatus result = (CommandStatus) r;

        // A null result is reported here and then ends in the ERROR branch below.
        if (cmd instanceof TrackAdvertisingUrlCommand && result == null) {
            TrackAdvertisingUrlCommand command = (TrackAdvertisingUrlCommand) cmd;
            TrackAdvertisingUrlCommand.Params params = (TrackAdvertisingUrlCommand.Params) command.getParams();
            String url = params.getUrl();
            checkNullUrl(url, command.isCancelled());
        }

        // Same hop limit as OpenAdsLinkCmd, but exceeding it yields a plain ERROR. After five
        // redirects the count is 6, so a redirect from the sixth request is not followed.
        if (NetworkCommand.statusRedirect(r) && redirectCount <= 5) {
            // The redirect URL is the status data. A Google Play URL ends the chain; other URLs
            // are followed again.
            if (!GooglePlayLinkUtil.isGooglePlayLink((String) result.getData())) {
                followTrackingLink((String) result.getData());
            } else {
                setResult(new OpenAdsLinkCmd.GooglePlayRedirect((String)result.getData()));
            }
        } else {
            setResult(new CommandStatus.ERROR());
        }
        // Returns the child's status unchanged; the chain outcome is only in the group result.
        return (T) r;
    }
}
