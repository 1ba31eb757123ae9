/*
 * Shows the mails of one thread in an endless list and offers actions on the whole thread from the
 * header above it. The ThreadModel is read from the arguments in onCreate and feeds the adapter,
 * the interactor and ThreadController. The controller loads through LoadThreadItemsEvent, an
 * access event whose listener looks up the fragment's current controller on every callback, while
 * AdapterStateCache keeps the last adapter state so it can be passed on again. The header handlers
 * collect the ids of the MailItem rows and give them to the action handler to mark or delete. The
 * interactor's thread state channel finishes the activity once the thread is removed.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.event.FragmentUseCaseEvent;
import ru.pelraro.logic.eventcache.CacheField;
import ru.pelraro.logic.eventcache.EventDataCache;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.ThreadMessagesController;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractorImpl;
import ru.pelraro.logic.folders.interactor.ThreadItemsParams;
import ru.pelraro.logic.usecase.AdapterState;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.StateForAds;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.TwoPanelActivity;
import ru.pelraro.ui.dialogs.DefaultMoveCompleteDialogFactory;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoaderImpl;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.ThreadMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterWrapper;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory;
import ru.pelraro.ui.fragments.view.ThreadHeaderPopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

/**
 * The mails of one thread (the thread model comes with the arguments). A tap on a mail opens it in
 * the reader. Above the list: the thread's subject (a tap goes back to the top of the list), a
 * flag button (flags all the thread's mails, or unflags them when all are flagged) and a more
 * button with the actions on all the thread's mails. When the thread leaves its folder the screen
 * closes.
 */
@LogConfig(logLevel = Level.D, logTag = "ThreadMessagesFragment")
public class ThreadMessagesFragment extends MailsAbstractFragment implements SnackbarUpdater {

    private static final Log LOG = Log.getLog(ThreadMessagesFragment.class);
    /**
     * Key of the serialized ThreadModel in the arguments; newInstance writes it and onCreate reads
     * it.
     */
    private static final String EXTRA_THREAD_MODEL = "extra_thread_model";

    /**
     * The thread this screen shows, set in onCreate. The subject, the title, the adapter, the
     * interactor and the controller's container id all come from it.
     */
    private ThreadModel threadModel;
    /**
     * Built in onCreateView; ThreadController also reads it from the fragment to create its empty
     * state delegate.
     */
    private MailsDecoration mailsDecoration;
    @Nullable
    private SnackbarUpdaterImpl snackbarUpdater;
    @Nullable
    private ThreadHeaderPopupWindow popupWindow;

