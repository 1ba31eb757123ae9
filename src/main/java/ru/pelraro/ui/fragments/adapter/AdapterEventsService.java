/*
 * Acts as a hub for adapter events: components register in typed listener lists, and each notify
 * or dispatch method calls every listener in one list, in the order added, passing its arguments
 * through unchanged. The service stores no event values, so the caller decides when each event
 * fires. After clearListeners nothing is notified until components register again. A nested
 * prefetcher listens for visibility changes and resets banners ahead of the scroll position.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ads.ui.folder.BannerActionListener;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerDismissListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.mailbox.BannerActionsFactory;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.log.Log;

public class AdapterEventsService {
    /**
     * Holds quick-action adapters rather than listeners; refreshQuickActions closes the open item
     * in each.
     */
    private final List<QuickActionsAdapter> quickActionsAdapters = new ArrayList<>();
    private final List<OnChangeItemsVisibilityListener> visibilityListeners = new ArrayList<>();
    private final List<OnBannerDismissListener> bannerDismissListeners = new ArrayList<>();
    private final List<OnEditModeStateChangedListener> editModeListeners = new ArrayList<>();
    private final List<OnResetListener> resetListeners = new ArrayList<>();
    private final List<OnSetupListener> setupListeners = new ArrayList<>();
    private final List<OnSetupBannerActionsFactoryListener> bannerActionsFactoryListeners = new ArrayList<>();
    private final List<OnSetupBannerActionsListener> bannerActionsListeners = new ArrayList<>();
    private final List<OnSetupItemClickListener> setupItemClickListeners = new ArrayList<>();
    private final List<QuickActionsListener> quickActionsListeners = new ArrayList<>();

    private final List<OnSaveStateListener> saveStateListeners = new ArrayList<>();
    private final List<OnActivityResultListener> activityResultListeners = new ArrayList<>();
    private final List<OnActivityResumedListener> activityResumedListeners = new ArrayList<>();
    private final List<OnMailItemsAppearedListener> mailItemsAppearedListeners = new ArrayList<>();


    /**
     * Loops use the list's fail-fast iterator, so a listener that adds or removes entries in the
     * same list during the call triggers a ConcurrentModificationException.
     */
    public void notifyEditModeChanged(boolean isEditMode, boolean isUpdateAllowed) {
        for (OnEditModeStateChangedListener editModeListener : editModeListeners) {
            editModeListener.onEditModeStateChanged(isEditMode, isUpdateAllowed);
        }
    }

    /**
     * The click listener is handed on and not kept, so setup listeners added later never receive
     * it.
     */
    public void notifySetupItemClick(OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener) {
        for (OnSetupItemClickListener setupItemClickListener : setupItemClickListeners) {
            setupItemClickListener.onSetupItemClicked(clickListener);
        }
    }

    public void notifySetupContent(BannersContent bannersContent) {
        for (OnSetupListener setupListener : setupListeners) {
            setupListener.onSetup(bannersContent);
        }
    }

    /**
     * mailItemsAppearedListeners and bannerActionsListeners are among the lists cleared here.
     */
    public void clearListeners() {
        visibilityListeners.clear();
        quickActionsAdapters.clear();
        bannerDismissListeners.clear();
        editModeListeners.clear();
        setupListeners.clear();
        resetListeners.clear();
        bannerActionsFactoryListeners.clear();
        setupItemClickListeners.clear();
        quickActionsListeners.clear();
        saveStateListeners.clear();
        activityResultListeners.clear();
        activityResumedListeners.clear();
        mailItemsAppearedListeners.clear();
        bannerActionsListeners.clear();
    }

    /**
     * Quick-action listeners are the only kind that can be removed singly; remove drops the first
     * matching entry and does nothing if it is absent.
     */
    public void removeQuickActionsListener(QuickActionsListener quickActionsListener) {
        quickActionsListeners.remove(quickActionsListener);
    }

    public void refreshQuickActions() {
        for (QuickActionsAdapter quickActionsAdapter : quickActionsAdapters) {
            quickActionsAdapter.closeOpenItem();
        }
    }

    /**
     * Lets visibility listeners such as BannersPrefetcher drop cached progress before the next
     * visibility change.
     */
    public void notifyItemsDataSetChanged() {
        for (OnChangeItemsVisibilityListener visibilityListener : visibilityListeners) {
            visibilityListener.onDataSetChanged();
        }
    }

    /**
     * A banner is about to be closed by the user: quick actions left open on rows are closed
     * first, since the rows move once the banner leaves the list.
     */
    public void onBannerClosing() {
        refreshQuickActions();
    }

    public void notifyBannerDismissed(AdvertisingBanner banner) {
        for (OnBannerDismissListener dismissListener : bannerDismissListeners) {
            dismissListener.onBannerDismissed(banner);
        }
    }

    /**
     * Request code, result code and intent pass through unchanged to every listener.
     */
    public void dispatchActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        for (OnActivityResultListener listener : activityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Positions pass through as given; BannersPrefetcher reads only the last one.
     */
    public void notifyItemsVisibilityChanged(int firstVisible, int lastVisible) {
        for (OnChangeItemsVisibilityListener visibilityListener : visibilityListeners) {
            visibilityListener.onItemsVisibilityChanged(firstVisible, lastVisible);
        }
    }

    public void notifyMailItemsAppeared() {
        for (OnMailItemsAppearedListener listener : mailItemsAppearedListeners) {
            listener.onMailItemsAppeared();
        }
    }

    public void notifyQuickActionShown(QuickActionsAdapter.QaHolder holder) {
        for (QuickActionsListener listener : quickActionsListeners) {
            listener.onQuickActionShown(holder);
        }
    }

    public void notifyQuickActionHidden(QuickActionsAdapter.QaHolder holder) {
        for (QuickActionsListener listener : quickActionsListeners) {
            listener.onQuickActionHidden(holder);
        }
    }

    public void notifyActivityResumed() {
        for (OnActivityResumedListener listener : activityResumedListeners) {
            listener.onActivityResumed();
        }
    }

    /**
     * Add methods append without checking for duplicates, so a listener added twice is called
     * twice per event.
     */
    public void addVisibilityListener(OnChangeItemsVisibilityListener listener) {
        visibilityListeners.add(listener);
    }

    public void addQuickActionsAdapter(QuickActionsAdapter adapter) {
        quickActionsAdapters.add(adapter);
    }

    public void addActivityResumedListener(OnActivityResumedListener listener) {
        activityResumedListeners.add(listener);
    }

    public void addBannerActionsFactoryListener(OnSetupBannerActionsFactoryListener factoryListener) {
        bannerActionsFactoryListeners.add(factoryListener);
    }

    public void addEditModeListener(OnEditModeStateChangedListener editModeListener) {
        editModeListeners.add(editModeListener);
    }

    public void addBannerDismissListener(OnBannerDismissListener dismissListener) {
        bannerDismissListeners.add(dismissListener);
    }

    public void addMailItemsAppearedListener(OnMailItemsAppearedListener listener) {
        mailItemsAppearedListeners.add(listener);
    }

    public void addResetListener(OnResetListener resetListener) {
        resetListeners.add(resetListener);
    }

    public void addBannerActionsListener(OnSetupBannerActionsListener actionsListener) {
        bannerActionsListeners.add(actionsListener);
    }

    public void addSetupItemClickListener(OnSetupItemClickListener itemClickListener) {
        setupItemClickListeners.add(itemClickListener);
    }

    public void addSetupListener(OnSetupListener setupListener) {
        setupListeners.add(setupListener);
    }

    public void addQuickActionsListener(QuickActionsListener quickActionsListener) {
        quickActionsListeners.add(quickActionsListener);
    }

    public void notifyReset() {
        for (OnResetListener resetListener : resetListeners) {
            resetListener.onReset();
        }
    }

    /**
     * Starts the save pass through each listener's onStateSaveRequested; saveState calls this.
     */
    public void dispatchSaveState(Bundle outState) {
        for (OnSaveStateListener saveState : saveStateListeners) {
            saveState.onStateSaveRequested(outState);
        }
    }

    public void notifySaveState(Bundle outState) {
        for (OnSaveStateListener saveState : saveStateListeners) {
            saveState.onSaveState(outState);
        }
    }

    public void saveState(Bundle outState) {
        dispatchSaveState(outState);
    }

    /**
     * The saved state comes back to the listeners through onSaveState.
     */
    public void restoreState(Bundle savedState) {
        notifySaveState(savedState);
    }

    /**
     * Factory and actions are forwarded without being stored, so listeners added later miss
     * earlier values.
     */
    public void notifyBannerActionsFactory(BannerActionsFactory actionsFactory) {
        for (OnSetupBannerActionsFactoryListener listener : bannerActionsFactoryListeners) {
            listener.onBannerActionsFactoryChanged(actionsFactory);
        }
    }

    public void notifyBannerActions(BannerActionListener actions) {
        for (OnSetupBannerActionsListener listener : bannerActionsListeners) {
            listener.onBannerActionsChanged(actions);
        }
    }

    /**
     * The two calls share one bundle type: onStateSaveRequested during saveState and onSaveState
     * during restoreState.
     */
    public interface OnSaveStateListener {
        void onStateSaveRequested(Bundle outState);

        void onSaveState(Bundle outState);
    }

    public interface OnMailItemsAppearedListener {
        void onMailItemsAppeared();
    }

    public interface OnEditModeStateChangedListener {
        void onEditModeStateChanged(boolean isEditMode, boolean isDataSetUpdateAllowed);
    }

    public interface OnActivityResultListener {
        void onActivityResult(RequestCode requestCode, int resultCode, Intent data);
    }

    public interface OnInvalidateContentListener {

    }

    public interface OnActivityResumedListener {
        void onActivityResumed();
    }

    public interface OnChangeItemsVisibilityListener {
        void onItemsVisibilityChanged(final int firstVisibleItem, final int lastVisibleItem);

        /**
         * Call this method when underlying DataSet changed and you need to recalculate all data via onItemsVisibilityChanged;
         */
        void onDataSetChanged();
    }

    public interface OnSetupListener {
        void onSetup(BannersContent bannersContent);
    }

    public interface OnResetListener {
        void onReset();
    }

    public interface QuickActionsListener {
        void onQuickActionShown(QuickActionsAdapter.QaHolder holder);

        void onQuickActionHidden(QuickActionsAdapter.QaHolder holder);
    }

    public interface OnSetupBannerActionsListener {
        void onBannerActionsChanged(BannerActionListener actions);
    }

    public interface OnSetupBannerActionsFactoryListener {
        void onBannerActionsFactoryChanged(BannerActionsFactory bannerActionsFactory);
    }

    public interface OnSetupItemClickListener {
        void onSetupItemClicked(OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener);
    }

    @SuppressWarnings("WeakerAccess")
    public static class BannersPrefetcher implements OnChangeItemsVisibilityListener{
        private static final Log LOG = Log.getLog(BannersPrefetcher.class);

        private MailsListPositionsConverter positionsConverter;
        private BannersAdapterOld bannersAdapter;
        private int lastPrefetchedPosition;

        public BannersPrefetcher(MailsListPositionsConverter positionsConverter, BannersAdapterOld bannersAdapter) {
            this.positionsConverter = positionsConverter;
            this.bannersAdapter = bannersAdapter;
        }

        @Override
        public void onItemsVisibilityChanged(int firstMessageVisibleItem, int lastMessageVisibleItem) {
            BannersAdapterOld bannerAdapter = bannersAdapter;

            // Turns the last visible message position into a prefetch boundary; the first visible
            // position is not used.
            int prefetchSize = positionsConverter.getPrefetchPosition(lastMessageVisibleItem);

            int prefetchDelta = prefetchSize - lastPrefetchedPosition;
            // With a stored boundary of 0 and a new one of 20, banners the converter places
            // between 0 and 20 are reset and 20 is stored; a later boundary of 15 gives a negative
            // delta and does nothing.
            if (prefetchDelta > 0) {
                for (Integer relativeBannerPosition : positionsConverter.getRelativeBannerPositions(lastPrefetchedPosition, prefetchSize)) {
                    bannerAdapter.resetBannerAt(relativeBannerPosition);
                }
                lastPrefetchedPosition = prefetchSize;
            }
        }

        @Override
        public void onDataSetChanged() {
            // Back to 0 so the next visibility change resets banners from the start of the list.
            lastPrefetchedPosition = 0;
        }
    }
}
