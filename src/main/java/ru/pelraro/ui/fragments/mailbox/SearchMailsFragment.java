/*
 * Shows the mails a search finds in an endless list and lets new searches be run from a field
 * above it. onCreate reads the search and its field type from the saved state or the arguments,
 * falling back to an empty all-fields search, and onSaveInstanceState writes them back.
 * onCreateView puts the controller's adapter inside an EndlessRegularAdapter and hooks the field,
 * the filter button and the progress view to the static handlers, which act on the fragment they
 * are given. startSearch builds a new MailboxSearch, records it as recent and hands it to
 * SearchMessagesController. The controller resets its list parameters, loads from the service and
 * follows SearchItemsInteractor's bottom bar channel to switch the title.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.CommonMessagesController;
import ru.pelraro.logic.folders.interactor.ItemsListInteractor;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.SearchItemsParams;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandlerImpl;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.usecase.BottomBarState;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.march.channel.DataChannel;
import ru.pelraro.march.interactor.Interactor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoaderImpl;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory;
import ru.pelraro.ui.fragments.mailbox.list.AdsLoadCause;
import ru.pelraro.ui.fragments.mailbox.list.FolderItemsListView;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.utils.Locator;

/**
 * The mails a search finds. The search comes with the screen's arguments ("extra_search_query",
 * and "extra_search_type" for the field it looks in) and can be changed in the search field on top
 * of the list: the filter button steps through the fields, the keyboard's search action runs the
 * search again, and each search run is kept among the recent ones.
 */
public class SearchMailsFragment extends BaseAdvertisingWithSnackBarFragment implements FolderItemsListView {

    /**
     * Keys shared by the arguments and the saved state, so onCreate reads either bundle the same
     * way.
     */
    private static final String EXTRA_SEARCH_QUERY = "extra_search_query";
    private static final String EXTRA_SEARCH_TYPE = "extra_search_type";

    /**
     * The field a search looks in. Stored by name (recent searches) and shown by ordinal (their
     * tabs): all, from, to, subject.
     */
    public enum SearchType {
        /**
         * The declaration order is the filter button's cycle, because next() steps by ordinal.
         * Reordering the constants changes that cycle and which hint follows which.
         */
        TEXT(R.string.tab_all),
        FROM(R.string.tab_from),
        TO(R.string.tab_to),
        SUBJECT(R.string.tab_subject);

        /**
         * String resource shown as the search field's hint while this type is selected.
         */
        private final int hintRes;

        SearchType(int hintRes) {
            this.hintRes = hintRes;
        }

        public int getHintRes() {
            return hintRes;
        }

        /**
         * A search of this type for the text, in all folders.
         */
        public MailboxSearch createSearch(String text) {
            // TEXT has no case of its own and takes the default branch.
            switch (this) {
                case FROM:
                    return MailboxSearch.createSearchForFrom(text);
                case TO:
                    return MailboxSearch.createSearchForTo(text);
                case SUBJECT:
                    return MailboxSearch.createSearchForSubject(text);
                default:
                    return MailboxSearch.createSearchForText(text);
            }
        }

        public SearchType next() {
            // Wraps around after the last constant: SUBJECT has ordinal 3, and (3 + 1) % 4 = 0,
            // which is TEXT.
            return values()[(ordinal() + 1) % values().length];
        }

        /**
         * The type named so, or TEXT for no or an unknown name.
         */
        public static SearchType fromName(@Nullable String name) {
            // The comparison is case-sensitive and made on the constant's name. A null name never
            // equals a name, so it falls through to TEXT.
            for (SearchType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return TEXT;
        }
    }

