/*
 * Extends the base list controller with one concrete adapter, a CommonMailListAdapter wrapped in a
 * BannersAdapterWrapper, and keeps one current LoadItemsEvent at a time. init builds the empty
 * state delegate, becomes the swipe layout's refresh listener and starts the first load. Every
 * later load unlinks the previous event from this controller before handing a new one to the
 * fragment's access processor. The event's listener forwards refreshing, adapter and ads states
 * back here, and an invalidated state triggers a reload with the current params. Selection counts
 * go to whichever interactor observeInteractor set last, and meta thread quick actions edit
 * through the data manager.
 */
package ru.pelraro.logic.folders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.FragmentUseCaseEvent;
import ru.pelraro.logic.eventcache.CacheField;
import ru.pelraro.logic.eventcache.EventDataCache;
import ru.pelraro.logic.folders.interactor.ItemsListInteractor;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.usecase.AdapterState;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.StateForAds;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterWrapper;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.mailbox.EditModeController;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory;
import ru.pelraro.ui.fragments.mailbox.list.FolderItemsListView;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The controller of a mail list that loads its items through a LoadItemsUseCase made from the
 * list's params: the load runs as an access event of the screen; the items go into the list's
 * adapter, the empty state to the list's decoration, the refreshing to the swipe layout; the
 * selection is reported to the interactor so the bar under the list follows it.
 *
 * @param <ID> the type of the container's id
 */
