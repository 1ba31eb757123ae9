/*
 * Loads the reader's items. loadItems wraps the params in a LoadItemsEvent and hands it to the
 * fragment's access processor. The event builds a LoadItemsUseCase from the params and a data
 * manager, and routes the use case's callbacks to the fragment. refreshItems, onAdapterEmpty and
 * onLoadMore reach the use case of the latest event. Until loadItems has been called and that
 * event has a use case, they do nothing.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.event.FragmentUseCaseEvent;
import ru.pelraro.logic.eventcache.CacheField;
import ru.pelraro.logic.eventcache.EventDataCache;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.usecase.AdapterState;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.StateForAds;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Each load runs as an access event of the fragment, so it waits for access and its results reach
 * the fragment again after recreation.
 */
@LogConfig(logLevel = Level.D, logTag = "ReadMailsAccessorController")
class ReadMailsAccessorControllerImpl implements ReadMailsAccessorController {

    /**
     * Used by the event's listener to log the callbacks the reader does not show.
     */
    private static final Log LOG = Log.getLog(ReadMailsAccessorControllerImpl.class);

    private final ReadMailsAccessorFragment fragment;
    /**
     * Only the latest event is kept. Each loadItems replaces it, and the older one is just dropped
     * here.
     */
    @Nullable
    private LoadItemsEvent event;

    ReadMailsAccessorControllerImpl(ReadMailsAccessorFragment fragment) {
        this.fragment = fragment;
    }

    @Nullable
    private LoadItemsUseCase<?> getUseCase() {
        // Read once into a local so the null check and the call use the same event.
        LoadItemsEvent current = event;
        // Null before the first loadItems, or while the event has no use case yet.
        return current == null ? null : current.currentUseCase();
    }

    @Override
    public void loadItems(ItemsListParams<?> params) {
        // A fresh event is built on every call, so each call gets its own adapter-state cache.
        event = new LoadItemsEvent(fragment, params);
        fragment.getAccessProcessor().process(event);
    }

    @Override
    public void refreshItems() {
        LoadItemsUseCase<?> useCase = getUseCase();
        if (useCase != null) {
            useCase.refreshItems();
        }
    }

    /**
     * With nothing stored locally the items are asked from the server.
     */
    @Override
    public void onAdapterEmpty() {
        refreshItems();
    }

    @Override
    public void onLoadMore() {
        LoadItemsUseCase<?> useCase = getUseCase();
        if (useCase != null) {
            // The number of items already loaded is passed, so the next page follows them. For
            // example, with 40 loaded this calls loadMore(40).
            useCase.loadMore(fragment.getMessagesAdapter().getLoadedCount());
        }
    }

    /**
     * Keeps the last adapter state, so a fragment that comes back gets it again.
     */
    private static class AdapterStateCache implements EventDataCache<LoadItemsUseCase.Listener> {

        /**
         * The lambda is how a stored state is replayed: it calls onAdapterStateChanged on the
         * listener it is given.
         */
        private final CacheField<AdapterState, LoadItemsUseCase.Listener> adapterState =
                new CacheField<>("adapterState", (listener, state) -> listener.onAdapterStateChanged(state));

        @Override
        public void clear(Log log) {
            adapterState.clear(log);
        }

        @Override
        public LoadItemsUseCase.Listener wrapListener(Log log, LoadItemsUseCase.Listener baseListener) {
            // Only onAdapterStateChanged goes through the cache. The other callbacks pass straight
            // to the base listener and are not kept for a returning fragment.
            return new LoadItemsUseCase.Listener() {
                @Override
                public void onRefreshingChanged(boolean isRefreshInProgress) {
                    baseListener.onRefreshingChanged(isRefreshInProgress);
                }

                @Override
                public void onAdapterStateChanged(@NonNull AdapterState state) {
                    // Goes through the cache field with the base listener, which is where the
                    // value later replayed by notifyCachedValues comes from.
                    adapterState.update(log, baseListener, state);
                }

                @Override
                public void onStateInvalidated() {
                    baseListener.onStateInvalidated();
                }

                @Override
                public void onAdsStateChanged(@NonNull StateForAds adsState) {
                    baseListener.onAdsStateChanged(adsState);
                }

                @Override
                public void onListStateChanged(@NonNull MailItemListState listState) {
                    baseListener.onListStateChanged(listState);
                }
            };
        }

        @Override
        public void notifyCachedValues(Log log, LoadItemsUseCase.Listener baseListener) {
            // Replays the stored adapter state, if any, to a newly attached listener.
            adapterState.notifyCachedValue(log, baseListener);
        }
    }

    /**
     * The reader shows the items only; refreshing, ads and the list's state are not shown there.
     */
    private static class LoadItemsEvent
            extends FragmentUseCaseEvent<ReadMailsAccessorFragment, LoadItemsUseCase.Listener, LoadItemsUseCase<?>> {

        private static final long serialVersionUID = 1L;

        private final ItemsListParams<?> params;

        LoadItemsEvent(ReadMailsAccessorFragment fragment, ItemsListParams<?> params) {
            // Each event creates its own AdapterStateCache, so a cached state never leaks from one
            // load to the next.
            super(fragment, new AdapterStateCache());
            this.params = params;
        }

        @Nullable
        LoadItemsUseCase<?> currentUseCase() {
            // Exposes the base class's use case to the controller, which cannot reach the
            // protected accessor directly.
            return getUseCase();
        }

        @NonNull
        @Override
        protected LoadItemsUseCase.Listener createListener(@NonNull ReadMailsAccessorFragment fragment) {
            // A new listener is made for each fragment instance passed in, so callbacks reach the
            // current fragment after recreation.
            return new LoadItemsUseCase.Listener() {
                @Override
                public void onRefreshingChanged(boolean isRefreshInProgress) {
                    LOG.d("Refreshing: " + isRefreshInProgress);
                }

                @Override
                public void onAdapterStateChanged(@NonNull AdapterState state) {
                    // The only callback the reader applies directly; the state cache also replays
                    // it.
                    fragment.onAdapterStateChanged(state);
                }

                /**
                 * The items changed underneath: they are loaded again.
                 */
                @Override
                public void onStateInvalidated() {
                    // Starts a new load through the fragment rather than refreshing the current
                    // use case.
                    fragment.loadItems();
                }

                @Override
                public void onAdsStateChanged(@NonNull StateForAds adsState) {
                    LOG.d("Ads state: " + adsState);
                }

                @Override
                public void onListStateChanged(@NonNull MailItemListState listState) {
                    LOG.d("List state: " + listState);
                }
            };
        }

        @Override
        protected LoadItemsUseCase<?> createUseCase(AccessCallBackHolder holder, DataManager dm) {
            // The params decide which use case is built. The holder and data manager are wrapped
            // in a PersistentHolderAccessor for it.
            return params.createUseCase(dm, new PersistentHolderAccessor(holder, dm));
        }

        @Override
        public void onAccessDenied() {
            // The base handling runs first; only after it is the fragment told that the items are
            // unavailable.
            super.onAccessDenied();
            // The owner can be null when no fragment is attached; then nobody is told.
            ReadMailsAccessorFragment owner = getOwner();
            if (owner != null) {
                owner.onItemsUnavailable();
            }
        }
    }
}
