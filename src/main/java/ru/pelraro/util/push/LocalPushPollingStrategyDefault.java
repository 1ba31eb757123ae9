/*
 * Decides which folder IDs local push polling checks for an account. getCheckedFolders loads the
 * push filters through the RequestArbiter and waits for them. When the folder group filter is on,
 * it returns the item IDs of the folder filters that match the account with a true flag. Otherwise
 * it returns a single-element list holding 0.
 */
package ru.pelraro.util.push;

import android.content.Context;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ExecutionException;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "LocalPushPollingStrategyDefault")
public class LocalPushPollingStrategyDefault implements LocalPushPollingStrategy {

    private static final Log LOG = Log.getLog(LocalPushPollingStrategyDefault.class);

    @Override
    public Collection<Long> getCheckedFolders(Context context, final String account) {
        final ObservableFuture future = new LoadFiltersDbCommand(context)
                .execute(Locator.locate(context, RequestArbiter.class));
        // This default is returned when the accessor is null, the folder group filter is off, or
        // the load fails.
        Collection folders = Collections.singletonList(0L);
        try {
            final AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) future
                    .getOrThrow();
            FilterAccessor filterAccessor = (FilterAccessor) response.getExtra();
            if (filterAccessor != null) {
                if (filterAccessor.getGroupFilter(PushFilter.Type.FOLDER).getState()) {
                    // Example: with the group filter on and no folder filter matching the account,
                    // select yields nothing. The result is then an empty collection, not the
                    // default list.
                    folders = CollectionUtils.collect(CollectionUtils.select(
                            filterAccessor.get(PushFilter.Type.FOLDER),
                            new FilterAccessor.PushFilterByParams(account, true)),
                            FilterAccessor.CONVERTER_FILTERS_TO_ITEM_ID);
                }
            }
        } catch (ExecutionException | InterruptedException e) {
            // Failures are only logged, so the caller still gets the default.
            LOG.e("error while execution commands" + e);
        }
        return folders;
    }

}
