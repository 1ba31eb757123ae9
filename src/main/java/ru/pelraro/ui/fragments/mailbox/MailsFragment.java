package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.FolderMessagesController;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandlerImpl;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.ui.AccountSelectionListener;
import ru.pelraro.ui.FadeListener;
import ru.pelraro.ui.NavDrawerResolver;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.TwoPanelActivity;
import ru.pelraro.ui.bottombar.HideableView;
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.ReplacingHideableView;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoaderImpl;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.fragments.adapter.MailListFiltersAdapterImpl;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory;
import ru.pelraro.ui.fragments.mailbox.list.AdsLoadCause;
import ru.pelraro.ui.fragments.mailbox.list.FolderItemsListView;
import ru.pelraro.ui.fragments.view.toolbar.BottomBarAnimatorBridge;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar;
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBarFactory;
import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider;
import ru.pelraro.ui.portal.PortalHostProvider;
import ru.pelraro.ui.presentation.PlatePresenter;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.log.Level;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;

/**
 * The mail list of the current folder, on the main screens (the slide stack and the portal). Its
 * controller follows the mailbox context: another folder or account is shown in place. The toolbar
 * shows the folder's name, or the folder's filters when it has any, and in edit mode the number of
 * selected mails. The list asks for more mails as the user reaches its end.
 */
@LogConfig(logLevel = Level.D, logTag = "MailsFragment")
public class MailsFragment extends BaseAdvertisingWithSnackBarFragment implements FolderItemsListView {

    private static final String STATE_META_THREAD_OPENED = "state_meta_thread_opened";

    private MailsDecoration mailsDecoration;
    @Nullable
    private MailListFiltersAdapterImpl filtersAdapter;
    @Nullable
    private EndlessRegularAdapter<BaseMailMessagesAdapter<?>> endlessAdapter;
    @Nullable
    private BottomToolBar bottomToolBar;
    @Nullable
    private ToolBarAnimator.ViewAction hideableViewAction;
    private boolean metaThreadOpened;

    /**
     * Asks for and checks the permissions a plate of the list needs, for the activity it is made
     * with.
     */
    public static class ActivityPermissionDelegate implements PlatePresenter.PermissionsDelegate {

        private final FragmentActivity activity;

        public ActivityPermissionDelegate(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean hasPermission(Permission permission) {
            return permission.isGranted(activity);
        }

        /**
         * A permission already granted is not asked for again.
         */
        public void requestPermission(Permission permission, int requestCode) {
            if (!permission.isGranted(activity)) {
                permission.notifyRequested(activity);
                ActivityCompat.requestPermissions(activity, new String[]{permission.getName()}, requestCode);
            }
        }
    }

    /**
     * The list scrolls back to its top (a tap on the toolbar's title).
     */
    public static void onMailsClick(MailsFragment fragment, View view) {
        fragment.resetScroll();
    }

    /**
     * The list is refreshed as by a pull (the retry of an error).
     */
    public static void onMailsSecondClick(MailsFragment fragment, View view) {
        if (fragment.getController() != null) {
            fragment.getPullToRefreshListener().onRefresh();
        }
    }

    /**
     * The filters spinner opens its list from anywhere on the toolbar's title.
     */
    public static void onSpinnerClick(Spinner spinner, View view) {
        spinner.performClick();
    }

