/*
 * Reads all stored ad tracking URLs from the database, then appends one tracking command per URL
 * to the same group. The group starts with only the select command, and the hook adds the tracking
 * commands once the select finishes. A configuration flag picks which tracking command variant is
 * used.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectAllTrackingUrlsCommand;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SyncAdvertisingCmd")
public class SyncAdvertisingCmd extends CommandGroup {
    private static final Log log = Log.getLog(SyncAdvertisingCmd.class);

    private final Context context;
    private final boolean useNewTracking;
    private final NetworkService networkService;
    private final RequestDurationAnalytics durationAnalytics;

    public SyncAdvertisingCmd(Context context, NetworkService networkService, RequestDurationAnalytics durationAnalytics) {
        this.context = context;
        this.networkService = networkService;
        this.durationAnalytics = durationAnalytics;
        // The flag is read once at construction, so a later configuration change does not switch
        // the variant for this instance.
        useNewTracking = ConfigurationRepository.getRepository(context).getConfiguration().isNewAdsTrackingEnabled();
        addCommand(new SelectAllTrackingUrlsCommand(context, null));
    }

    @CheckForNull
    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T res = super.onExecuteCommand(cmd, executorSelector);
        // A null select result adds no tracking commands, and null items are treated as an empty
        // list.
        if (cmd instanceof SelectAllTrackingUrlsCommand && res != null) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) res;
            List<AdvertisingUrl> data = response.getItems() == null ? Collections.emptyList() : response.getItems();
            log.d("data :" + Arrays.toString(data.toArray()));
            addTrackingCommands(data);
        }
        return res;
    }

    private void addTrackingCommands(List<AdvertisingUrl> trackingUrls) {
        // The new variant is also given the network service and the duration analytics; the old
        // one receives only the context and the URL.
        if (useNewTracking) {
            for (AdvertisingUrl trackingUrl : trackingUrls) {
                addCommand(new AdsTrackingUrlCmd(context, networkService, durationAnalytics, trackingUrl));
            }
        } else {
            for (AdvertisingUrl trackingUrl : trackingUrls) {
                addCommand(new AdsTrackingUrlCmdOld(context, trackingUrl));
            }
        }
    }
}