    public static ThreadMessagesFragment newInstance(ThreadModel threadModel) {
        Bundle args = new Bundle();
        // The model travels as a Serializable, so onCreate casts it back to ThreadModel.
        args.putSerializable(EXTRA_THREAD_MODEL, threadModel);
        ThreadMessagesFragment fragment = new ThreadMessagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The subject: back to the top of the thread.
     */
    public static void onThreadClick(ThreadMessagesFragment fragment, View view) {
        // Skipped while there is no layout manager.
        if (fragment.getLayoutManager() != null) {
            fragment.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * The flag button: all the thread's mails flagged, or unflagged when all of them already are.
     */
    public static void onThreadSecondClick(ThreadMessagesFragment fragment, View view) {
        // Only MailItem rows count, and the first unflagged one decides. With three mails of which
        // one is unflagged the result is FLAG_SET; with all three flagged it is FLAG_UNSET. An
        // empty list keeps true and asks for FLAG_UNSET, which markThread then drops because there
        // are no ids.
        boolean allFlagged = true;
        for (MailListItem<?> item : fragment.getMailItems()) {
            if (item instanceof MailItem && !((MailItem<?>) item).isFlagged()) {
                allFlagged = false;
                break;
            }
        }
        fragment.markThread(allFlagged ? MarkOperation.FLAG_UNSET : MarkOperation.FLAG_SET);
    }

    /**
     * The more button: the popup with the actions on the thread's mails.
     */
    public static void onThreadThirdClick(ThreadMessagesFragment fragment, View view) {
        // The old popup is dismissed first, so repeated taps never leave two popups open.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
        fragment.popupWindow = new ThreadHeaderPopupWindow(view.getContext(), new ThreadActionClickListener(fragment));
        fragment.popupWindow.showAsDropDown(view);
    }

    static void onThreadActionSelected(ThreadMessagesFragment fragment, ThreadHeaderPopupWindow.ThreadAction action) {
        // The popup closes and is forgotten before the action runs.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        switch (action) {
            // Read state is expressed through the unread mark: marking read unsets it, and marking
            // unread sets it.
            case MARK_READ:
                fragment.markThread(MarkOperation.UNREAD_UNSET);
                break;
            case MARK_UNREAD:
                fragment.markThread(MarkOperation.UNREAD_SET);
                break;
            case DELETE:
                fragment.deleteThread();
                break;
        }
    }

    /**
     * The mails of the thread as the list holds them.
     */
    public List<MailListItem<?>> getMailItems() {
        BaseMessagesController<?> controller = getController();
        // With no controller an empty list is returned; otherwise this is the adapter's own item
        // list.
        return controller == null ? new ArrayList<MailListItem<?>>() : controller.getAdapter().getItems();
    }

    public void registerDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Both observer methods go straight to the controller's adapter, so they need the
        // controller to exist.
        getController().getAdapter().registerAdapterDataObserver(observer);
    }

    public void unregisterDataObserver(RecyclerView.AdapterDataObserver observer) {
        getController().getAdapter().unregisterAdapterDataObserver(observer);
    }

    /**
     * Ids of the MailItem rows only, as strings, in list order; other rows in the adapter are
     * skipped.
     */
    private List<String> getThreadMailIds() {
        List<String> ids = new ArrayList<>();
        for (MailListItem<?> item : getMailItems()) {
            if (item instanceof MailItem) {
                ids.add(item.getId().toString());
            }
        }
        return ids;
    }

    private void markThread(MarkOperation operation) {
        List<String> ids = getThreadMailIds();
        // A thread with no mail rows has no ids, and then nothing is marked.
        if (!ids.isEmpty()) {
            getDelegate().getActionHandler().mark(getEditModeController().createEditorFactory(ids), operation, getOperationCallback());
        }
    }

    private void deleteThread() {
        List<String> ids = getThreadMailIds();
        if (!ids.isEmpty()) {
            // The same editor factory gives the count for the undo text, so a delete of 4 mails
            // builds the undo text for 4.
            EditorFactory editorFactory = getEditModeController().createEditorFactory(ids);
            getDelegate().getActionHandler().delete(editorFactory,
                    getEditModeController().createUndoStringProvider(editorFactory.getCount()));
        }
    }

    @Nullable
    private ThreadController getThreadController() {
        BaseMessagesController<?> controller = getController();
        // Null when there is no controller or it is of another type; the load listener relies on
        // this to skip its callbacks.
        return controller instanceof ThreadController ? (ThreadController) controller : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before the base onCreate runs. requireArguments throws when the fragment has no
        // arguments, which newInstance always supplies.
        threadModel = (ThreadModel) requireArguments().getSerializable(EXTRA_THREAD_MODEL);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.thread_messages_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before the base view is created, as the list decorations below need it.
        mailsDecoration = MailsDecoration.createThreadEmpty();
        View root = super.onCreateView(inflater, container, savedInstanceState);
        MailList list = (MailList) getRecyclerView();
        ThreadController controller = getThreadController();
        controller.getAdapter().setActionsFactory(getActionsFactory());
        EndlessRegularAdapter<BaseMailMessagesAdapter<?>> endlessAdapter = new EndlessRegularAdapter<BaseMailMessagesAdapter<?>>(
                requireContext(), controller.getAdapterWrapper(), controller.getAdapter());
        // ThreadController itself is the loader's AdapterListener, so reaching the end of the list
        // calls its onLoadMore and an empty adapter calls its onAdapterEmpty.
        EndlessAdapterLoaderImpl loader = new EndlessAdapterLoaderImpl(endlessAdapter, controller.getAdapter(), controller);
        list.setAdapter(endlessAdapter);
        list.addItemDecoration(mailsDecoration);
        list.addItemDecoration(loader);

        ((TextView) root.findViewById(R.id.thread_subject)).setText(threadModel.getSubject());
        root.findViewById(R.id.thread_subject).setOnClickListener(new ThreadMessagesClickListener(this));
        root.findViewById(R.id.thread_flag).setOnClickListener(new ThreadMessagesSecondClickListener(this));
        root.findViewById(R.id.thread_more).setOnClickListener(new ThreadMessagesThirdClickListener(this));
        // Snackbars are shown inside the layout's coordinator layout.
        snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) root.findViewById(R.id.coordinator_layout), inflater, getContext());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The snackbar updater runs only while the fragment is started.
        snackbarUpdater.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup does not outlive the visible screen; a stopped screen loses it.
        snackbarUpdater.stop();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onSnackbarStateChanged(@NonNull SnackbarParams oldState, @NonNull SnackbarParams newState) {
        snackbarUpdater.onSnackbarStateChanged(oldState, newState);
    }