    /**
     * The toolbar is made again for the current folder.
     */
    public static void onMailsUpdate(MailsFragment fragment) {
        if (fragment.isAdded() && fragment.getController() != null) {
            fragment.updateToolbarForFolder(fragment.getCurrentFolder());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the list's menu: its folder's actions, and in edit mode the actions on the selection
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            metaThreadOpened = savedInstanceState.getBoolean(STATE_META_THREAD_OPENED);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mails_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The decoration is needed by the controller, which the base makes while creating the view.
        mailsDecoration = MailsDecoration.createMailsEmpty();
        View root = super.onCreateView(inflater, container, savedInstanceState);
        MailList list = getMailsList();
        BaseMessagesController<?> controller = getController();
        BaseMailMessagesAdapter<?> messagesAdapter = controller.getAdapter();
        // the quick actions of the list's rows (swipe to trash, mark...) come from the fragment
        messagesAdapter.setActionsFactory(getActionsFactory());
        endlessAdapter = new EndlessRegularAdapter<BaseMailMessagesAdapter<?>>(requireContext(), controller.getAdapterWrapper(), messagesAdapter);
        EndlessAdapterLoaderImpl loader = new EndlessAdapterLoaderImpl(endlessAdapter, messagesAdapter,
                (EndlessAdapterLoader.AdapterListener) controller);
        list.setAdapter(endlessAdapter);
        list.addItemDecoration(mailsDecoration);
        list.addItemDecoration(loader);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpBottomToolBar();
        updateToolbarForFolder(getCurrentFolder());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bottomToolBar != null) {
            bottomToolBar.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_META_THREAD_OPENED, metaThreadOpened);
        if (getController() instanceof FolderMessagesController) {
            ((FolderMessagesController) getController()).saveState(outState);
        }
        if (bottomToolBar != null) {
            bottomToolBar.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (bottomToolBar != null) {
            bottomToolBar.onDestroy();
            bottomToolBar = null;
        }
        detachHideableView();
        super.onDestroyView();
        endlessAdapter = null;
        filtersAdapter = null;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed() || (bottomToolBar != null && bottomToolBar.onBackPressed());
    }

    /**
     * A host that lays out its own bottom bar (the portal, with its app host) is left alone; the
     * other hosts get the bar from the list, for its counter and back handling, and are told it is
     * there.
     */
    private void setUpBottomToolBar() {
        FragmentActivity activity = requireActivity();
        if (bottomToolBar != null || activity instanceof PortalHostProvider || !(activity instanceof AccountSelectionListener)
                || !(activity instanceof FadeListener) || !(activity instanceof NavDrawerResolver)) {
            return;
        }
        bottomToolBar = new BottomToolBarFactory(activity).createBottomToolBar((AccountSelectionListener) activity,
                (FadeListener) activity, getPresenterFactory(), ((NavDrawerResolver) activity).getDrawerDelegate(), this);
        if (activity instanceof TwoPanelActivity) {
            ((TwoPanelActivity) activity).onBottomBarAttached();
        }
    }

    @Nullable
    public BottomToolBar getBottomToolBar() {
        return bottomToolBar;
    }

    @Override
    protected ToolbarManager getToolbarManager() {
        return CastUtils.cast(requireActivity(), ToolbarManagerResolver.class).getToolbarManager();
    }

    @Override
    protected AdLocation getAdLocation() {
        return AdLocation.forFolder(getFolderId());
    }

    @Override
    protected boolean isEditModeSupported() {
        return true;
    }

    @Override
    protected BaseMessagesController<?> createController(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        MailBoxFolder folder = getCurrentFolder();
        Configuration configuration = ConfigurationRepository.getRepository(activity).getConfiguration();
        filtersAdapter = new MailListFiltersAdapterImpl(activity, folder, getToolbarConfiguration());
        return new FolderMessagesController(activity, this, getSwipeRefreshLayout(), new ControllerCallback(), this, this,
                new CommonEditModeController(this), folder, getFolderId(), filtersAdapter, this,
                getPaymentPlatesPresenterFactory(),
                new EmptyStateDelegateFactory(configuration.getEmptyStateConfig().isUseAnimatedEmptyStates()),
                new CommonViewTypeFactoryCreator(), getAnalytics(), null, MailAppDependencies.analytics(activity),
                savedInstanceState,
                new GoToActionInMailsListHandlerImpl(ConfigurationRepository.getRepository(activity),
                        Locator.from(activity).locate(Navigator.class)),
                getGoToActionTracker());
    }

    /**
     * With one or more mails selected, the number of them (or of the whole folder once all are
     * selected); otherwise the folder's name.
     */
    @Override
    public String getTitle(int allCount, int selectedCount) {
        if (selectedCount > 0) {
            return getResources().getQuantityString(R.plurals.mails_selected, selectedCount, selectedCount);
        }
        String name = getFolderName();
        return name != null ? name : "";
    }

    /**
     * A folder with filters shows them as a spinner in the toolbar, one without its name.
     */
    @Override
    protected void updateToolbarForFolder(@Nullable MailBoxFolder mailBoxFolder) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null || mailBoxFolder == null || isEditModeActive()) {
            return;
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (filtersAdapter != null && filtersAdapter.isShown() && actionBar != null) {
            Spinner spinner = new Spinner(activity);
            spinner.setAdapter(filtersAdapter);
            spinner.setSelection(filtersAdapter.getSelectedPosition(), false);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (getController() instanceof FolderMessagesController) {
                        ((FolderMessagesController) getController()).onFilterPositionChanged(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // a spinner takes no click listener: the toolbar's view around it opens it
            FrameLayout spinnerContainer = new FrameLayout(activity);
            spinnerContainer.addView(spinner);
            spinnerContainer.setOnClickListener(new MailsSpinnerClickListener(spinner));
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(spinnerContainer);
            actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM
                    | android.app.ActionBar.DISPLAY_HOME_AS_UP);
        } else {
            setActionBarTitle(mailBoxFolder.getName(activity));
        }
        activity.invalidateOptionsMenu();
    }

    /**
     * The host rebuilt its toolbar: it is set up again for the folder (null: the current one) once
     * the host has taken the new toolbar as its action bar.
     */
    public void onToolbarRecreated(@Nullable MailBoxFolder folder) {
        if (folder != null) {
            updateToolbarForFolder(folder);
        } else if (getView() != null) {
            getView().post(new MailsUpdateRunnable(this));
        }
    }

    public void onRequestResult(RequestCode requestCode, int resultCode, @Nullable Intent data) {
        onMailResult(requestCode, resultCode, data);
    }

    /**
     * A text selection started in the open mail: the list leaves its edit mode.
     */
    public void onMailActionModeStarted() {
        if (isEditModeActive()) {
            getAdapter().clearSelection();
            disableEditMode(null, true);
        }
    }

    public void setMetaThreadOpened(boolean metaThreadOpened) {
        this.metaThreadOpened = metaThreadOpened;
    }

    public void updateHeader(HeaderInfo headerInfo) {
        setHeaderInfo(headerInfo);
    }

    /**
     * The bar that hides with the toolbar while the list scrolls is another one after the
     * transition: the meta threads' bar in a meta thread, the bottom app bar back in the folder.
     */
    public void replaceHideableViews(HideableViewsIdProvider.ReplacingHideableViewVariant variant) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        metaThreadOpened = variant == HideableViewsIdProvider.ReplacingHideableViewVariant.FROM_INBOX_TO_META_THREAD;
        ReplacingHideableView replacingView = activity instanceof ReplacingHideableView ? (ReplacingHideableView) activity : null;
        int viewId = new HideableViewsIdProvider().resolveViewId(replacingView, variant);
        View view = viewId == -1 ? null : activity.findViewById(viewId);
        detachHideableView();
        if (view instanceof HideableView && activity instanceof ToolbarAnimatorFactory) {
            HideableView hideableView = (HideableView) view;
            hideableViewAction = new BottomBarAnimatorBridge(hideableView);
            ((ToolbarAnimatorFactory) activity).getToolBarAnimator().attach(hideableViewAction);
            hideableView.show();
        }
    }

