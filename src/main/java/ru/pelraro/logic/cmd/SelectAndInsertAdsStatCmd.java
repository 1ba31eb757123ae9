/*
 * Records advertising statistics for every banner of one ad location type. The constructor queues
 * a database select of banner content filtered by that type. When the select succeeds,
 * onExecuteCommand passes each banner to the rule, which picks the advertising URLs to record. One
 * insert command, tagged with the action type given at construction, is queued for each banner
 * whose selection is not empty. A failed select or a null item list queues nothing more.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AdLocationTypeQueryFilter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.InsertAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.SelectMultipleBannersContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.SelectStatisticRule;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SelectAndInsertAdsStatCmd")
public class SelectAndInsertAdsStatCmd extends CommandGroup {

    private final Context context;
    /**
     * Decides which URLs of a banner count for this action. It may return an empty collection,
     * which is skipped.
     */
    private final SelectStatisticRule<AdvertisingUrl, BannersContent> rule;
    private final AdsStatistic.ActionType actionType;

    private static final Log LOG = Log.getLog(SelectAndInsertAdsStatCmd.class);

    public SelectAndInsertAdsStatCmd(Context context,
                                     AdLocation.Type type,
                                     SelectStatisticRule<AdvertisingUrl, BannersContent> rule,
                                     AdsStatistic.ActionType actionType) {
        this.context = context;
        this.rule = rule;
        this.actionType = actionType;
        final AdLocationTypeQueryFilter<BannersContent> advertisingUrls = new AdLocationTypeQueryFilter<>(type, BannersContent.class);
        addCommand(new SelectMultipleBannersContent(context, advertisingUrls));
    }

    private void insertAdsStatistic(BannersContent bannersContent) {
        LOG.d("BannersContent = " + bannersContent);
        final Collection<AdvertisingUrl> adsStat = rule.apply(bannersContent);
        // An insert is queued only when there is at least one URL to write.
        final boolean notEmpty = adsStat.size() > 0;
        if (notEmpty) {
            addCommand(InsertAdvertisingUrlCommand.create(context, adsStat, actionType));
        }
    }

    @Nullable
    @CheckForNull
    @SuppressWarnings("unchecked")
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(cmd, selector);
        if ((cmd instanceof SelectMultipleBannersContent) && DatabaseCommandBase.statusOK(result)) {
            // The raw cast assumes the select returns banner content items. statusOK is checked
            // first, so error results never reach the cast.
            List<BannersContent> bannersContent = (List<BannersContent>) ((AsyncDbHandler.CommonResponse) result).getItems();
            if (bannersContent != null) {
                for (BannersContent item : bannersContent) {
                    insertAdsStatistic(item);
                }
            }
        }
        return result;
    }
}