    @Override
    public boolean showSnackbar(@NotNull SnackbarParams params) {
        snackbarUpdater.show(params);
        // Always reports the snackbar as handled once it has been passed on.
        return true;
    }

    @Override
    public void queueSnackbar(@NonNull SnackbarParams params) {
        snackbarUpdater.queueSnackbar(params);
    }

    @Override
    protected ToolbarManager getToolbarManager() {
        // The toolbar manager is the activity's own, reached through ToolbarManagerResolver.
        return CastUtils.cast(requireActivity(), ToolbarManagerResolver.class).getToolbarManager();
    }

    @Override
    protected boolean isEditModeSupported() {
        return true;
    }

    @Override
    protected BaseMessagesController<?> createController(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        // The adapter gets the thread model, a smart reply delegate and the activity as a
        // TwoPanelActivity.
        ThreadMessagesAdapter adapter = new ThreadMessagesAdapter(activity, new AccessCallBackHolder(getErrorDelegate(), null),
                this, getPresenterFactory(), threadModel, new SmartReplyActionDelegate<>(this, null),
                CastUtils.cast(activity, TwoPanelActivity.class), this);
        // The interactor is obtained under the key "thread_items". Its factory builds it for this
        // thread's folder id and thread id.
        ThreadItemsInteractorImpl interactor = InteractorObtainers.from(this).obtain(ThreadItemsInteractorImpl.class,
                "thread_items", () -> new ThreadItemsInteractorImpl(getDataManager(), getInteractorAccessor(activity),
                        threadModel.getFolderId(), threadModel.getThreadId()));
        return new ThreadController(activity, getSwipeRefreshLayout(), new ThreadControllerCallback(),
                new EditModeMailsRegularController(this, new DefaultMoveCompleteDialogFactory()), this, adapter, interactor);
    }

    /**
     * The number of selected mails in edit mode, otherwise the thread's subject.
     */
    @Override
    public String getTitle(int allCount, int selectedCount) {
        // Selected mails use the plural resource with the count as both quantity and argument.
        // Otherwise the title is the thread's subject.
        if (selectedCount > 0) {
            return getResources().getQuantityString(R.plurals.mails_selected, selectedCount, selectedCount);
        }
        return threadModel.getSubject();
    }

    @Override
    protected void updateToolbarForFolder(@Nullable MailBoxFolder mailBoxFolder) {
        // Outside edit mode the title shows the subject; in edit mode the title is left alone.
        if (getActivity() != null && !isEditModeActive()) {
            setActionBarTitle(getTitle(0, 0));
        }
    }

    /**
     * A loaded thread moves the list's banners and quick actions along with its rows; the thread
     * screen shows no counter.
     */
    private class ThreadControllerCallback implements BaseMessagesController.OnRefreshControllerCallback {

        @Override
        public void onRefreshFinished() {
            // Refresh end and server count are only logged.
            LOG.d("Thread " + threadModel.getThreadId() + " refreshed");
        }

        @Override
        public void onCounterUpdated(long counter) {
            LOG.d("Thread " + threadModel.getThreadId() + " mails on server: " + counter);
        }

        @Override
        public void onItemsLoaded(@NonNull List<? extends MailListItem<?>> items) {
            getAdapterEvents().notifyItemsDataSetChanged();
        }
    }

