package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.UpdateAdsParametersCommand;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.ad.RbAdsRequest;
import ru.pelraro.data.cmd.server.ad.RbParams;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the ad server for a new chunk of ads (the configuration of every ad location, for the slot
 * of the settings) and stores what it answers: each banners or interstitial content, then the ad
 * parameters. The group's result is the request's status, so an OK result carries the received
 * {@link AdsConfiguration}; nothing is stored on any other status. The stored content the request
 * was made for ({@link AdvertisingContentInfo}) is then read from the database by the caller.
 */
@LogConfig(logLevel = Level.D, logTag = "GetNewAdvertisingChunkCmd")
public class GetNewAdvertisingChunkCmd extends CommandGroup {
    private static final Log log = Log.getLog(GetNewAdvertisingChunkCmd.class);

    private final Context context;
    private final AdvertisingContentInfo contentInfo;

    public GetNewAdvertisingChunkCmd(Context context, AdvertisingContentInfo contentInfo) {
        this.context = context;
        this.contentInfo = contentInfo;
        addCommand(new RbAdsRequest(context, RbParams.Default.from(context)));
    }

    @CheckForNull
    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T res = super.onExecuteCommand(cmd, executorSelector);
        if (cmd instanceof RbAdsRequest) {
            setResult(res);
            if (NetworkCommand.statusOK(res)) {
                AdsConfiguration configuration = (AdsConfiguration) ((CommandStatus.OK<?>) res).getData();
                log.d("New ads chunk for " + contentInfo.getType() + " at " + contentInfo.getLocation()
                        + ": " + configuration.getAdvertisingContents().size() + " contents");
                addStoreCommands(configuration);
            }
        }
        return res;
    }

    private void addStoreCommands(AdsConfiguration configuration) {
        for (AdvertisingContent content : configuration.getAdvertisingContents()) {
            if (content instanceof BannersContent) {
                addCommand(new UpdateBanners(context, (BannersContent) content));
            } else if (content instanceof Interstitial) {
                addCommand(new UpdateInterstitials(context, (Interstitial) content));
            }
        }
        addCommand(new UpdateAdsParametersCommand(context, configuration.getAdvertisingParameters()));
    }
}
