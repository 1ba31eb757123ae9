/*
 * Command whose onExecute queries all advertising parameter rows first, then all banner contents
 * and all interstitial contents, and wraps them in a Result. Callers read the outcome through
 * Result.getAdsConfiguration. That value is null both when no parameters are stored and when a
 * query throws SQLException, so the result alone does not tell the two apart. selectCodeExecutor
 * routes the work to the executor registered under the name "DATABASE".
 */
package ru.pelraro.logic.content.ad.impl.command;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.dao.GlobalContentDaoProvider;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Reads the stored ad configuration: the stored banners and interstitial contents with the stored
 * ad parameters. With no parameters stored (or a failed read) there is no configuration.
 */
@LogConfig(logLevel = Level.D, logTag = "SelectAdConfigurationCommand")
public class SelectAdConfigurationCommand extends Command<Void, SelectAdConfigurationCommand.Result> {

    private static final Log LOG = Log.getLog(SelectAdConfigurationCommand.class);

    private final Context context;

    public SelectAdConfigurationCommand(Context context) {
        // The command takes no parameters, matching its Void parameter type.
        super(null);
        // Only the application context is kept, so the command does not hold on to whatever
        // narrower context the caller passed.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        try {
            // Parameters are read before any content, so with an empty parameters table both
            // content queries are skipped.
            List<AdvertisingParameters> parameters = GlobalContentDaoProvider.<AdvertisingParameters, Object>getDao(context, AdvertisingParameters.class).queryForAll();
            if (parameters.isEmpty()) {
                return new Result(null);
            }
            List<AdvertisingContent> contents = new ArrayList<>();
            // Banners are added before interstitials, so the combined list keeps that order.
            contents.addAll(GlobalContentDaoProvider.<BannersContent, Object>getDao(context, BannersContent.class).queryForAll());
            contents.addAll(GlobalContentDaoProvider.<Interstitial, Object>getDao(context, Interstitial.class).queryForAll());
            // Only the first parameter row is used; any further rows are ignored.
            return new Result(new AdsConfiguration(contents, parameters.get(0)));
        } catch (SQLException e) {
            // A failed query is logged and reported the same way as an empty store.
            LOG.e("Unable to read the ad configuration", e);
            return new Result(null);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    public static class Result {
        @Nullable
        private final AdsConfiguration adsConfiguration;

        Result(@Nullable AdsConfiguration adsConfiguration) {
            this.adsConfiguration = adsConfiguration;
        }

        @Nullable
        public AdsConfiguration getAdsConfiguration() {
            return adsConfiguration;
        }
    }
}