    /**
     * Loads the thread's mails into the adapter through the fragment's access events, and follows
     * the thread's state in its folder: once the thread has left it, the screen closes.
     */
    static class ThreadController extends ThreadMessagesController implements EndlessAdapterLoader.AdapterListener {

        /**
         * Kept so the load listener and the loads can reach the fragment's access processor.
         */
        private final ThreadMessagesFragment fragment;
        private final ThreadMessagesAdapter adapter;
        /**
         * The banner wrapper around the adapter, built once per controller and returned as the
         * adapter wrapper.
         */
        private final BannersAdapterWrapper adapterWrapper;
        private final ThreadItemsInteractorImpl interactor;
        private final EmptyStateDelegate emptyStateDelegate;
        /**
         * The latest load event. Each load replaces it, and getUseCase reads the use case through
         * it.
         */
        @Nullable
        private LoadThreadItemsEvent loadEvent;

        ThreadController(FragmentActivity context, SwipeRefreshLayout swipeRefreshLayout, OnRefreshControllerCallback callback,
                         EditModeController editModeController, ThreadMessagesFragment fragment, ThreadMessagesAdapter adapter,
                         ThreadItemsInteractorImpl interactor) {
            // The thread id becomes the container id, which every ThreadItemsParams below is built
            // from.
            super(context, swipeRefreshLayout, callback, editModeController, fragment.threadModel.getThreadId());
            this.fragment = fragment;
            this.adapter = adapter;
            this.adapterWrapper = new BannersAdapterWrapper(adapter);
            this.interactor = interactor;
            this.emptyStateDelegate = new EmptyStateDelegateFactory(ConfigurationRepository.getRepository(context)
                    .getConfiguration().getEmptyStateConfig().isUseAnimatedEmptyStates()).create(fragment.mailsDecoration);
        }

        @Override
        public void init() {
            // A pull on the list runs refresh.
            getSwipeRefreshLayout().setOnRefreshListener(this::refresh);
            interactor.getThreadStateChannel().observe(state -> {
                // Only a removed thread closes the screen, and only while the controller is not
                // destroyed.
                if (state.isRemoved() && !isDestroyed()) {
                    LOG.d("Thread " + getContainerId() + " left its folder");
                    getActivity().finish();
                }
            });
            // The first load passes false, where the fallback in refresh passes true.
            load(new ThreadItemsParams(getContainerId(), false));
        }

        private void load(ItemsListParams<?> params) {
            // Every load creates a new event and hands it to the fragment's access processor.
            loadEvent = new LoadThreadItemsEvent(fragment, params);
            fragment.getAccessProcessor().process(loadEvent);
        }

        @Nullable
        private LoadItemsUseCase<?> getUseCase() {
            // Read once into a local, so the null check and the call use the same event.
            LoadThreadItemsEvent event = loadEvent;
            return event == null ? null : event.currentUseCase();
        }

        @Override
        public void refresh() {
            // With a use case, its items are refreshed; without one, a new load starts with true.
            LoadItemsUseCase<?> useCase = getUseCase();
            if (useCase != null) {
                useCase.refreshItems();
            } else {
                load(new ThreadItemsParams(getContainerId(), true));
            }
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
            // An empty adapter triggers a refresh.
            refresh();
        }

        @Override
        public void onLoadMore() {
            LoadItemsUseCase<?> useCase = getUseCase();
            if (useCase != null) {
                // The loaded count is the offset: with 20 mails shown, loadMore(20) is asked for.
                // Nothing happens while there is no use case.
                useCase.loadMore(adapter.getLoadedCount());
            }
        }

        void onRefreshingChanged(boolean isRefreshInProgress) {
            // The spinner follows the load, and only the end of a refresh reaches
            // onRefreshFinished.
            getSwipeRefreshLayout().setRefreshing(isRefreshInProgress);
            if (!isRefreshInProgress) {
                getRefreshCallback().onRefreshFinished();
            }
        }

        void onAdsStateChanged(StateForAds adsState) {
            // The server count of the ads state goes to the callback, which logs it.
            getRefreshCallback().onCounterUpdated(adsState.getCountOnServer());
        }

