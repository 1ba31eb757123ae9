/*
 * Caches the last loaded push-filter set and answers which folder filter, if any, matches a given
 * folder. loadFilters creates the loader and a change observer built around it, but only on the
 * first call, and registers that observer with the data manager before asking the loader to load.
 * Results arrive through onFiltersLoaded, which replaces the cached accessor only when it differs.
 * Until a load succeeds, findFilterForFolder returns null. registerFiltersObserver and
 * unregisterFiltersObserver do nothing before the first loadFilters call, because no observer
 * exists yet.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.NonNull;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.ui.fragments.settings.PushFiltersLoader;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "PushFilterDelegate")
public class PushFilterDelegate implements OnFiltersLoadedListener.Subscriber {
    private static final Log log = Log.getLog(PushFilterDelegate.class);

    @NonNull
    private final CommonDataManager dataManager;

    @Nullable
    private PushFiltersLoader filtersLoader;
    @Nullable
    private PushFilterChangedObserver filtersObserver;
    @Nullable
    private FilterAccessor filterAccessor;

    public PushFilterDelegate(Context context) {
        dataManager = CommonDataManager.getInstance(context);
    }

    /**
     * True when the incoming accessor differs from the cached one by equals, including a change
     * from non-null to null; null replacing null counts as unchanged.
     */
    private boolean isFilterChanged(@Nullable FilterAccessor filterAccessor) {
        return (filterAccessor != null && !filterAccessor.equals(this.filterAccessor)) || (filterAccessor == null && this.filterAccessor != null);
    }

    @Nullable
    public PushFilter findFilterForFolder(MailBoxFolder folder) {
        if (filterAccessor != null) {
            // Only FOLDER-type items are searched, and the first one that matches the folder is
            // returned, or null if none does.
            return IterableUtils.find(filterAccessor.get(PushFilter.Type.FOLDER), new PushFilterItemPredicate(folder));
        }
        return null;
    }

    private static class PushFilterItemPredicate implements Predicate<PushFilterItem> {
        private final MailBoxFolder folder;

        public PushFilterItemPredicate(MailBoxFolder currentFolder) {
            folder = currentFolder;
        }

        @Override
        public boolean evaluate(PushFilterItem object) {
            // Both the account name and the folder id must match by equals.
            return object.getAccount().equals(folder.getAccountName()) && object.getItemId().equals(folder.getId());
        }
    }

    public void registerFiltersObserver() {
        if (filtersObserver != null) {
            dataManager.registerObserver(filtersObserver);
        }
    }

    public void loadFilters() {
        // The loader and observer are built once and reused, so later calls only resubscribe.
        if (filtersLoader == null) {
            filtersLoader = new PushFiltersLoader(this, dataManager);
            filtersObserver = PushFilterChangedObserver.createFiltersChangeObserver(filtersLoader);
            registerFiltersObserver();
        }
        filtersLoader.subscribe();
    }

    public void unregisterFiltersObserver() {
        if (filtersObserver != null) {
            dataManager.unregisterObserver(filtersObserver);
        }
    }

    public void reloadFilters() {
        if (filtersLoader != null) {
            // Unlike loadFilters, this never creates the loader, so it does nothing before the
            // first load.
            filtersLoader.subscribe();
        }
    }

    @Override
    public void onFiltersLoaded(FilterAccessor filterAccessor) {
        if (isFilterChanged(filterAccessor)) {
            this.filterAccessor = filterAccessor;
        }
    }

    @Override
    public void onFiltersLoadingFailed() {
        // On failure the previously cached accessor stays in place.
        log.w("Cant load push filters");
    }
}