    /**
     * The search the list shows. It is never null after onCreate, because a missing one becomes an
     * empty text search. Each startSearch replaces it, and the state saves it.
     */
    private MailboxSearch search;
    /**
     * The field the next search run looks in. The filter button changes it, and the state restores
     * it. Changing it alters only the hint, not the search already shown.
     */
    private SearchType searchType = SearchType.TEXT;
    private MailsDecoration mailsDecoration;
    /**
     * Set in onCreateView and cleared in onDestroyView; setKeepOnAppending skips its work while
     * this is null.
     */
    @Nullable
    private EndlessRegularAdapter<BaseMailMessagesAdapter<?>> endlessAdapter;
    /**
     * Like progress, this only refers to the current view and is dropped with it, so the hint
     * refresh does nothing between views.
     */
    @Nullable
    private AutoCompleteTextView searchText;
    @Nullable
    private View progress;
    /**
     * Created on first use and kept across views of this fragment.
     */
    @Nullable
    private ToolbarManager toolbarManager;

    /**
     * Runs the search on the keyboard's search action, or on a hardware Enter press. Only the
     * key-down event counts, so one press does not run the search twice. Returning true consumes
     * the action; anything else is left to the field.
     */
    public static boolean onEditorAction(SearchMailsFragment fragment, AutoCompleteTextView searchText, TextView view,
                                         int actionId, @Nullable KeyEvent event) {
        boolean enterPressed = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || enterPressed) {
            fragment.startSearch(searchText.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * The search looks in the next field (all, from, to, subject, all...).
     */
    public static void onFilterButtonClick(SearchMailsFragment fragment, View view) {
        // Only the hint changes here. The new field is used the next time the search action runs.
        fragment.searchType = fragment.searchType.next();
        refreshSearchHintStatic(fragment);
    }

    /**
     * The folder the search is limited to, or null for all folders.
     */
    @Nullable
    public static Long getSelectedFolderId(SearchMailsFragment fragment) {
        // Both levels may be null: no search, or a search not limited to a folder, gives null.
        MailBoxFolder folder = fragment.search == null ? null : fragment.search.getMailBoxFolder();
        return folder == null ? null : folder.getId();
    }

    /**
     * Hides both the progress view that startSearch shows and the pull-to-refresh spinner. Each
     * one is skipped when absent, for example after the view is gone.
     */
    public static void hideLoadingIndicator(SearchMailsFragment fragment) {
        if (fragment.progress != null) {
            fragment.progress.setVisibility(View.GONE);
        }
        SwipeRefreshLayout swipe = fragment.getSwipeRefreshLayout();
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
    }

    /**
     * Going back to the search field leaves the edit mode of the results; the touch itself goes on
     * to the field.
     */
    public static boolean onSearchViewTouch(SearchMailsFragment fragment, View view, MotionEvent motionEvent) {
        // Acts only when the finger lifts, so a tap clears the selection once rather than on every
        // move event, and only while edit mode is on.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && fragment.isEditModeActive()) {
            fragment.getAdapter().clearSelection();
            fragment.disableEditMode(null, true);
        }
        return false;
    }

    public static void refreshSearchHintStatic(SearchMailsFragment fragment) {
        if (fragment.searchText != null) {
            fragment.searchText.setHint(fragment.searchType.getHintRes());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state wins over the arguments, so a search run after the screen opened
        // survives recreation instead of going back to the first one.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        if (state != null) {
            search = state.getParcelable(EXTRA_SEARCH_QUERY);
            searchType = SearchType.fromName(state.getString(EXTRA_SEARCH_TYPE));
        }
        // With no search in either bundle, an empty all-fields search stands in, so search is
        // never null later on.
        if (search == null) {
            search = SearchType.TEXT.createSearch("");
        }
        super.onCreate(savedInstanceState);
        // the edit menu on the selected results, as the mail list's
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_mails_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the base view is built, so getMailsDecoration has a non-null value to
        // return from then on.
        mailsDecoration = MailsDecoration.createSearchEmpty();
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // the screen's toolbar is the action bar the list's title and edit mode use
        ((AppCompatActivity) requireActivity()).setSupportActionBar(requireActivity().findViewById(R.id.toolbar));
        MailList list = (MailList) getRecyclerView();
        BaseMessagesController<?> controller = getController();
        BaseMailMessagesAdapter<?> messagesAdapter = controller.getAdapter();
        messagesAdapter.setActionsFactory(getActionsFactory());
        // The endless adapter wraps both the controller's adapter wrapper and its messages
        // adapter. The loader casts the controller to EndlessAdapterLoader.AdapterListener, which
        // throws if the controller does not implement it.
        endlessAdapter = new EndlessRegularAdapter<BaseMailMessagesAdapter<?>>(requireContext(), controller.getAdapterWrapper(), messagesAdapter);
        EndlessAdapterLoaderImpl loader = new EndlessAdapterLoaderImpl(endlessAdapter, messagesAdapter,
                (EndlessAdapterLoader.AdapterListener) controller);
        list.setAdapter(endlessAdapter);
        list.addItemDecoration(mailsDecoration);
        // The loader is added as an item decoration next to mailsDecoration.
        list.addItemDecoration(loader);

        searchText = root.findViewById(R.id.search_text);
        // The field starts with whichever non-empty text the current search holds.
        searchText.setText(getQueryText(search));
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this, searchText));
        searchText.setOnTouchListener(new SearchMailsTouchListener(this));
        root.findViewById(R.id.search_filter_button).setOnClickListener(new SearchMailsClickListener(this));
        progress = root.findViewById(R.id.search_progress);
        // Queues SearchMailsUpdateRunnable on the main thread, so it runs after this view has been
        // returned and attached, not during onCreateView.
        root.post(new SearchMailsUpdateRunnable(this));
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The type is stored by name, which SearchType.fromName turns back into a constant; an
        // unknown name comes back as TEXT.
        outState.putParcelable(EXTRA_SEARCH_QUERY, search);
        outState.putString(EXTRA_SEARCH_TYPE, searchType.name());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These refer to the old view, so they are dropped with it; every method that uses them
        // checks for null first.
        endlessAdapter = null;
        searchText = null;
        progress = null;
    }