@LogConfig(logLevel = Level.D, logTag = "CommonMessagesController")
public abstract class CommonMessagesController<ID> extends BaseMessagesController<ID>
        implements EndlessAdapterLoader.AdapterListener, MetaThreadActionListener, SwipeRefreshLayout.OnRefreshListener {

    private static final Log LOG = Log.getLog(CommonMessagesController.class);

    /**
     * How the list's items are loaded: with threads, with the pulse plate on an empty list, with
     * animated empty states.
     */
    public static final class LoadingOptions {

        private final boolean threadsEnabled;
        private final boolean pulseOnEmptyStateEnabled;
        private final boolean animatedEmptyStates;

        public LoadingOptions(boolean threadsEnabled, boolean pulseOnEmptyStateEnabled, boolean animatedEmptyStates) {
            this.threadsEnabled = threadsEnabled;
            this.pulseOnEmptyStateEnabled = pulseOnEmptyStateEnabled;
            this.animatedEmptyStates = animatedEmptyStates;
        }

        public boolean isThreadsEnabled() {
            return threadsEnabled;
        }

        public boolean isPulseOnEmptyStateEnabled() {
            return pulseOnEmptyStateEnabled;
        }

        public boolean isAnimatedEmptyStates() {
            return animatedEmptyStates;
        }
    }

    /**
     * Its decoration receives the empty state, and its keep-on-appending flag follows each adapter
     * state.
     */
    private final FolderItemsListView view;
    private final HeadersAccessorFragment accessorFragment;
    /**
     * Used only to show an operation error when a meta thread mark or delete fails.
     */
    private final SnackbarUpdater snackbarUpdater;
    private final EmptyStateDelegateFactory emptyStateDelegateFactory;
    @Nullable
    private final PullForActionDispatcher pullForActionDispatcher;
    @Nullable
    private final MailBoxFolder initialFolder;
    /**
     * Built once per controller, with this controller passed in as a listener; each loaded item
     * list is set into it.
     */
    private final CommonMailListAdapter adapter;
    /**
     * The banner wrapper around the same adapter; it is what getAdapterWrapper returns for the
     * list to show.
     */
    private final BannersAdapterWrapper adapterWrapper;
    @Nullable
    private EmptyStateDelegate emptyStateDelegate;
    @Nullable
    private LoadItemsEvent loadEvent;
    @Nullable
    private ItemsListInteractor observedInteractor;

    protected CommonMessagesController(FragmentActivity context, FolderItemsListView view, SwipeRefreshLayout swipeRefreshLayout,
                                       OnRefreshControllerCallback callback, OnMailItemSelectedListener mailListSelectedListener,
                                       HeadersAccessorFragment accessorFragment, EditModeController editModeController,
                                       @Nullable MailBoxFolder folder, ID containerId, SnackbarUpdater snackbarUpdater,
                                       @Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory,
                                       EmptyStateDelegateFactory emptyStateDelegateFactory,
                                       ViewTypeFactoryCreator defaultViewTypeFactoryCreator,
                                       @Nullable MailsListAnalytics mailsListAnalytics,
                                       @Nullable PullForActionDispatcher pullForActionDispatcher,
                                       GoToActionInMailsListHandler goToActionInMailsListHandler,
                                       @Nullable GoToActionAnalyticTracker goToActionAnalyticTracker) {
        super(context, swipeRefreshLayout, callback, editModeController, containerId);
        this.view = view;
        this.accessorFragment = accessorFragment;
        this.snackbarUpdater = snackbarUpdater;
        this.emptyStateDelegateFactory = emptyStateDelegateFactory;
        this.pullForActionDispatcher = pullForActionDispatcher;
        this.initialFolder = folder;
        // The error delegate and the presenter factory are read from the accessor fragment here,
        // so the fragment must already supply them when the controller is constructed.
        this.adapter = new CommonMailListAdapter(context, accessorFragment.getErrorDelegate(), mailListSelectedListener, this,
                accessorFragment.getPresenterFactory(), paymentPlatesPresenterFactory, goToActionInMailsListHandler,
                goToActionAnalyticTracker, mailsListAnalytics, defaultViewTypeFactoryCreator);
        this.adapterWrapper = new BannersAdapterWrapper(adapter);
    }

    /**
     * The interactor of the list; subclasses make it (it may not exist yet while this constructor
     * runs).
     */
    public abstract ItemsListInteractor getInteractor();

    /**
     * What the list shows now.
     */
    public abstract ItemsListParams<?> getItemsListParams();

    protected CommonDataManager getDataManager() {
        // Looked up from the context on each call rather than kept in a field.
        return CommonDataManager.from(getContext());
    }

    protected FolderItemsListView getListView() {
        return view;
    }

    /**
     * The folder the list was opened with.
     */
    @Nullable
    protected MailBoxFolder getInitialFolder() {
        return initialFolder;
    }

    protected String getControllerTag() {
        // Simple class name plus the identity hash in hex: a controller whose identity hash is
        // 305419896 logs as SomeController@12345678, which tells two controllers of one class
        // apart in the log.
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    protected MailBoxFolder findFolder(long folderId, String login) {
        CommonDataManager dataManager = getDataManager();
        // Looks the folder up by id within the profile of the given login.
        return dataManager.getFolderById(null, folderId, dataManager.getProfile(login));
    }

    protected LoadingOptions getLoadingOptions() {
        // Built anew on each call from the current account's thread setting, the configuration's
        // pulse support and the empty state factory, so a changed setting shows up at the next
        // call.
        Configuration configuration = ConfigurationRepository.getRepository(getContext()).getConfiguration();
        return new LoadingOptions(ThreadPreferenceActivity.isThreadsEnabledForCurrentAccount(getContext()),
                configuration.getPulseOnEmptyStateConfig().isSupported(),
                emptyStateDelegateFactory.isAnimatedEmptyStates());
    }

    /**
     * From here on the list's selection goes to this interactor; the current one goes at once, so
     * the bar matches a list restored with a selection.
     */
    protected void observeInteractor(ItemsListInteractor interactor) {
        // The field is set before reporting, because reportSelection reads it and must report to
        // the new interactor.
        observedInteractor = interactor;
        reportSelection(adapter.getSelectedCount());
    }

    private void reportSelection(int selectedCount) {
        ItemsListInteractor interactor = observedInteractor;
        // Before any interactor is observed, a selection change only toggles the swipe layout
        // through super.
        if (interactor == null) {
            return;
        }
        // The interactor gets the operation set, the count and the all-in-folder flag together on
        // each change.
        interactor.onSelectionChanged(getMassOperations(), selectedCount, adapter.isAllInFolderSelected());
    }

    /**
     * The operations offered on the selection: those for unread mails while any selected mail is
     * unread, else those for read mails.
     */
    private List<Configuration.MassOperation> getMassOperations() {
        Configuration configuration = ConfigurationRepository.getRepository(getContext()).getConfiguration();
        // Stops at the first selected unread mail; items that are not MailItem, such as plates,
        // never count as unread. One unread mail among three selected is enough to pick the unread
        // set.
        boolean hasUnread = false;
        for (MailListItem<?> item : adapter.getSelectedItems()) {
            if (item instanceof MailItem && ((MailItem<?>) item).isUnread()) {
                hasUnread = true;
                break;
            }
        }
        // An empty selection has no unread item and so gets the read operations.
        Configuration.MassOperationToolBarConfiguration operations = hasUnread
                ? configuration.getFolderUnreadMassOperations() : configuration.getFolderReadMassOperations();
        return operations.getOperations();
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        // super first disables pull to refresh for a nonzero count; then the interactor is told.
        super.onSelectedCountChanged(selectedCount);
        reportSelection(selectedCount);
    }

    @Override
    public void init() {
        // Created before the load is started, so a state delivered while the event is being
        // processed still reaches the empty state.
        emptyStateDelegate = emptyStateDelegateFactory.create(view.getMailsDecoration());
        getSwipeRefreshLayout().setOnRefreshListener(this);
        loadWithParams(getItemsListParams());
    }

    private void loadWithParams(ItemsListParams<?> params) {
        LOG.d(getControllerTag() + " load " + params);
        LoadItemsEvent previous = loadEvent;
        // Clearing the old event's back link means its listener, which may still be alive in the
        // accessor, forwards nothing more; the old event itself is not stopped here.
        if (previous != null) {
            previous.controller = null;
        }
        // loadEvent is replaced before processing, so getUseCase already reads the new event.
        loadEvent = new LoadItemsEvent(accessorFragment, this, params);
        // The access processor runs the event, which builds its use case from these params in
        // createUseCase.
        accessorFragment.getAccessProcessor().process(loadEvent);
    }

    @Nullable
    protected LoadItemsUseCase<?> getUseCase() {
        LoadItemsEvent event = loadEvent;
        // Null before the first load; otherwise it is whatever use case the current event holds,
        // which may itself be null.
        return event == null ? null : event.currentUseCase();
    }

    /**
     * Loads the list again with these params, keeping the items shown until the new ones arrive.
     */
    protected void reloadWithParams(ItemsListParams<?> params) {
        // Unlike resetWithParams, the adapter keeps its items until the next adapter state
        // replaces them.
        loadWithParams(params);
    }

    /**
     * Starts the list over with these params: the items shown go at once.
     */
    protected void resetWithParams(ItemsListParams<?> params) {
        // Clearing first leaves the list empty until the new load's first adapter state arrives.
        clearItems();
        loadWithParams(params);
    }

    protected void clearItems() {
        adapter.setItems(Collections.<MailListItem<?>>emptyList());
    }

    public void reloadIfVisible() {
        // Uses the params the subclass reports now, so a changed container is picked up.
        reloadWithParams(getItemsListParams());
    }

    @Override
    public void refresh() {
        LoadItemsUseCase<?> useCase = getUseCase();
        // With a use case, the items are refreshed in place; without one a whole new load starts
        // with the current params.
        if (useCase != null) {
            useCase.refreshItems();
        } else {
            loadWithParams(getItemsListParams());
        }
    }

    @Override
    public void onRefresh() {
        onPullToRefresh();
    }

    protected void onPullToRefresh() {
        // The dispatcher hears the pull first; the refresh runs whether or not there is a
        // dispatcher.
        if (pullForActionDispatcher != null) {
            pullForActionDispatcher.onPullToRefresh();
        }
        refresh();
    }

    @NonNull
    @Override
    public BaseMailMessagesAdapter<?> getAdapter() {
        return adapter;
    }

    @NonNull
    @Override
    public AbstractCompositeAdapter<AdapterEventsService> getAdapterWrapper() {
        return adapterWrapper;
    }

    @Override
    public void onAdapterEmpty() {
        // An adapter that reports itself empty triggers the same refresh as a pull, without the
        // dispatcher.
        refresh();
    }

    @Override
    public void onLoadMore() {
        LoadItemsUseCase<?> useCase = getUseCase();
        // Does nothing before a use case exists; otherwise it passes how many items the adapter
        // has loaded, for example 50.
        if (useCase != null) {
            useCase.loadMore(adapter.getLoadedCount());
        }
    }

    @Override
    public void destroy() {
        LoadItemsEvent event = loadEvent;
        // The back link is cleared before super swaps in the post-mortem callback, so later
        // results stop at the event instead of reaching this controller.
        if (event != null) {
            event.controller = null;
        }
        super.destroy();
    }

    void onRefreshingChanged(boolean isRefreshInProgress) {
        getSwipeRefreshLayout().setRefreshing(isRefreshInProgress);
        // Only the end of a refresh reaches the callback; the start only shows the spinner.
        if (!isRefreshInProgress) {
            getRefreshCallback().onRefreshFinished();
        }
    }

    void onAdapterStateChanged(AdapterState state) {
        // The items go into the adapter first, then the append flag and the empty state; the
        // callback hears the same list last.
        adapter.setItems(state.getItems());
        view.setKeepOnAppending(state.getKeepOnAppending());
        if (emptyStateDelegate != null) {
            emptyStateDelegate.onEmptyStateChanged(state.getEmptyState());
        }
        getRefreshCallback().onItemsLoaded(state.getItems());
    }

    void onAdsStateChanged(StateForAds adsState) {
        // Only the server-side count is passed on, as the counter.
        getRefreshCallback().onCounterUpdated(adsState.getCountOnServer());
    }

    @Override
    public void onMetaThreadClicked(MetaThread metaThread) {
        // The meta thread opens as its folder: the new mailbox context reaches the list.
        getDataManager().setFolderId(metaThread.getFolderId());
    }

    @Override
    public void onMetaThreadAttached(MetaThread metaThread) {
        LOG.d(getControllerTag() + " meta thread shown: " + metaThread.getFolderId());
    }

    @Override
    public void onMetaThreadDetached(MetaThread metaThread) {
        LOG.d(getControllerTag() + " meta thread hidden: " + metaThread.getFolderId());
    }

    /**
     * The quick action flips the meta thread's unread state.
     */
    @Override
    public void onUnread(MetaThread metaThread) {
        // An unread meta thread is marked read with UNREAD_UNSET, and a read one unread with
        // UNREAD_SET.
        MarkOperation operation = metaThread.isUnread() ? MarkOperation.UNREAD_UNSET : MarkOperation.UNREAD_SET;
        try {
            getDataManager().getMetaThreadManager().edit(Collections.singletonList(metaThread)).mark(operation);
        } catch (AccessibilityException e) {
            // With no access to the account the meta thread is left unchanged, and an operation
            // error is shown instead of the exception propagating.
            LOG.w("Unable to mark meta thread " + metaThread.getFolderId(), e);
            accessorFragment.showOperationError(snackbarUpdater);
        }
    }

    @Override
    public void onDelete(MetaThread metaThread) {
        try {
            getDataManager().getMetaThreadManager().edit(Collections.singletonList(metaThread)).delete();
        } catch (AccessibilityException e) {
            // The delete fails the same way as a mark: it is logged and a snackbar error is shown.
            LOG.w("Unable to delete meta thread " + metaThread.getFolderId(), e);
            accessorFragment.showOperationError(snackbarUpdater);
        }
    }

    /**
     * Keeps the last adapter state, so a screen that comes back gets it again.
     */
    private static class AdapterStateCache implements EventDataCache<LoadItemsUseCase.Listener> {

        /**
         * The field's updater replays a cached state by calling the listener's
         * onAdapterStateChanged.
         */
        private final CacheField<AdapterState, LoadItemsUseCase.Listener> adapterState =
                new CacheField<>("adapterState", (listener, state) -> listener.onAdapterStateChanged(state));

        @Override
        public void clear(Log log) {
            adapterState.clear(log);
        }

        @Override
        public LoadItemsUseCase.Listener wrapListener(Log log, LoadItemsUseCase.Listener baseListener) {
            // Only adapter states go through the cache; refreshing, invalidation, ads and list
            // states pass straight through and are not kept for replay.
            return new LoadItemsUseCase.Listener() {
                @Override
                public void onRefreshingChanged(boolean isRefreshInProgress) {
                    baseListener.onRefreshingChanged(isRefreshInProgress);
                }

                @Override
                public void onAdapterStateChanged(@NonNull AdapterState state) {
                    // Routed through the cache field, which keeps the state so that
                    // notifyCachedValues can hand it again.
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
            // A returning listener is handed only the last adapter state; the refreshing flag and
            // the ads state are not replayed.
            adapterState.notifyCachedValue(log, baseListener);
        }
    }

    /**
     * The load of the list's items as an access event of the screen; its results go to the
     * controller that started it while that one is alive.
     */
    private static class LoadItemsEvent
            extends FragmentUseCaseEvent<HeadersAccessorFragment, LoadItemsUseCase.Listener, LoadItemsUseCase<?>> {

        /**
         * The event is serializable, but controller is transient, so a restored event has no
         * controller and its listener forwards nothing.
         */
        private static final long serialVersionUID = 1L;

        private final ItemsListParams<?> params;
        /**
         * Cleared by loadWithParams when a newer load starts, and by destroy. Each forwarding
         * method reads it once into a local before the null check.
         */
        @Nullable
        transient CommonMessagesController<?> controller;

        LoadItemsEvent(HeadersAccessorFragment fragment, CommonMessagesController<?> controller, ItemsListParams<?> params) {
            // Each event gets its own cache, so a new load starts with no cached state.
            super(fragment, new AdapterStateCache());
            this.controller = controller;
            this.params = params;
        }

        @Nullable
        LoadItemsUseCase<?> currentUseCase() {
            // Gives the controller the use case held by the base event.
            return getUseCase();
        }

        @NonNull
        @Override
        protected LoadItemsUseCase.Listener createListener(@NonNull HeadersAccessorFragment fragment) {
            // Built against the fragment, but every forward goes to the controller field and never
            // to the fragment.
            return new LoadItemsUseCase.Listener() {
                @Override
                public void onRefreshingChanged(boolean isRefreshInProgress) {
                    CommonMessagesController<?> target = controller;
                    if (target != null) {
                        target.onRefreshingChanged(isRefreshInProgress);
                    }
                }

                @Override
                public void onAdapterStateChanged(@NonNull AdapterState state) {
                    CommonMessagesController<?> target = controller;
                    if (target != null) {
                        target.onAdapterStateChanged(state);
                    }
                }

                /**
                 * The items changed underneath: they are loaded again.
                 */
                @Override
                public void onStateInvalidated() {
                    CommonMessagesController<?> target = controller;
                    if (target != null) {
                        // Uses the controller's current params, not this event's, and keeps the
                        // items shown; the new load also unlinks this event.
                        target.reloadWithParams(target.getItemsListParams());
                    }
                }

                @Override
                public void onAdsStateChanged(@NonNull StateForAds adsState) {
                    CommonMessagesController<?> target = controller;
                    if (target != null) {
                        target.onAdsStateChanged(adsState);
                    }
                }

                @Override
                public void onListStateChanged(@NonNull MailItemListState listState) {
                    // List states are only logged and never forwarded.
                    LOG.d("List state: " + listState);
                }
            };
        }

        @Override
        protected LoadItemsUseCase<?> createUseCase(AccessCallBackHolder holder, DataManager dm) {
            // The use case is built from the params this event was made with, and is given a
            // persistent accessor over the holder and the data manager.
            return params.createUseCase(dm, new PersistentHolderAccessor(holder, dm));
        }
    }
}
