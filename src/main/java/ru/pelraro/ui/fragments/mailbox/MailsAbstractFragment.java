/*
 * Shows one mailbox folder as a scrollable mail list and runs edit mode, quick actions,
 * pull-to-refresh and payment plates on top of it. A subclass supplies the layout, toolbar
 * manager, titles and a BaseMessagesController. The controller owns the adapter, the edit-mode
 * controller and the adapter events, so most methods reach list data through getController().
 * Selection counts drive edit mode: the first selected item turns it on, clearing the last turns
 * it off, and the host activity hears of both through EditModeListener. Per-mail quick actions
 * come from actionsFactory as MailItemAction click listeners that call the delegate's action
 * handler and mark quickActionsObserver. The controller lives from onCreateView to onDestroyView,
 * and the scroll listener from onResume to onPause.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Predicate;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.OpenItemAction;
import ru.pelraro.logic.folders.ThreadMessagesController;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.ui.EditModeListener;
import ru.pelraro.ui.MailsFragmentListener;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.OnBackPressedCallback;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SetTagInterface;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews;
import ru.pelraro.ui.fragments.mailbox.list.ItemsListView;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.view.CounterDrawable;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.quickactions.QuickActionDialog;
import ru.pelraro.ui.quickactions.folders.FoldersWatcher;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.V, logTag = "MailsAbstractFragment")
@AndroidEntryPoint
public abstract class MailsAbstractFragment extends Hilt_MailsAbstractFragment
        implements OnMailItemSelectedListener, OnBackPressedCallback,
        AdapterEventsService.QuickActionsListener,
        ItemClickListener<MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>>>,
        CommonMailListAdapter.OnMailListItemSelectionListener,
        NavigationDrawableResolver,
        FragmentPaymentPlatesDelegate.Listener,
        ItemsListView {

    private static final Log log = Log.getLog(MailsAbstractFragment.class);

    /**
     * Host activity, cast in onAttach and set to null in onDetach. It supplies the header offset,
     * home handling and message-open events, so code that may run after onDetach has to check it,
     * as the header-offset pre-draw listener does.
     */
    private MailsFragmentListener listener;
    private PullToRefreshListener pullToRefreshListener;
    private ToolBarAnimator.ShowRule showRule;
    private CounterDrawable mCounterDrawable;
    private View rootView;
    /**
     * Created in onCreateView and released in onDestroyView, so it is null outside that window.
     * hasSelectedItems, refreshOnPreDraw and controllerPreDrawListener check for null before using
     * it.
     */
    private BaseMessagesController<?> controller;
    /**
     * When true, edit mode counts as active even with nothing selected. It is saved with the
     * instance state and restored in onViewCreated.
     */
    private boolean metaThreadEditTutorial;
    /**
     * Saved state kept from onViewCreated until the selection restore reports a mode change. While
     * it is set, its edit_state flag alone can keep isEditModeActive true, and attachListeners
     * restores adapter-event state from it.
     */
    private Bundle pendingState;
    /**
     * Header requested while no controller exists; attachListeners applies it once a controller is
     * in place.
     */
    private HeaderInfo pendingHeaderInfo;
    private RecyclerViewOnScrollListener scrollListener;
    private Configuration.PrefetcherDelayConfig prefetchDelayConfig;
    private MailsListAnalytics analytics;
    @Nullable
    private TrustedMailsAnalyticsHandler trustedMailsAnalyticsHandler;
    /**
     * Built lazily against the controller that exists on first use and never rebuilt afterwards.
     */
    private NextTabletLandscapeItemSelector nextItemSelector;
    /**
     * Kept so onDestroyView can unregister it from container if it has not fired yet.
     */
    @Nullable
    private ViewTreeObserver.OnPreDrawListener headerOffsetPreDrawListener;
    /**
     * Parent passed to onCreateView; set to null again in onDestroyView.
     */
    ViewGroup container;
    private ToolbarConfigurationResolver toolbarConfigurationResolver;
    private FoldersWatcher foldersWatcher;
    protected FragmentPaymentPlatesDelegate<MailsAbstractFragment> paymentPlatesDelegate;
    private TrustedMailsAnalyticsDelegate trustedMailsAnalyticsDelegate;
    @Inject
    AuthOperationExecutor authOperationExecutor;
    @Inject
    GoToActionAnalyticTracker goToActionAnalyticTracker;

    private CommonDataManager dataManager;
    private MsgIdsGetter msgIdsGetter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Collects message ids only from rows currently attached to the RecyclerView, which are the
     * rows laid out now, not every adapter item. Holders that are not MailHeaderViewHolder, or
     * whose item is not a MailItem, add nothing.
     */
    public static class MsgIdsGetter {

        public List<String> getMessageIds(RecyclerView recyclerView) {
            final List<String> ids = new ArrayList<>();
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof MailHeaderViewHolder) {
                    MailListItem item = ((MailHeaderViewHolder) holder).getItem();
                    if (item instanceof MailItem) {
                        ids.add(((MailItem) item).getMailMessageId());
                    }
                }
            }
            return ids;
        }
    }

    private void setMetaThreadEditTutorial(boolean metaThreadEditTutorial) {
        this.metaThreadEditTutorial = metaThreadEditTutorial;
    }

    /**
     * Posted with a delay by RecyclerViewOnScrollListener once scrolling stops. When it runs it
     * asks the data manager to prefetch snippets for the rows visible at that moment.
     */
    private class DelayedSnippetsPrefetch implements Runnable {
        @Override
        public void run() {
            // The task runs later from the view's message queue, so the fragment may have been
            // removed in the meantime. In that case it does nothing.
            if (isAdded()) {
                final RecyclerView recyclerView = getRecyclerView();
                final List<String> ids = msgIdsGetter.getMessageIds(recyclerView);
                dataManager.prefetchSnippets(ids);
            }
        }
    }

    /**
     * Tracks one quick-actions panel session. onOpened resets the action flag and records whether
     * the adapter shows the panel, and every per-mail action calls onActionPerformed. onClosed
     * reports a close without action only when the panel was shown and no action ran.
     */
    class QuickActionsObserver {

        private boolean actionPerformed;
        private boolean wasShown;

        boolean isActionPerformed() {
            return actionPerformed;
        }

        void onActionPerformed() {
            actionPerformed = true;
        }

        void onClosed() {
            if (!actionPerformed && wasShown) {
                MailAppDependencies.analytics(getContext()).onClosedWithoutAction(getFolderAnalyticsName());
            }
        }

        void onOpened(QuickActionsAdapter.QaHolder holder) {
            actionPerformed = false;
            wasShown = getController().getAdapter().isQuickActionsShown(holder);
        }
    }

    /**
     * Turns a clicked holder into its relative position as text for logging; abort returns false.
     */
    public static class HolderEvaluator
            implements LogEvaluator<MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>>> {

        @Override
        public String evaluate(MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>> item) {
            return String.valueOf(item.getRelativePosition());
        }

        @Override
        public boolean abort() {
            return false;
        }
    }

    QuickActionsObserver quickActionsObserver = new QuickActionsObserver();

    /**
     * Handed to the MailList in onCreateView.
     */
    private final MailList.QaEnableInfo qaEnableInfo = new MailsQaEnableInfoProvider(this);

    /**
     * Built when the field is initialised, with this fragment; its action handler runs the
     * archive, delete, mark, move and spam operations below.
     */
    protected final MailAbstractFragmentDelegate delegate = new MailAbstractFragmentDelegate(this);
    /**
     * Callback for mark operations. Any failure it receives shows the operation error with a null
     * argument.
     */
    private final EditViewModel.OperationCallback markListener = () -> showOperationError(null);

    private NextTabletLandscapeItemSelector getNextItemSelector() {
        if (nextItemSelector == null) {
            nextItemSelector = new NextTabletLandscapeItemSelector(getController());
        }
        return nextItemSelector;
    }

    /**
     * Casts the activity directly, so the fragment must be attached to an activity that implements
     * MailsFragmentListener.
     */
    private boolean isHeaderInfoAllowed() {
        return ((MailsFragmentListener) getActivity()).isHeaderSelectionEnabled();
    }

    public static boolean isNotInEditMode(MailsAbstractFragment mailsFragment) {
        return mailsFragment.isEditModeOff();
    }

    /**
     * Folds the predicate over the selected MailItems into one tri-state value: 1 if every one
     * matches, 0 if none match, and -1 if they are mixed or no MailItem is selected. For example,
     * unread flags true, true give 1, while true, false return -1 at the second item.
     */
    private int getSelectionState(Predicate<MailItem<?>> predicate) {
        int selectionState = -1;
        for (MailListItem<?> listItem : getAdapter().getSelectedItems()) {
            if (listItem instanceof MailItem) {
                int currentState = predicate.test((MailItem<?>) listItem) ? 1 : 0;
                // The first MailItem sets the state; each later one must agree with it, or the
                // loop returns -1 at once.
                if (selectionState < 0) {
                    selectionState = currentState;
                } else if (selectionState == 0 && currentState != 0 || selectionState == 1 && currentState == 0) {
                    return -1;
                }
            }
        }
        return selectionState;
    }

    private CounterDrawable createCounterDrawable() {
        return new CounterDrawable(getActivity());
    }

    /**
     * True only in edit mode with the adapter's real select-all flag set. In that case
     * onFolderUpdated counts the whole folder instead of the selected rows.
     */
    private boolean isAllSelectedInEditMode() {
        return isEditModeActive() && getAdapter().isRealSelectAll();
    }

    /**
     * Registers the show rule with the activity's toolbar scroll delegate and wraps that delegate
     * in a new prefetching scroll listener. onResume calls this and onPause removes both, so the
     * memoized rule is not added twice.
     */
    private RecyclerViewOnScrollListener createScrollListener() {
        ToolbarAnimatorFactory toolbarAnimatorFactory = (ToolbarAnimatorFactory) getActivity();
        ToolBarAnimator.InnerScrollListenerDelegate delegate = toolbarAnimatorFactory.getScrollListenerDelegate();
        delegate.addShowRule(getShowRule());
        return new RecyclerViewOnScrollListener(getContext(), delegate);
    }


    /**
     * Detaches listeners before destroying, because detachListeners reaches adapter events through
     * the controller. The field is then set to null, so checks such as hasSelectedItems see no
     * controller.
     */
    private void releaseController() {
        if (controller != null) {
            log.d("destroyController");
            detachListeners(controller);
            controller.destroy();
            controller = null;
        }
    }

    private boolean isEditModeOff() {
        return !isEditModeActive();
    }

    /**
     * Clears the tutorial flag and the selection first, so neither keeps isEditModeActive true
     * when disableEditMode refreshes the UI.
     */
    private void exitEditMode() {
        setMetaThreadEditTutorial(false);
        getAdapter().clearSelection();
        disableEditMode(null, true);
    }


    /**
     * Enables edit mode with no logged reason, then records an analytics event tagged with the
     * meta-folder flag.
     */
    private void enterEditModeForList(boolean updatingDataSetAllowed) {
        enableEditMode(null, updatingDataSetAllowed);
        MailAppDependencies.analytics(getContext()).enableEditModeWithMessageListAnalytic(getFolderAnalyticsName());
    }

    /**
     * Only activities that implement NavigationIconSetter get the toolbar configuration's back
     * icon, tinted with getIconColor(false). The options menu is invalidated whenever an activity
     * is attached.
     */
    @SuppressLint("RestrictedApi")
    private void updateNavigationIcon() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof NavigationIconSetter) {
                ToolbarConfiguration configuration = getToolbarManager().getConfiguration();
                Drawable icon = AppCompatResources.getDrawable(activity, configuration.getBackIcon());
                if (icon != null) {
                    //noinspection ConstantConditions
                    icon.setTint(configuration.getIconColor(false));
                }
                ((NavigationIconSetter) activity).setNavigationIcon(icon);
            }
            ((AppCompatActivity) activity).getSupportActionBar().invalidateOptionsMenu();
        }
    }

    /**
     * Passes a new OpenItemActionImpl, so the controller can report the chosen header back; that
     * header then reaches the listener as a GetMessageEvent.
     */
    private void openItem(MailListItem<?> item, int position) {
        controller.openItem(item, position, new OpenItemActionImpl());
    }

    /**
     * Order matters here. attachListeners reaches the adapter through the new controller, so it
     * must come after createController, and init runs once the listeners are in place. The folders
     * watcher gets the controller and starts watching last.
     */
    private void initController(@Nullable Bundle savedInstanceState) {
        controller = createController(savedInstanceState);
        attachListeners();
        controller.init();
        foldersWatcher.setController(controller);
        foldersWatcher.startWatching();
    }

    public Drawable getNavigationIcon() {
        return getToolbarManager().getConfiguration().getNavigationDrawable(this);
    }

    /**
     * Resets the support action bar to a plain title with up navigation: standard navigation mode,
     * an empty View as the custom view, and title plus home-as-up display options. Nothing happens
     * when the activity has no support action bar.
     */
    @SuppressLint("RestrictedApi")
    protected void setActionBarTitle(String title) {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setTitle(title);
            actionBar.setCustomView(new View(getActivity()));
            actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_TITLE
                    | android.app.ActionBar.DISPLAY_HOME_AS_UP);
            actionBar.getCustomView().invalidate();
            actionBar.invalidateOptionsMenu();
        }
    }

    /**
     * Delegates to the lazily built selector to find the header that follows currentValue.
     */
    public HeaderInfo resolveHeaderInfo(HeaderInfo currentValue, EditorFactory actionItemsProvider) {
        return getNextItemSelector().findNextHeader(currentValue, actionItemsProvider);
    }

    protected void refreshOptionsMenu() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public PaymentPlatesPresenterFactory getPaymentPlatesPresenterFactory() {
        return paymentPlatesDelegate.getPresenterFactory();
    }

    /**
     * Reads the field once into a local variable and does nothing before onCreateView has set it.
     */
    public void invalidateItemDecorations() {
        final RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    @Override
    public void onMessageSelected(@NonNull MailMessage item, int position) {
        openItem(item, position);
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected PullToRefreshListener getPullToRefreshListener() {
        if (pullToRefreshListener == null) {
            pullToRefreshListener = new PullToRefreshListener();
        }
        return pullToRefreshListener;
    }

    /**
     * On a pull it refreshes quick actions, starts the pull-to-refresh performance trace and asks
     * the controller to refresh. When animations are disabled, the spinner is hidden at once.
     */
    protected class PullToRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refreshAdapterEvents();
            PerformanceMonitor.getInstance(getContext().getApplicationContext()).getPullToRefreshTrace().start();
            if (!Animations.isEnabled(getContext())) {
                swipeRefreshLayout.setRefreshing(false);
            }
            getController().refresh();
        }
    }

    protected abstract int getLayoutResId();

    /**
     * Forwards the event to the activity when it also listens for quick actions, then starts an
     * observer session for the holder.
     */
    @Override
    public void onQuickActionShown(QuickActionsAdapter.QaHolder holder) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof AdapterEventsService.QuickActionsListener) {
            ((AdapterEventsService.QuickActionsListener)activity).onQuickActionShown(holder);
        }
        quickActionsObserver.onOpened(holder);
    }

    public List<String> getSelectedMailIds() {
        return getAdapter().getSelectedIds();
    }

    /**
     * Uses the current folder when no folder is passed. In edit mode the title shows the folder's
     * message count and a selected count; otherwise the subclass updates the toolbar for the
     * folder. The toolbar tag is set to the folder name in both cases.
     */
    @Override
    public void onFolderUpdated(@Nullable MailBoxFolder incomingMailBoxFolder) {
        if (getActivity() != null) {
            MailBoxFolder mailBoxFolder = incomingMailBoxFolder != null ? incomingMailBoxFolder : getCurrentFolder();
            if (isEditModeActive()) {
                int messagesCount = 0;
                if (mailBoxFolder != null) {
                    messagesCount = mailBoxFolder.getMessagesCount();
                }
                // With real select-all, the count is the folder's messages plus the selected
                // meta-threads found in the adapter, so 120 messages and 2 meta-threads give 122.
                // Otherwise it is the adapter's selected count.
                int allSelectedThreads = isAllSelectedInEditMode() ? messagesCount + getAdapter().findItems(MetaThread.class, getSelectedMailIds()).size() : getAdapter().getSelectedCount();
                updateTitle(messagesCount, allSelectedThreads);
            } else {
                updateToolbarForFolder(mailBoxFolder);
            }
            setToolbarTag(getFolderName());
        }
    }

    /**
     * Lists the folder ids of selected MailItems in selection order, collapsing only runs of equal
     * ids next to each other. Folders 5, 5, 7, 5 give [5, 7, 5].
     */
    public List<Long> getSelectedFolderIds() {
        final List<Long> ids = new ArrayList<>();
        Long folderId = null;
        for (MailListItem<?> listItem : getAdapter().getSelectedItems()) {
            if (listItem instanceof MailItem) {
                long currentFolderId = ((MailItem<?>) listItem).getFolderId();
                if (folderId != null && folderId == currentFolderId) {
                    continue;
                }
                ids.add(folderId = currentFolderId);
            }
        }
        return ids;
    }

    /**
     * Tri-state from getSelectionState: 1 when every selected mail has send date 0 and is not in
     * the outbox, 0 when none does, and -1 when mixed or nothing is selected.
     */
    int countUnsent() {
        return getSelectionState(new Predicate<MailItem<?>>() {
            @Override
            public boolean test(MailItem<?> message) {
                return message.getSendDate() == 0
                        && !ContextualMailBoxFolder.isOutbox(message.getFolderId());
            }
        });
    }

    /**
     * Same tri-state, applied to mails that are not flagged.
     */
    int countNotFlagged() {
        return getSelectionState(new Predicate<MailItem<?>>() {
            @Override
            public boolean test(MailItem<?> message) {
                return message.isFlagged() == false;
            }
        });
    }

    /**
     * Same tri-state, applied to unread mails.
     */
    int countUnread() {
        return getSelectionState(new Predicate<MailItem<?>>() {
            @Override
            public boolean test(MailItem<?> message) {
                return message.isUnread();
            }
        });
    }

    /**
     * Memoized, so createScrollListener adds the same instance that onPause later removes.
     */
    ToolBarAnimator.ShowRule getShowRule() {
        if (showRule == null) {
            showRule = createShowRule();
        }
        return showRule;
    }

    /**
     * Looks the view up in the whole activity, not in this fragment's layout.
     */
    protected View getCoordinatorLayout() {
        return getActivity().findViewById(com.my.mail.R.id.coordinator_layout);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    protected ThemeToolbarConfiguration getToolbarConfiguration() {
        return toolbarConfigurationResolver.getToolbarConfiguration();
    }

    protected abstract ToolbarManager getToolbarManager();

    @Override
    public void onOpenPaymentRequested(@Nullable Bundle externalExtras) {
        paymentPlatesDelegate.handleExternalExtras(externalExtras);
    }

    /**
     * One-shot listener: on the next pre-draw it removes itself and, if a controller still exists,
     * rebinds all adapter rows. Returning true lets that frame draw.
     */
    protected void refreshOnPreDraw() {
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (controller != null) {
                    getAdapter().notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    @Nullable
    protected TrustedMailsAnalyticsHandler getTrustedMailsAnalyticsHandler() {
        return trustedMailsAnalyticsHandler;
    }

    /**
     * Defers the spinner offset to the container's next pre-draw. The end position is the header
     * offset plus shadow height plus list boundary padding, for example 112 + 4 + 8 = 124 px. The
     * step is skipped if the listener was detached in between.
     */
    void setupHeaderOffset(final ViewGroup container) {
        headerOffsetPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                if (listener == null) {
                    return true;
                }
                swipeRefreshLayout.setProgressViewOffset(false, 0,
                        getHeaderOffset() + getContext().getResources().getDimensionPixelSize(com.my.mail.R.dimen.shadow_height) +
                        getContext().getResources().getDimensionPixelSize(com.my.mail.R.dimen.list_boundary_padding));

                return true;
            }
        };
        container.getViewTreeObserver().addOnPreDrawListener(headerOffsetPreDrawListener);
    }

    public TrustedMailsAnalyticsDelegate getTrustedMailsAnalyticsDelegate() {
        return trustedMailsAnalyticsDelegate;
    }

    public abstract String getTitle(int allCount, int selectedCount);

    /**
     * False before onCreateView and after onDestroyView, when there is no controller.
     */
    public boolean hasSelectedItems() {
        return controller != null && getAdapter().hasSelectedItems();
    }

    /**
     * Needs an adapter set on the RecyclerView; otherwise quick actions are left as they are.
     */
    public void refreshAdapterEvents() {
        if (recyclerView.getAdapter() != null) {
            getAdapterEvents().refreshQuickActions();
        }
    }

    public void notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * In edit mode it refreshes quick actions and swaps in the back icon. Outside edit mode it
     * only invalidates the options menu, which onCreateOptionsMenu then resets.
     */
    public void updateEditModeUi() {
        if (isEditModeActive()) {
            refreshAdapterEvents();
            updateNavigationIcon();
        } else {
            refreshOptionsMenu();
        }
    }

    protected abstract boolean isEditModeSupported();

    @Override
    public void onPaymentMethodSelected(@NotNull PaymentMethod method, @Nullable Bundle extras) {
        paymentPlatesDelegate.startPayment(method, extras);
    }

    protected abstract BaseMessagesController<?> createController(@Nullable Bundle savedInstanceState);

    /**
     * Any of three sources makes edit mode active: the meta-thread tutorial flag, a non-zero
     * selection on a live controller, or a pending saved state whose edit_state flag was true.
     */
    public boolean isEditModeActive() {
        return metaThreadEditTutorial || (controller != null && getAdapter().getSelectedCount() > 0)
                || (pendingState != null && pendingState.getBoolean("edit_state"));
    }

    @NonNull
    protected ToolBarAnimator.ShowRule createShowRule() {
        return new MailsToolBarShowRule();
    }

    /**
     * Compares the folder's total message count with how many items the adapter has loaded; 300
     * against 250 gives true.
     */
    public boolean hasMoreMessages() {
        return getCurrentFolder().getMessagesCount() > getAdapter().getLoadedCount();
    }


    /**
     * Returns "yes" for meta folders and "no" for all others.
     */
    protected String getFolderAnalyticsName() {
        return ContextualMailBoxFolder.isMetaFolder(getFolderId()) ? "yes" : "no";
    }

    protected boolean isSettingEnabled() {
        return BaseSettingsActivity.isSettingsAvailable(getActivity());
    }

    /**
     * Logs the reason only when one is given, tells an EditModeListener activity, then refreshes
     * the edit-mode UI. The selection is not cleared here; callers such as exitEditMode do that
     * first.
     */
    protected void disableEditMode(@Nullable DisablingEditModeReason disablingReason, boolean updatingDataSetAllowed) {
        if (disablingReason != null) {
            logDisablingEditMode(disablingReason);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof EditModeListener) {
            ((EditModeListener) activity).onEditModeChanged(false);
        }
        updateEditModeUi();
    }

    @Override
    public void onMetaThreadSelected(@NonNull MetaThread item, int position) {
        openItem(item, position);
    }

    /**
     * Clears the selection before the tutorial flag and before disabling, so isEditModeActive is
     * false during the UI refresh unless saved state is still pending.
     */
    protected void cancelMetaThreadEdit() {
        getAdapter().clearSelection();
        setMetaThreadEditTutorial(false);
        disableEditMode(DisablingEditModeReason.META_THREAD_CANCEL_EDIT, true);
    }

    @Override
    public void onPaymentSheetShown() {
        paymentPlatesDelegate.hidePlates();
    }

    /**
     * Logs the reason only when one is given, tells an EditModeListener activity that edit mode is
     * on, then refreshes the edit-mode UI.
     */
    protected void enableEditMode(@Nullable EnablingEditModeReason enablingReason, boolean updatingDataSetAllowed) {
        if (enablingReason != null) {
            logEnablingEditMode(enablingReason);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof EditModeListener) {
            EditModeListener listener = (EditModeListener) activity;
            listener.onEditModeChanged(true);
        }
        updateEditModeUi();
    }

    protected final void logDisablingEditMode(DisablingEditModeReason disablingReason) {
        MailAppDependencies.analytics(getContext()).logDisablingEditMode(disablingReason.toString(), getFolderTypeForAnalytics());
    }

    @Override
    public void onPaymentSheetDismissed() {
        paymentPlatesDelegate.showPlates();
    }

    protected final void logEnablingEditMode(EnablingEditModeReason reason) {
        MailAppDependencies.analytics(getContext()).logEnablingEditMode(reason.toString(), getFolderTypeForAnalytics());
    }

    /**
     * Read from the application's data manager each time rather than stored in the fragment.
     */
    public long getFolderId() {
        return dataManager.getCurrentFolderId();
    }

    /**
     * Sets the tutorial flag first, so isEditModeActive is already true when enableEditMode
     * refreshes the UI with nothing selected.
     */
    protected void enableMetaThreadEdit() {
        setMetaThreadEditTutorial(true);
        enableEditMode(EnablingEditModeReason.META_THREAD_EDIT, true);
    }

    /**
     * Applies any parked header and hooks the pre-draw listener that pushes the header offset. It
     * sets the selection listener when the adapter is a CommonMailListAdapter, registers for quick
     * actions, and restores adapter-event state when saved state is pending. detachListeners
     * undoes the pre-draw and quick-action registrations.
     */
    protected void attachListeners() {
        setHeaderInfo(pendingHeaderInfo);
        recyclerView.getViewTreeObserver().addOnPreDrawListener(controllerPreDrawListener);
        if (getAdapter() instanceof CommonMailListAdapter) {
            ((CommonMailListAdapter) getAdapter()).setSelectionListener(this);
        }
        getAdapterEvents().addQuickActionsListener(this);
        if (pendingState != null) {
            getAdapterEvents().restoreState(pendingState);
        }
    }

    protected void detachListeners(@NotNull BaseMessagesController controller) {
        recyclerView.getViewTreeObserver().removeOnPreDrawListener(controllerPreDrawListener);
        getAdapterEvents().removeQuickActionsListener(this);
    }

    /**
     * Goes through the controller, so calling it with no controller throws NullPointerException.
     */
    @NotNull
    public BaseMailMessagesAdapter<?> getAdapter() {
        return getController().getAdapter();
    }

    public BaseMailMessagesAdapter<?> getMessagesAdapter() {
        return getAdapter();
    }

    @Override
    public void onItemClick(MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>> holder) {
        openItem(holder.getItem(), holder.getRelativePosition());
    }

    protected AdapterEventsService getAdapterEvents() {
        return (AdapterEventsService) getController().getAdapterWrapper().getAdapterEventsService();
    }

    /**
     * Scans every adapter item, unlike MsgIdsGetter, which sees only attached rows. Each id string
     * comes from getId().toString().
     */
    List<String> getUnreadMailIds() {
        final List<MailListItem<?>> items = getAdapter().getItems();
        final List<String> unreadIds = new ArrayList<>(items.size());
        for (MailListItem<?> item : items) {
            if (item instanceof MailItem) {
                final MailItem<?> mailItem = (MailItem<?>) item;
                if (mailItem.isUnread()) {
                    unreadIds.add(item.getId().toString());
                }
            }
        }
        return unreadIds;
    }


    protected BaseMessagesController<?> getController() {
        return controller;
    }

    /**
     * Builds a single-mail editor factory and undo text sized to its count, then passes both with
     * the current folder to the action handler. The quick-action session is marked as acted on.
     */
    protected void archiveMail(String id) {
        final EditorFactory editorFactory = getEditModeController().createEditorFactory(Collections.singletonList(id));
        final UndoStringProvider stringProvider = getEditModeController().createUndoStringProvider(editorFactory.getCount());
        delegate.getActionHandler().archive(editorFactory, stringProvider, getFolderId());
        quickActionsObserver.onActionPerformed();
    }

    /**
     * Ignored when no view exists. Google Pay results go to the payment plates delegate and return
     * without reaching super. For RESULT_OK the selection is cleared, entity actions are forwarded
     * to the activity as a dialog result, and a move-dialog result feeds trusted-mail analytics.
     */
    @Override
    public void onMailResult(RequestCode requestCode, int resultCode, Intent data) {
        if (rootView == null) {
            return;
        }
        if (requestCode == RequestCode.GOOGLE_PAY) {
            paymentPlatesDelegate.handlePaymentResult(resultCode, data);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (isEditModeActive()) {
                getAdapter().clearSelection();
            }
            EntityAction action = EntityAction.from(requestCode);
            if (action != null) {
                ResultReceiverDialog.DialogResultReceiver receiver = (ResultReceiverDialog.DialogResultReceiver) getActivity();
                if (receiver == null) {
                    // A null activity means the fragment is detached. The exception carries the
                    // metadata list from the result intent.
                    throw new NonAttachableFragmentException(data.getStringArrayListExtra("state_meta_data_key"));
                }
                receiver.onDialogResult(requestCode, resultCode, data);
                // Only move, spam and archive are logged as ending edit mode through an action.
                if (action == EntityAction.MOVE
                        || action == EntityAction.SPAM
                        || action == EntityAction.ARCHIVE) {
                    logDisablingEditMode(DisablingEditModeReason.ACTION_PERFORMED);
                }
            }
            if (requestCode == RequestCode.MOVE_DIALOG && data != null && trustedMailsAnalyticsDelegate != null) {
                // -1 is the default when the extra is absent, so only ids of 0 and above are used.
                long folderId = data.getLongExtra("folder_id", -1L);
                if (folderId > -1) {
                    Serializable editorFactory = data.getSerializableExtra("editor_factory");
                    if (editorFactory instanceof EditorFactory) {
                        List<String> mailIds = ((EditorFactory) editorFactory).getMailsIds();
                        trustedMailsAnalyticsDelegate.onMailsMoved(getAdapter().getItems(), mailIds, folderId);
                    }
                }
            }
        }
        super.onMailResult(requestCode, resultCode, data);
    }

    /**
     * Created once. When the toolbar is present, it is tagged with the drawable under
     * toolbar_counter_drawable_tag.
     */
    @Override
    public CounterDrawable resolveDrawable() {
        if (mCounterDrawable == null) {
            mCounterDrawable = createCounterDrawable();
            Activity activity = getActivity();
            final Toolbar toolbar = activity == null ? null : (Toolbar) activity.findViewById(com.my.mail.R.id.toolbar);
            if (toolbar != null) {
                toolbar.setTag(com.my.mail.R.id.toolbar_counter_drawable_tag, mCounterDrawable);
            }
        }
        return mCounterDrawable;
    }

    protected void deleteMail(String id) {
        final EditorFactory editorFactory = getEditModeController().createEditorFactory(Collections.singletonList(id));
        final UndoStringProvider stringProvider = getEditModeController().createUndoStringProvider(editorFactory.getCount());
        delegate.getActionHandler().delete(editorFactory, stringProvider);
        quickActionsObserver.onActionPerformed();
    }

    @Override
    public void onSelectionModeChanged(boolean isSelectionModeOn) {
    }

    /**
     * Queries the data manager on every call with an access holder built from the current access
     * state. Callers such as getFolderName and getFolderTypeForAnalytics handle a null result.
     */
    protected MailBoxFolder getCurrentFolder() {
        return dataManager.getFolder(new AccessCallBackHolder(getAccessProcessorState(), null), getFolderId());
    }

    /**
     * Runs the mark through the action handler with markListener, so a failure shows the operation
     * error.
     */
    protected void markMail(MarkOperation markMethod, String id) {
        getDelegate().getActionHandler().mark(getEditModeController().createEditorFactory(Collections.singletonList(id)), markMethod, markListener);
        quickActionsObserver.onActionPerformed();
    }

    @Override
    public void onAttach(Activity activity) {
        toolbarConfigurationResolver = CastUtils.cast(activity, ToolbarConfigurationResolver.class);
        super.onAttach(activity);
        dataManager = ((MailApplication) activity.getApplicationContext()).getDataManager();
        msgIdsGetter = new MsgIdsGetter();
        listener = CastUtils.cast(activity, MailsFragmentListener.class);
        analytics = new MailsListAnalytics(activity);
        Configuration config = ConfigurationRepository.getRepository(requireContext()).getConfiguration();
        Configuration.TrustedMailConfig trustedMailConfig = config.getTrustedMailConfig();
        if (trustedMailConfig != null && trustedMailConfig.isEnabled()) {
            trustedMailsAnalyticsDelegate =
                    new TrustedMailsAnalyticsDelegate(getContext().getApplicationContext());
            trustedMailsAnalyticsHandler =
                    new TrustedMailsAnalyticsHandler(requireContext().getApplicationContext());
            analytics.setTrustedMailsHandler(trustedMailsAnalyticsHandler);
        }
        prefetchDelayConfig = config.getPrefetcherDelayConfig();
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(
                this,
                requireActivity(),
                InteractorObtainers.from(this),
                getInteractorAccessor(activity),
                authOperationExecutor
        );
    }

    /**
     * Returns true to consume back while leaving edit mode; false lets the host handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (isEditModeActive()) {
            logDisablingEditMode(DisablingEditModeReason.SYSTEM_BACK_BUTTON);
            exitEditMode();
            return true;
        }
        return false;
    }

    /**
     * The folders watcher is built here and gets its controller in initController and null in
     * onDestroy, so it spans several views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        foldersWatcher = new FoldersWatcher(
                new ViewModelObtainer(this, this, null),
                ConfigurationRepository.getRepository(
                        requireContext()
                ).getConfiguration().getFoldersConfig(),
                getInteractorAccessor(requireActivity())
        );
    }

    /**
     * Inflates the edit menu in edit mode; otherwise the edit-mode controller resets the options
     * menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isEditModeActive()) {
            getEditModeController().inflateEditMenu(menu, inflater);
        } else {
            getEditModeController().resetOptionsMenu();
        }
    }

    /**
     * Builds the list with fixed size, no change or predictive animations, no overscroll and the
     * header-inset decoration. The view fields must be set before initController, because the
     * controller and its listeners use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), parent, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.my.mail.R.id.swipe);
        Context context = parent.getContext();
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, com.my.mail.R.color.swipe1),
                ContextCompat.getColor(context, com.my.mail.R.color.swipe2),
                ContextCompat.getColor(context, com.my.mail.R.color.swipe3),
                ContextCompat.getColor(context, com.my.mail.R.color.swipe4)
        );
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(context, com.my.mail.R.color.bg_popup)
        );
        recyclerView = rootView.findViewById(com.my.mail.R.id.recycler_view);
        log.d("onCreateView , mRecyclerView = " + recyclerView);
        recyclerView.setHasFixedSize(true);
        SimpleItemAnimator itemAnimator = new SimpleAnimation();
        // With change animations off, rebinding a row, for example after a selection change,
        // updates it in place without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.addItemDecoration(itemDecoration);
        layoutManager =
                new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean supportsPredictiveItemAnimations() {
                        return false;
                    }
                };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((MailList)recyclerView).setQaEnableInfo(qaEnableInfo);
        // Creates the controller now, with the recycler view, layout manager and decoration
        // already in place.
        initController(savedInstanceState);
        this.container = parent;
        getDelegate().onCreateView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // detach from observed controller
        if (foldersWatcher != null) {
            foldersWatcher.setController(null);
        }
        super.onDestroy();
    }

    /**
     * Unregisters the header-offset listener in case it never fired, drops container and releases
     * the controller. The next view builds a new controller.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        container.getViewTreeObserver().removeOnPreDrawListener(headerOffsetPreDrawListener);
        container = null;
        releaseController();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Edit-mode menu items go to the edit-mode controller first. If it handles the item and edit
     * mode has ended, the exit is logged as unselect-all for the select-all item and as an action
     * otherwise. Home exits edit mode or is forwarded to the listener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isEditModeActive() && getEditModeController().handleMenuItem(item, getDelegate().getActionHandler())) {
            boolean exitedEditMode = !isEditModeActive();
            if (exitedEditMode) {
                if (item.getItemId() == com.my.mail.R.id.toolbar_action_select_all) {
                    logDisablingEditMode(DisablingEditModeReason.TOOLBAR_UNSELECT_ALL);
                } else {
                    logDisablingEditMode(DisablingEditModeReason.ACTION_PERFORMED);
                }
            }
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            if (isEditModeActive()) {
                logDisablingEditMode(DisablingEditModeReason.SOFT_BACK_BUTTON);
                exitEditMode();
            } else {
                listener.onHomePressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the show rule and scroll listener that onResume added, and cancels any pending
     * snippet prefetch so it cannot run while paused.
     */
    @Override
    public void onPause() {
        ToolbarAnimatorFactory toolbarAnimatorFactory = (ToolbarAnimatorFactory) getActivity();
        toolbarAnimatorFactory.getScrollListenerDelegate().removeShowRule(getShowRule());
        if (scrollListener != null) {
            scrollListener.cancelPrefetch();
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (isEditModeActive()) {
            getEditModeController().prepareMenu(menu);
        }
    }

    /**
     * Pairs with onPause by attaching a new scroll listener and show rule each time. It also
     * schedules a one-shot full rebind and stops the mail-list and folder-load performance traces.
     */
    @Override
    public void onResume() {
        super.onResume();
        getController().onResume();
        scrollListener = createScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
        refreshOnPreDraw();
        setMenuVisibility(true);
        PerformanceMonitor monitor = PerformanceMonitor.getInstance(controller.getContext());
        monitor.getMailListTrace().stop();
        monitor.getFolderLoadTrace().stop();
    }

    /**
     * The keys written here are read back in onViewCreated and restoreSelectionState. Thread state
     * is saved only for a ThreadMessagesController.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("edit_state", isEditModeActive());
        outState.putBoolean("extra_meta_thread_edit_tutorial", metaThreadEditTutorial);
        outState.putBoolean("edit_state_select_all", getAdapter().isSelectAll());
        outState.putBoolean("real_edit_state_select_all", getAdapter().isRealSelectAll());
        outState.putSerializable("extra_selected_state", getController().getAdapter().getStateList());
        BaseMessagesController<?> controller = getController();
        if (controller instanceof ThreadMessagesController) {
            ((ThreadMessagesController) controller).getThreadStateHolder().saveState(outState);
        }
        getAdapterEvents().saveState(outState);
        analytics.saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getController().onStart();
    }

    /**
     * Runs after onCreateView, so the controller already exists. It restores saved state into
     * pendingState, the adapter selection and analytics. It then aligns the activity and the UI by
     * enabling or disabling edit mode from the tutorial flag or selection count.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            pendingState = savedInstanceState;
            setMetaThreadEditTutorial(savedInstanceState.getBoolean("extra_meta_thread_edit_tutorial"));
            restoreSelectionState();
            analytics.restoreState(savedInstanceState);
            BaseMessagesController<?> controller = getController();
            if (controller instanceof ThreadMessagesController) {
                ((ThreadMessagesController) controller).getThreadStateHolder().restoreState(savedInstanceState);
            }
        }
        if (metaThreadEditTutorial || getController().getAdapter().getSelectedCount() > 0) {
            enableEditMode(null, true);
        } else {
            disableEditMode(null, true);
        }
    }

    @Override
    public void onThreadRepresentationSelected(@NonNull MailThreadRepresentation item, int position) {
        openItem(item, position);
    }

    public CommonDataManager getDataManager() {
        return dataManager;
    }

    protected void markNotSpam(String id) {
        final EditorFactory editorFactory = getEditModeController().createEditorFactory(Collections.singletonList(id));
        final UndoStringProvider stringProvider = getEditModeController().createUndoStringProvider(editorFactory.getCount());
        getDelegate().getActionHandler().markNoSpam(editorFactory, stringProvider);
        quickActionsObserver.onActionPerformed();
    }

    protected EditModeController getEditModeController() {
        return getController().getEditModeController();
    }

    protected void markSpam(String id) {
        final EditorFactory editorFactory = getEditModeController().createEditorFactory(Collections.singletonList(id));
        final UndoStringProvider stringProvider = getEditModeController().createUndoStringProvider(editorFactory.getCount());
        getDelegate().getActionHandler().markSpam(editorFactory, stringProvider);
        quickActionsObserver.onActionPerformed();
    }

    /**
     * Comes from the listener, so it must not run after onDetach.
     */
    protected int getHeaderOffset() {
        return listener.getHeaderOffset();
    }

    /**
     * The source folder given to the handler is the edit-mode controller's common folder for this
     * single id.
     */
    protected void moveMail(String id, long fromFolderId) {
        final EditorFactory editorFactory = getEditModeController().createEditorFactory(Collections.singletonList(id));
        UndoStringProvider stringProvider = getEditModeController().createUndoStringProvider(editorFactory.getCount());
        long srcFolderId = getEditModeController().getCommonFolderId(Collections.singletonList(id));
        getDelegate().getActionHandler().move(srcFolderId, editorFactory, stringProvider);
        quickActionsObserver.onActionPerformed();
    }

    /**
     * A system folder yields its id as text, so id 3 gives "3"; a user folder yields "user", and
     * no folder yields "null".
     */
    protected String getFolderTypeForAnalytics() {
        MailBoxFolder folder = getCurrentFolder();
        return folder != null ? (folder.isSystem() ? String.valueOf(folder.getId()) : "user") : "null";
    }

    /**
     * Moves the mail from the current folder to trash through the action handler, with undo text
     * for one mail.
     */
    protected void moveMailToTrash(String id) {
        final EditorFactory editorFactory = getEditModeController().createEditorFactory(Collections.singletonList(id));
        final UndoStringProvider stringProvider = getEditModeController().createUndoStringProvider(editorFactory.getCount());
        delegate.getActionHandler().moveToTrash(Collections.emptyList(), getFolderId(), editorFactory, stringProvider);
        quickActionsObserver.onActionPerformed();
    }

    protected String getFolderName() {
        final ContextualMailBoxFolder folder = (ContextualMailBoxFolder) getCurrentFolder();
        return folder != null ? folder.getName(getActivity()) : null;
    }

    /**
     * Select-all takes precedence over plain edit-mode selection, and the real select-all flag is
     * restored either way. pendingState is dropped only when the adapter reports a mode change,
     * after a full rebind; otherwise it stays and keeps feeding isEditModeActive.
     */
    protected void restoreSelectionState() {
        if (pendingState != null) {
            boolean selectAll = pendingState.getBoolean("edit_state_select_all");
            boolean realSelectAll = pendingState.getBoolean("real_edit_state_select_all");
            boolean editMode = pendingState.getBoolean("edit_state");
            BaseMailMessagesAdapter.StateList savedSelection = (BaseMailMessagesAdapter.StateList)
                    pendingState.getSerializable("extra_selected_state");
            BaseMailMessagesAdapter<?> adapter = getAdapter();
            boolean modeChanged = false;
            if (selectAll) {
                modeChanged = adapter.restoreSelectAll(savedSelection);
            } else if (editMode) {
                modeChanged = adapter.restoreSelection(savedSelection);
            }
            adapter.setRealSelectAll(realSelectAll);
            if (modeChanged) {
                getAdapter().notifyDataSetChanged();
                pendingState = null;
            }
        }
    }

    /**
     * Only real select-all yields a folder, and that folder is the current one.
     */
    protected List<MailBoxFolder> getSelectedFolders() {
        if (getAdapter().isRealSelectAll()) {
            return Collections.singletonList(getCurrentFolder());
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Updates the counter drawable and also stores the raw value on the toolbar under the counter
     * tag.
     */
    protected void setCounter(long value) {
        resolveDrawable().setCount(value);
        Activity activity = getActivity();
        final Toolbar toolbar = activity == null ?
                null : (Toolbar) activity.findViewById(com.my.mail.R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTag(com.my.mail.R.id.counter, value);
        }
    }

    /**
     * Drives edit mode from selection counts. Any drop while real select-all is on clears that
     * flag, as in 50 to 49. Going from 0 to non-zero enters edit mode, and avatar taps and long
     * clicks log their reason unless the meta-thread tutorial is on. Going to 0 leaves edit mode
     * and clears the tutorial flag. The controller always gets the new count.
     */
    @Override
    public void onItemSelectionChanged(int previousCount, int newCount, @NonNull SelectionChangedReason reason,
                                       boolean updatingDataSetAllowed) {
        if (previousCount - newCount > 0 && isAllSelectedInEditMode()) {
            getAdapter().updateRealSelectAll(false);
        }
        if (previousCount == 0 && newCount != 0) {
            enterEditModeForList(updatingDataSetAllowed);
            if (!metaThreadEditTutorial) {
                switch (reason) {
                    case AVATAR_CLICK:
                        logEnablingEditMode(EnablingEditModeReason.AVATAR_TAP);
                        TutorialManager.getInstance(getContext()).onUserInteraction();
                        break;
                    case LONG_ITEM_CLICK:
                        logEnablingEditMode(EnablingEditModeReason.LONG_ITEM_CLICK);
                        TutorialManager.getInstance(getContext()).onUserInteraction();
                        break;
                }
            }
        } else if (previousCount != 0 && newCount == 0) {
            setMetaThreadEditTutorial(false);
            disableEditMode(null, updatingDataSetAllowed);
            // Only reasons whose ordinal is 1, 2 or 3 are logged as a last-item click; any other
            // reason logs nothing here.
            switch (reason.ordinal()) {
                case 1:
                case 2:
                case 3:
                    logDisablingEditMode(DisablingEditModeReason.LAST_ITEM_CLICK);
                    break;
                default:
                    break;
            }
        }
        getController().onSelectedCountChanged(newCount);
    }

    public MailAbstractFragmentDelegate getDelegate() {
        return delegate;
    }

    protected void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(getPullToRefreshListener());
    }

    public GoToActionAnalyticTracker getGoToActionTracker() {
        return goToActionAnalyticTracker;
    }

    /**
     * Before a controller exists, the header is parked for attachListeners. Afterwards it is
     * applied, or replaced by null when the activity disables header selection.
     */
    public void setHeaderInfo(HeaderInfo headerInfo) {
        if (controller == null) {
            pendingHeaderInfo = headerInfo;
        } else {
            pendingHeaderInfo = null;
            controller.getAdapter().setSelectedHeader(isHeaderInfoAllowed() ? headerInfo : null);
        }
    }

    protected MailsListAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * Casts the activity, so it must implement SetTagInterface.
     */
    public void setToolbarTag(String toolBarTag) {
        ((SetTagInterface) getActivity()).setToolbarTag(toolBarTag);
    }

    @Override
    public void onOpenPaymentInfoRequested(@Nullable Bundle externalExtras) {
        paymentPlatesDelegate.handleExternalExtras(externalExtras);
    }

    /**
     * Forwards the event to a listening activity, then closes the observer session, which may
     * report a close without action.
     */
    @Override
    public void onQuickActionHidden(QuickActionsAdapter.QaHolder holder) {
        final Activity activity = getActivity();
        if (activity instanceof AdapterEventsService.QuickActionsListener) {
            ((AdapterEventsService.QuickActionsListener) activity).onQuickActionHidden(holder);
        }
        quickActionsObserver.onClosed();
    }

    public MailsFragmentListener getListener() {
        return listener;
    }

    protected abstract void updateToolbarForFolder(@Nullable MailBoxFolder mailBoxFolder);

    /**
     * Wraps the header in a GetMessageEvent for this fragment, with false as its last argument,
     * and sends it to the listener.
     */
    private class OpenItemActionImpl implements OpenItemAction {
        @Override
        public void open(@NonNull HeaderInfo headerInfo) {
            MailViewFragment.GetMessageEvent event = new MailViewFragment.GetMessageEvent(MailsAbstractFragment.this, headerInfo, false);
            listener.onMessageEvent(event);
        }
    }

    /**
     * Both getMessage and toString append the metadata list from the result intent.
     */
    private static class NonAttachableFragmentException extends IllegalStateException {

        private static final long serialVersionUID = -1787818555918605528L;

        @NotNull
        private final List<String> mMetaData;

        private NonAttachableFragmentException(@NotNull List<String> metaData) {
            mMetaData = metaData;
        }

        @Override
        public String getMessage() {
            return toString();
        }

        @Override
        public String toString() {
            return super.toString() + " MetaData : " + Arrays.toString(mMetaData.toArray());
        }
    }

    /**
     * Allows the toolbar to show on scroll only outside edit mode, and only when the list is
     * neither at its top nor at its bottom.
     */
    public class MailsToolBarShowRule implements ToolBarAnimator.ShowRule {

        @Override
        public boolean isShowAllowed() {
            return !isEditModeActive() && !isAtTop(recyclerView) && !isAtBottom(recyclerView);
        }

        /**
         * True when the last attached child holds the adapter's last position and that position's
         * view type is nonzero.
         */
        public boolean isAtBottom(RecyclerView recyclerView) {
            // isLast - последний элемент списка
            View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            boolean isLast = (lastView != null)
                    && (recyclerView.getChildViewHolder(lastView).getPosition() == recyclerView.getAdapter().getItemCount() - 1);
            int viewType = recyclerView.getAdapter().getItemViewType(recyclerView.getAdapter().getItemCount() - 1);
            return isLast && viewType != 0;
        }

        public boolean isAtTop(RecyclerView recyclerView) {
            // проверяет, если список пуст или первый элемент списка - первый в принципе. То есть список не пролистан
            View firstView = recyclerView.getChildAt(0);
            return recyclerView.getAdapter().getItemCount() == 0 || firstView == null ||
                    recyclerView.getChildViewHolder(firstView).getPosition() == 0;
        }
    }

    /**
     * Adds snippet prefetching and quick-action refresh on top of the toolbar animator's scroll
     * handling.
     */
    private class RecyclerViewOnScrollListener extends ToolBarAnimatorImpl.RecyclerViewOnScrollListener {
        private DelayedSnippetsPrefetch prefetchTask;


        RecyclerViewOnScrollListener(Context context, ToolBarAnimator.InnerScrollListenerDelegate toolBarAnimatorScrollListener) {
            super(context, toolBarAnimatorScrollListener);
        }

        /**
         * Cancels any pending task, so at most one prefetch waits; the delay is looked up for the
         * current folder.
         */
        private void schedulePrefetch(RecyclerView recyclerView) {
            cancelPrefetch();
            prefetchTask = new DelayedSnippetsPrefetch();
            long delay = prefetchDelayConfig.getDelay(getFolderId());
            recyclerView.postDelayed(prefetchTask, delay);
        }


        /**
         * Checks the fragment's recycler view, which still exists when onPause calls this.
         */
        void cancelPrefetch() {
            if (getRecyclerView() != null && prefetchTask != null) {
                getRecyclerView().removeCallbacks(prefetchTask);
            }
        }

        /**
         * Idle schedules a prefetch; any other state cancels it and refreshes quick actions.
         * Scroll analytics get every state change while an adapter is set.
         */
        @Override
        public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (recyclerView.getAdapter() != null) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    schedulePrefetch(recyclerView);
                else {
                    cancelPrefetch();
                    refreshAdapterEvents();
                }
                analytics.onScrollStateChanged(recyclerView, getAdapter());
            }
        }
    }

    /**
     * Insets only the adapter's first position by the header offset; every other row gets zero top
     * and bottom insets.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildViewHolder(view).getPosition() == 0) {
                outRect.top = getHeaderOffset();
                outRect.bottom = 0;
            } else {
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }
    };

    /**
     * Before each frame of the recycler view, pushes the listener's header offset into the current
     * controller. The field is read into a local because the controller can be released. It always
     * returns true, so drawing continues.
     */
    private ViewTreeObserver.OnPreDrawListener controllerPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            BaseMessagesController currentController = controller;
            if (currentController != null) {
                currentController.setHeaderOffset(getHeaderOffset());
            }
            return true;
        }
    };

    /**
     * Runs moveMail for its id.
     */
    public final class MoveAction extends MailItemAction {

        private final long fromFolderId;

        public MoveAction(String msgId, long fromFolderId) {
            super(msgId);
            this.fromFolderId = fromFolderId;
        }

        @Override
        public void performAction(String id) {
            moveMail(id, fromFolderId);
        }
    }

    /**
     * Trusted and official mail analytics fire only for UNREAD_SET and UNREAD_UNSET, with the last
     * argument true for UNREAD_SET.
     */
    public class MarkMailAction extends MailItemAction {

        private final MarkOperation markOperation;

        public MarkMailAction(MarkOperation markMethod, String msgId) {
            super(msgId);
            markOperation = markMethod;
        }


        @Override
        public void performAction(String id) {
            markMail(markOperation, id);
        }

        @Override
        public void onOfficialMailClick(String id) {
            if (markOperation == MarkOperation.UNREAD_SET
                    || markOperation == MarkOperation.UNREAD_UNSET) {
                MailAppDependencies.analytics(getContext()).onOfficialMailClickMarkRead(
                        false,
                        id,
                        markOperation == MarkOperation.UNREAD_SET
                );
            }
        }

        @Override
        public void onTrustedMailClick(String id) {
            if (markOperation == MarkOperation.UNREAD_SET
                    || markOperation == MarkOperation.UNREAD_UNSET) {
                MailAppDependencies.analytics(getContext()).onTrustedMailClickMarkRead(
                        false,
                        id,
                        markOperation == MarkOperation.UNREAD_SET
                );
            }
        }
    }

    /**
     * Archives through archiveMail and sends archive analytics for trusted and official mail.
     */
    public class ArchiveAction extends MailItemAction {

        public ArchiveAction(String msgId) {
            super(msgId);
        }

        @Override
        public void performAction(String id) {
            archiveMail(id);
        }

        @Override
        public void onOfficialMailClick(String id) {
            MailAppDependencies.analytics(getContext()).onOfficialMailClickArchive(false, id);
        }

        @Override
        public void onTrustedMailClick(String id) {
            MailAppDependencies.analytics(getContext()).onTrustedMailClickArchive(false, id);
        }
    }

    /**
     * Sends delete analytics for trusted and official mail before performAction runs.
     */
    public final class TrashAction extends MailItemAction {

        public TrashAction(String msgId) {
            super(msgId);
        }

        @Override
        public void onOfficialMailClick(String id) {
            MailAppDependencies.analytics(getContext()).onOfficialMailClickDelete(false, id);
        }

        @Override
        public void onTrustedMailClick(String id) {
            MailAppDependencies.analytics(getContext()).onTrustedMailClickDelete(false, id);
        }

        @Override
        public void performAction(String id) {
            // Inside the trash folder the mail is deleted; in any other folder it is moved to
            // trash.
            if (FolderMatcher.isTrashFolder(getFolderId())) {
                deleteMail(id);
            } else {
                moveMailToTrash(id);
            }
        }
    }

    /**
     * Marks the mail as spam through markSpam when clicked.
     */
    public class SpamAction extends MailItemAction {

        public SpamAction(String msgId) {
            super(msgId);
        }

        @Override
        public void performAction(String id) {
            markSpam(id);
        }

        @Override
        public void onOfficialMailClick(String id) {
            MailAppDependencies.analytics(getContext()).onOfficialMailClickSpam(false, id);
        }

        @Override
        public void onTrustedMailClick(String id) {
            MailAppDependencies.analytics(getContext()).onOfficialMailClickSpam(false, id);
        }

    }

    /**
     * The private constructor is still reachable from actionsFactory, because both are declared
     * inside this class.
     */
    public class NoSpamAction extends MailItemAction {

        private NoSpamAction(String msgId) {
            super(msgId);
        }

        @Override
        public void performAction(String id) {
            markNotSpam(id);
        }

    }

    /**
     * Ignores the id and opens a QuickActionDialog in the bottom sheet container. It is added to
     * the back stack, so back removes it.
     */
    public class OptionAction extends MailItemAction {

        public OptionAction(String msgId) {
            super(msgId);
        }

        @Override
        public void performAction(String id) {
            FragmentActivity activity = requireActivity();
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .add(com.my.mail.R.id.bottom_sheet_container, QuickActionDialog.newInstance(false), null)
                    .commit();
        }
    }

    /**
     * Ignores the id and shows the disable-action notice through AppReporter.
     */
    public class DisableAction extends MailItemAction {

        public DisableAction(String msgId) {
            super(msgId);
        }

        @Override
        public void performAction(String id) {
            AppReporter
                    .get(requireContext())
                    .createBuilder()
                    .setTextResource(com.my.mail.R.string.disable_action_notification)
                    .show();
        }
    }

    /**
     * Click listener bound to one mail id; a null id is rejected when the action is constructed.
     */
    public abstract class MailItemAction implements View.OnClickListener {

        private String mailId;

        public MailItemAction(String mailId) {
            if (mailId == null) {
                throw new IllegalArgumentException("mailId is empty");
            }
            this.mailId = mailId;
        }

        private MailItem getMailItem() {
            return MailsAbstractFragment.this.getController().getAdapter().findItem(MailItem.class, mailId);
        }

        public abstract void performAction(String id);

        /**
         * Looks the mail up in the current adapter, and if it is gone the click does nothing. When
         * the trusted-mail config is enabled, a trusted mail fires onTrustedMailClick, or else an
         * official one fires onOfficialMailClick. performAction then runs.
         */
        @Override
        public void onClick(View v) {
            final MailItem mailItem = getMailItem();
            if (mailItem != null) {
                Configuration configuration = ConfigurationRepository.getRepository(getContext()).getConfiguration();
                if (configuration.getTrustedMailConfig() != null && configuration.getTrustedMailConfig().isEnabled()) {
                    if (mailItem.isTrustedMail()) {
                        onTrustedMailClick(mailId);
                    } else if (mailItem.isOfficialMail()) {
                        onOfficialMailClick(mailId);
                    }
                }
                performAction(mailId);
            }
        }

        /**
         * Analytics hooks that do nothing by default; subclasses override them.
         */
        public void onOfficialMailClick(String id) {

        }

        public void onTrustedMailClick(String id) {

        }
    }

    MailsActionsFactory getActionsFactory() {
        return actionsFactory;
    }

    /**
     * Asks the subclass for the title text, then invalidates the menu so edit items reflect the
     * new counts.
     */
    protected void updateTitle(int allCount, int selectedCount) {
        setActionBarTitle(getTitle(allCount, selectedCount));
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Maps each factory call to one of the inner action types. Archive and trash actions read the
     * folder from getFolderId when they run.
     */
    private final MailsActionsFactory actionsFactory = new MailsActionsFactory() {

        @Override
        public View.OnClickListener createDisableAction(String msgId) {
            return new DisableAction(msgId);
        }

        @Override
        public MailItemAction createFlagMarkAction(MarkOperation markMethod, String msg) {
            return new MarkMailAction(markMethod, msg);
        }

        @Override
        public MailItemAction createMoveAction(String msg, long fromFolderId) {
            return new MoveAction(msg, fromFolderId);
        }

        @Override
        public MailItemAction createNoSpamAction(String msg) {
            return new NoSpamAction(msg);
        }

        @Override
        public MailItemAction createOptionAction(String msg) {
            return new OptionAction(msg);
        }

        @Override
        public MailItemAction createSpamAction(String msg) {
            return new SpamAction(msg);
        }

        @Override
        public MailItemAction createArchiveAction(String msg, long folderId) {
            return new ArchiveAction(msg);
        }

        @Override
        public MailItemAction createTrashAction(String msg, long folderId) {
            return new TrashAction(msg);
        }

        @Override
        public MailItemAction createReadMarkAction(MarkOperation markMethod, String msg) {
            return new MarkMailAction(markMethod, msg);
        }
    };

    /**
     * A mark applied from the edit mode that failed is reported like any failed operation.
     */
    public EditViewModel.OperationCallback getOperationCallback() {
        return markListener;
    }

    /**
     * True while the list is being refreshed.
     */
    public boolean isListBusy() {
        // Checks the layout for null, so this is false before onCreateView.
        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }
}