    private void detachHideableView() {
        FragmentActivity activity = getActivity();
        if (hideableViewAction != null && activity instanceof ToolbarAnimatorFactory) {
            ((ToolbarAnimatorFactory) activity).getToolBarAnimator().detach(hideableViewAction);
        }
        hideableViewAction = null;
    }

    public MailList getMailsList() {
        return (MailList) getRecyclerView();
    }

    public BaseMailMessagesAdapter<?> getMailsAdapter() {
        return getAdapter();
    }

    @Override
    public boolean isListVisible() {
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
        if (!isEditModeActive()) {
            updateToolbarForFolder(getCurrentFolder());
        }
    }

    /**
     * The title tells how many mails the operations apply to: the selected ones, or the whole
     * folder once all are selected.
     */
    @Override
    public void showMassOperationBar(@NonNull List<Configuration.MassOperation> actions, int selectedCount, boolean allSelected) {
        MailBoxFolder folder = getCurrentFolder();
        int count = allSelected && folder != null ? folder.getMessagesCount() : selectedCount;
        updateTitle(folder != null ? folder.getMessagesCount() : count, count);
    }

    @Override
    public void resetScroll() {
        if (getLayoutManager() != null) {
            getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Another folder or account: a selection made in the previous one is dropped, a meta thread
     * left this way gives the bars back to the folder, the scroll depth counts again from the top
     * and the toolbar shows the new folder.
     */
    @Override
    public void onFolderChanged() {
        if (isEditModeActive()) {
            getAdapter().clearSelection();
            disableEditMode(null, true);
        }
        if (metaThreadOpened && !ContextualMailBoxFolder.isMetaFolder(getFolderId())) {
            replaceHideableViews(HideableViewsIdProvider.ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX);
        }
        resetScrollCount();
        updateToolbarForFolder(getCurrentFolder());
    }

    /**
     * The navigation icon counts the unread mails of the other folders.
     */
    @Override
    public void updateCounters(@NonNull CalculateCounterUseCase.Counters counters) {
        setCounter(counters.getUnreadInOtherFolders());
        if (bottomToolBar != null) {
            bottomToolBar.setCounter(counters.getUnreadInOtherFolders());
        }
    }

    @Override
    public void invalidateList() {
        notifyDataSetChanged();
        invalidateItemDecorations();
    }

    @Override
    public void onRefreshStarted() {
        getSwipeRefreshLayout().setRefreshing(true);
        sendScrollAnalytics(getScrollCount());
    }

    @Override
    public void setKeepOnAppending(boolean keepOnAppending) {
        if (endlessAdapter != null) {
            endlessAdapter.setKeepOnAppending(keepOnAppending);
        }
    }

    @NonNull
    @Override
    public MailsDecoration getMailsDecoration() {
        return mailsDecoration;
    }

    private class ControllerCallback extends AbstractControllerCallback {

        @Override
        public void onRefreshFinished() {
            super.onRefreshFinished();
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }
}