    /**
     * The text the search looks for, in whichever field.
     */
    private static String getQueryText(MailboxSearch search) {
        // Fields are tried in the order text, from, to, subject, and the first non-empty one wins.
        // For example, a search whose only filled field is "to" with "report" returns "report".
        // When all four are empty the result is "".
        for (String text : new String[]{search.getSearchText(), search.getFrom(), search.getTo(), search.getSubject()}) {
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return "";
    }

    /**
     * Runs a search of the chosen type for the text, in the folder the current one is limited to.
     */
    void startSearch(String text) {
        // Blank or whitespace-only text does nothing, and so does a controller of any other type.
        // In that case nothing is saved and the progress view stays as it was.
        if (TextUtils.isEmpty(text.trim()) || !(getController() instanceof SearchMessagesController)) {
            return;
        }
        // The text is trimmed, and the new search keeps the folder of the current one, so a folder
        // limit carries over from one search to the next.
        MailboxSearch newSearch = searchType.createSearch(text.trim()).inFolder(search.getMailBoxFolder());
        search = newSearch;
        // Every accepted search is stored as recent before the results load.
        getDataManager().saveRecentSearch(new RecentMailboxSearch(newSearch));
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        // The list goes back to its top before the new results replace the old ones.
        resetScroll();
        ((SearchMessagesController) getController()).search(newSearch);
    }

    @Override
    protected ToolbarManager getToolbarManager() {
        // Built once from the activity and the toolbar configuration, then reused.
        if (toolbarManager == null) {
            toolbarManager = new ToolbarManagerFactory().createToolbarManager(requireActivity(), getToolbarConfiguration(), null);
        }
        return toolbarManager;
    }

    @Override
    protected AdLocation getAdLocation() {
        return AdLocation.withType(AdLocation.Type.FOLDER);
    }

    @Override
    protected boolean isEditModeSupported() {
        return true;
    }

    @Override
    protected BaseMessagesController<?> createController(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        Configuration configuration = ConfigurationRepository.getRepository(activity).getConfiguration();
        SearchItemsInteractor interactor = InteractorObtainers.from(this).obtain(SearchItemsInteractor.class, "search_items",
                SearchItemsInteractor::new);
        // The fragment fills several roles for the controller (list view, selection listener,
        // header accessor, snackbar updater) and passes its current search as the first query.
        return new SearchMessagesController(activity, this, getSwipeRefreshLayout(), new ControllerCallback(), this, this,
                new EditModeMailsSearchController(this, new SearchMailsFilterFolderProvider(this)), search, this,
                getPaymentPlatesPresenterFactory(),
                new EmptyStateDelegateFactory(configuration.getEmptyStateConfig().isUseAnimatedEmptyStates()),
                getAnalytics(), interactor);
    }

    /**
     * The number of selected mails in edit mode, otherwise the text searched for.
     */
    @Override
    public String getTitle(int allCount, int selectedCount) {
        // In edit mode the plural resource gets the count both as quantity and as argument, so 3
        // selected mails pick the form for 3 and show 3.
        if (selectedCount > 0) {
            return getResources().getQuantityString(R.plurals.mails_selected, selectedCount, selectedCount);
        }
        return getQueryText(search);
    }

    /**
     * The search field stands for the title outside edit mode.
     */
    @Override
    protected void updateToolbarForFolder(@Nullable MailBoxFolder mailBoxFolder) {
        // Outside edit mode the title is the query text. In edit mode the title is left alone for
        // the selected count.
        if (getActivity() != null && !isEditModeActive()) {
            setActionBarTitle(getTitle(0, 0));
        }
    }

    @Override
    public boolean isListVisible() {
        // The list counts as visible only while the fragment is both resumed and visible.
        return isResumed() && isVisible();
    }

    @Override
    public void requestAds(@NonNull AdsLoadCause loadCause) {
        loadAds(loadCause);
    }

    @Override
    public void hideAds() {
        onHideRequested();
    }

    @Override
    public void showAppBar() {
        updateToolbarForFolder(null);
    }

    @Override
    public void showMassOperationBar(@NonNull List<Configuration.MassOperation> actions, int selectedCount, boolean allSelected) {
        // The title switches to the selected count, measured against the adapter's current item
        // count.
        updateTitle(getAdapter().getItemCount(), selectedCount);
    }

    @Override
    public void resetScroll() {
        if (getLayoutManager() != null) {
            getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void onFolderChanged() {
        // A folder change restarts scroll counting and shows the query title again.
        resetScrollCount();
        updateToolbarForFolder(null);
    }

    @Override
    public void updateCounters(@NonNull CalculateCounterUseCase.Counters counters) {
        // The counter shown is the number of unread mails in the other folders.
        setCounter(counters.getUnreadInOtherFolders());
    }

    @Override
    public void invalidateList() {
        notifyDataSetChanged();
        // The item decorations are invalidated together with the data, so they are laid out again
        // for the changed items.
        invalidateItemDecorations();
    }

    @Override
    public void onRefreshStarted() {
        getSwipeRefreshLayout().setRefreshing(true);
    }

    @Override
    public void setKeepOnAppending(boolean keepOnAppending) {
        // Skipped after onDestroyView, when the adapter is gone.
        if (endlessAdapter != null) {
            endlessAdapter.setKeepOnAppending(keepOnAppending);
        }
    }

    @NonNull
    @Override
    public MailsDecoration getMailsDecoration() {
        return mailsDecoration;
    }

    /**
     * After the base handling, the refresh runnable is queued on the view, but only while a view
     * still exists.
     */
    private class ControllerCallback extends AbstractControllerCallback {

        @Override
        public void onRefreshFinished() {
            super.onRefreshFinished();
            View view = getView();
            if (view != null) {
                view.post(new SearchMailsRefreshRunnable(SearchMailsFragment.this));
            }
        }
    }

    /**
     * The selection of the results, for the bar under them; a search has no folder channels.
     */
    public static class SearchItemsInteractor extends Interactor implements ItemsListInteractor {

        /**
         * Carries the bar state computed from the selection to SearchMessagesController, which
         * observes it in init.
         */
        private final DataChannel<BottomBarState> bottomBarStateChannel = createChannel();

        @NonNull
        @Override
        public DataChannel<BottomBarState> getBottomBarStateChannel() {
            return bottomBarStateChannel;
        }

        @Override
        public void onSelectionChanged(@NonNull List<? extends Configuration.MassOperation> actions, int selectedCount, boolean allSelected) {
            // No selected mail gives the plain app bar; otherwise a mass operation bar with its
            // own copy of the actions. For example, selecting 2 of the results posts
            // MassOperationBar(actions, 2, false) unless all are selected.
            bottomBarStateChannel.post(selectedCount == 0
                    ? new BottomBarState.AppBar()
                    : new BottomBarState.MassOperationBar(new ArrayList<>(actions), selectedCount, allSelected));
        }
    }

    /**
     * Loads the mails of the current search; another search starts the list over.
     */
    static class SearchMessagesController extends CommonMessagesController<MailboxSearch> {

        private final SearchItemsInteractor interactor;
        /**
         * The search getItemsListParams builds the parameters from; search() replaces it.
         */
        private MailboxSearch currentSearch;

        SearchMessagesController(FragmentActivity context, FolderItemsListView view, SwipeRefreshLayout swipeRefreshLayout,
                                 OnRefreshControllerCallback callback, OnMailItemSelectedListener selectedListener,
                                 HeadersAccessorFragment accessorFragment, EditModeController editModeController,
                                 MailboxSearch search, SnackbarUpdater snackbarUpdater,
                                 @Nullable ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory paymentPlatesPresenterFactory,
                                 EmptyStateDelegateFactory emptyStateDelegateFactory, @Nullable MailsListAnalytics analytics,
                                 SearchItemsInteractor interactor) {
            // The folder comes from the search itself, so a search over all folders passes a null
            // folder.
            super(context, view, swipeRefreshLayout, callback, selectedListener, accessorFragment, editModeController,
                    search.getMailBoxFolder(), search, snackbarUpdater, paymentPlatesPresenterFactory, emptyStateDelegateFactory,
                    new CommonViewTypeFactoryCreator(), analytics, null,
                    new GoToActionInMailsListHandlerImpl(ConfigurationRepository.getRepository(context),
                            Locator.from(context).locate(Navigator.class)), null);
            this.interactor = interactor;
            this.currentSearch = search;
        }

        @Override
        public void init() {
            super.init();
            // The first results are asked for as soon as the controller starts, before the
            // interactor is observed.
            loadFromService();
            observeInteractor(interactor);
            // Each posted state switches the fragment between the mass operation bar (whose title
            // is the selected count) and the app bar (whose title is the query).
            interactor.getBottomBarStateChannel().observe(state -> {
                if (state instanceof BottomBarState.MassOperationBar) {
                    BottomBarState.MassOperationBar bar = (BottomBarState.MassOperationBar) state;
                    getListView().showMassOperationBar(bar.getActions(), bar.getSelectedCount(), bar.isAllSelected());
                } else {
                    getListView().showAppBar();
                }
            });
        }

        void search(MailboxSearch search) {
            currentSearch = search;
            // The search must be stored before the reset, because resetWithParams reads it through
            // getItemsListParams; only then is the service asked for results.
            resetWithParams(getItemsListParams());
            loadFromService();
        }

        /**
         * A search started asks the service for its results at once, not only on a pull.
         */
        private void loadFromService() {
            // Does nothing while no use case exists yet.
            LoadItemsUseCase<?> useCase = getUseCase();
            if (useCase != null) {
                useCase.load();
            }
        }

        @Override
        public ItemsListInteractor getInteractor() {
            return interactor;
        }

        /**
         * Search results are mails, without meta threads.
         */
        @Override
        public ItemsListParams<?> getItemsListParams() {
            return new SearchItemsParams(currentSearch, false, false);
        }
    }
}