        void onAdapterStateChanged(AdapterState state) {
            // The items are set first, so the empty state and the loaded callback see the new
            // list.
            adapter.setItems(state.getItems());
            emptyStateDelegate.onEmptyStateChanged(state.getEmptyState());
            getRefreshCallback().onItemsLoaded(state.getItems());
        }
    }

    /**
     * Keeps the last adapter state, so a fragment that comes back gets it again.
     */
    private static class AdapterStateCache implements EventDataCache<LoadItemsUseCase.Listener> {

        /**
         * A single cache field named "adapterState", replayed to a listener through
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
            // Only the adapter state passes through the cache. The other four callbacks go
            // straight to the base listener and are not replayed.
            return new LoadItemsUseCase.Listener() {
                @Override
                public void onRefreshingChanged(boolean isRefreshInProgress) {
                    baseListener.onRefreshingChanged(isRefreshInProgress);
                }

                @Override
                public void onAdapterStateChanged(@NonNull AdapterState state) {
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
            // Passes the cached adapter state, if any, to the given listener.
            adapterState.notifyCachedValue(log, baseListener);
        }
    }

    /**
     * The load of the thread's mails as an access event of the fragment; the results go to the
     * fragment's current controller.
     */
    private static class LoadThreadItemsEvent
            extends FragmentUseCaseEvent<ThreadMessagesFragment, LoadItemsUseCase.Listener, LoadItemsUseCase<?>> {

        private static final long serialVersionUID = 1L;

        private final ItemsListParams<?> params;

        LoadThreadItemsEvent(ThreadMessagesFragment fragment, ItemsListParams<?> params) {
            // Every event gets a cache of its own, so each load keeps its own last adapter state.
            super(fragment, new AdapterStateCache());
            this.params = params;
        }

        @Nullable
        LoadItemsUseCase<?> currentUseCase() {
            return getUseCase();
        }

        @NonNull
        @Override
        protected LoadItemsUseCase.Listener createListener(@NonNull ThreadMessagesFragment fragment) {
            // Every callback looks up the fragment's current ThreadController when it fires and
            // does nothing when there is none.
            return new LoadItemsUseCase.Listener() {
                @Override
                public void onRefreshingChanged(boolean isRefreshInProgress) {
                    ThreadController controller = fragment.getThreadController();
                    if (controller != null) {
                        controller.onRefreshingChanged(isRefreshInProgress);
                    }
                }

                @Override
                public void onAdapterStateChanged(@NonNull AdapterState state) {
                    ThreadController controller = fragment.getThreadController();
                    if (controller != null) {
                        controller.onAdapterStateChanged(state);
                    }
                }

                /**
                 * The mails changed underneath: they are loaded again.
                 */
                @Override
                public void onStateInvalidated() {
                    ThreadController controller = fragment.getThreadController();
                    if (controller != null) {
                        // The thread is loaded again with the same flag as the first load.
                        controller.load(new ThreadItemsParams(controller.getContainerId(), false));
                    }
                }

                @Override
                public void onAdsStateChanged(@NonNull StateForAds adsState) {
                    ThreadController controller = fragment.getThreadController();
                    if (controller != null) {
                        controller.onAdsStateChanged(adsState);
                    }
                }

                @Override
                public void onListStateChanged(@NonNull MailItemListState listState) {
                    // List state changes are only logged here.
                    LOG.d("List state: " + listState);
                }
            };
        }

        @Override
        protected LoadItemsUseCase<?> createUseCase(AccessCallBackHolder holder, DataManager dm) {
            // The use case comes from the parameters, with the data manager and a
            // PersistentHolderAccessor around the holder.
            return params.createUseCase(dm, new PersistentHolderAccessor(holder, dm));
        }
    }

    /**
     * A row of the more button's popup was picked.
     */
    private static class ThreadActionClickListener implements AdapterView.OnItemClickListener {

        private final ThreadMessagesFragment fragment;

        ThreadActionClickListener(ThreadMessagesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup's rows are ThreadAction values, so the item at the tapped position is cast
            // to ThreadAction and handled by the fragment.
            onThreadActionSelected(fragment, (ThreadHeaderPopupWindow.ThreadAction) parent.getItemAtPosition(position));
        }
    }
}
