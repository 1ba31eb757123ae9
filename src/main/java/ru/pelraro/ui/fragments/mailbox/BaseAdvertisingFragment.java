/*
 * Base for mail list screens that show advertising banners inside the message list. loadAds checks
 * the ads setting and consent, then asks the ads repository for banners sized to the screen.
 * Results come back through onLoaded, onNoAds, onError or onHideRequested and are forwarded to the
 * adapter events service. A single item decoration is attached once when banners load and removed
 * when ads are hidden; it records the furthest item seen, which onStop reports as a bucketed
 * scroll count. Inner classes turn banner clicks, dismissals and ad choices actions into tracker
 * calls, analytics events, and link or deep link navigation.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ads.model.AdProviderType;
import ru.pelraro.ads.model.data.AdChoicesAction;
import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.model.entity.AdExtras;
import ru.pelraro.ads.model.entity.ExtrasType;
import ru.pelraro.ads.ui.folder.AdInfoDialog;
import ru.pelraro.ads.ui.folder.BannerActionListener;
import ru.pelraro.ads.ui.folder.BannersAdapter;
import ru.pelraro.ads.ui.folder.DismissedBy;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.AdsTracker;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.auth.ConsentManagerDependencies;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.ad.ActionType;
import ru.pelraro.ui.fragments.adapter.ad.ActionTypeTrackingVisitor;
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.mailbox.list.AdsLoadCause;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.utils.Locator;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

abstract public class BaseAdvertisingFragment extends MailsAbstractFragment implements BannerActionsFactory, AdsManager.HideableAdsLoadListener {

    /**
     * One decorator instance serves the fragment's whole lifetime. The holder keeps it from being
     * added twice, and the scroll maximum stays in the decorator across detach and reattach.
     */
    private final DecoratorHolder decoratorHolder = new DecoratorHolder(new MailsListItemDecorator());

    private void attachDecorator() {
        decoratorHolder.attach(getRecyclerView());
    }

    /**
     * Describes the request by screen pixel width, height and orientation; any orientation other
     * than landscape, including undefined, is reported as portrait.
     */
    @NonNull
    private AdvertisingContentInfo createAdvertisingContentInfo() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        BannersAdvertisingContentInfo.ScreenOrientation orientation = BannersAdvertisingContentInfo.ScreenOrientation.PORTRAIT;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = BannersAdvertisingContentInfo.ScreenOrientation.LANDSCAPE;
        }
        return new BannersAdvertisingContentInfo(getAdLocation()).withMailListSize(width, height, orientation);
    }

    /**
     * Subclasses choose where their banners belong; the type of this location also selects the
     * tracker used on pause, close and banner click.
     */
    @NonNull
    protected abstract AdLocation getAdLocation();

    @NonNull
    private AdsManager getAdsManager() {
        return getDataManager().getAdsManager();
    }

    /**
     * Opens the banner's tracking link in a custom tab, and does nothing when the extras or the
     * tracking link are missing.
     */
    private void openCustomTab(@NonNull FolderBanner banner) {
        AdExtras adExtras = banner.getData().getExtras();
        if (adExtras != null && adExtras.getTrackingLink() != null) {
            new CustomTab(adExtras.getTrackingLink()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).launch(getContext());
        }
    }

    /**
     * Chooses the link to follow: the deep link from the extras, or the tracking link when the
     * deep link is null or empty. NATIVE extras open it through the ads link tracker keyed by the
     * extern id. NATIVE_WEB extras route it through the app Navigator and run the resulting
     * pending action on the main thread with an application-context executor. Any other type does
     * nothing.
     */
    private void handleNativeBanner(@NonNull FolderBanner banner) {
        AdExtras adExtras = banner.getData().getExtras();
        if (adExtras != null && adExtras.getRbExtras() != null) {
            String action = adExtras.getRbExtras().getDeepLink();
            if (TextUtils.isEmpty(action)) {
                action = adExtras.getTrackingLink();
            }
            if (action != null) {
                if (adExtras.getType() == ExtrasType.NATIVE) {
                    CommonDataManager.getInstance(getContext()).getAdsManager().createLinkTracker(action).openLink(adExtras.getRbExtras().getExternId());
                } else if (adExtras.getType() == ExtrasType.NATIVE_WEB) {
                    // requireContext throws if the fragment is detached, whereas the NATIVE branch
                    // uses getContext.
                    Context context = requireContext();
                    AppContextExecutor executor = new AppContextExecutor(context.getApplicationContext());
                    Locator.locate(context, Navigator.class).navigate(action).observe(Schedulers.mainThread(), new PendingActionObserver(executor));
                }
            }
        }
    }

    @Override
    public void onLoaded(@NonNull AdvertisingContent content) {
        // Ignores content that is not banners and results that arrive after the fragment has left
        // its activity. The decorator is attached only here, so visibility tracking starts with
        // the first banners.
        if ((content instanceof BannersContent) && isAdded()) {
            attachDecorator();
            getAdapterEvents().notifySetupContent((BannersContent) content);
        }
    }

    /**
     * A count of items reached, not pixels: the furthest last-visible position plus one, or 0 when
     * the list had no items at the last draw.
     */
    public int getScrollCount() {
        return decoratorHolder.decorator.computeScrollCount();
    }

    /**
     * Tells the adapter to drop its banners; skipped when the fragment is not added.
     */
    public void onNoAds() {
        if (isAdded()) {
            getAdapterEvents().notifyReset();
        }
    }

    /**
     * Only the maximum is reset; itemCount keeps its last value until the next draw.
     */
    public void resetScrollCount() {
        decoratorHolder.getDecorator().resetMaxPosition();
    }

    public void sendScrollAnalytics(int messagesScrolledCount) {
        // A fresh evaluator is used on each call. A count of 0 sets its abort flag and nothing is
        // sent; any other count is sent as its bucketed string.
        ScrollAnalyticsEvaluator scrollAnalyticsEvaluator = new ScrollAnalyticsEvaluator();
        String evaluated = scrollAnalyticsEvaluator.evaluate(messagesScrolledCount);
        if (!scrollAnalyticsEvaluator.abort()) {
            MailAppDependencies.analytics(getContext()).sendViewedMessagesCountAnalytic(evaluated);
        }
    }

    public void loadAds(@NonNull AdsLoadCause loadCause) {
        // If any check fails (not attached, ads turned off in settings, no consent), the case is
        // handled like an empty result, so banners already shown are cleared. The load cause name
        // is logged before the request, and this fragment receives the result.
        if (isAdded() && BaseSettingsActivity.isAdsEnabled(requireContext()) && ConsentManagerDependencies.isConsentGiven(requireContext())) {
            MailAppDependencies.analytics(getContext()).onAdRequestOnMailList(loadCause.name());
            getAdsManager().getRepository().load(createAdvertisingContentInfo(), this);
        } else {
            onNoAds();
        }
    }

    @Override
    public void onHideRequested() {
        onNoAds();
    }

    @Override
    protected void disableEditMode(@Nullable DisablingEditModeReason reason, boolean updatingDataSetAllowed) {
        super.disableEditMode(reason, updatingDataSetAllowed);
        // The adapter is notified after the base class has switched modes, and it is told whether
        // data set updates are allowed.
        getAdapterEvents().notifyEditModeChanged(false, updatingDataSetAllowed);
    }

    @Override
    protected void enableEditMode(@Nullable EnablingEditModeReason reason, boolean updatingDataSetAllowed) {
        super.enableEditMode(reason, updatingDataSetAllowed);
        getAdapterEvents().notifyEditModeChanged(true, updatingDataSetAllowed);
    }

    /**
     * Decorations are invalidated before removal. The holder's flag is cleared, so the next
     * onLoaded attaches the decorator again.
     */
    public void onAdsHidden() {
        getRecyclerView().invalidateItemDecorations();
        decoratorHolder.detach(getRecyclerView());
    }

    @Override
    protected void detachListeners(@NotNull BaseMessagesController controller) {
        super.detachListeners(controller);
        // Clears the adapter event listeners together with the controller listeners, so banner
        // callbacks stop along with list callbacks.
        getAdapterEvents().clearListeners();
    }

    /**
     * Buckets a count so analytics gets coarse values: up to 60 is exact, 61 to 160 rounds down to
     * a multiple of 5, 161 to 360 rounds down to a multiple of 10, and anything above 360 is
     * capped at 360.
     */
    public static class ScrollAnalyticsEvaluator implements LogEvaluator<Integer> {

        private boolean aborted;

        @Override
        public String evaluate(Integer maxLastVisibleItemPosition) {
            String capacity = null;
            // Zero means nothing was seen, so the method returns null and sets aborted, and the
            // caller then sends nothing. A null argument would throw when it is unboxed.
            if (maxLastVisibleItemPosition == 0) {
                aborted = true;
                return capacity;
            }
            aborted = false;
            // Integer division does the rounding down. For example, 137 gives 60 + (77 / 5 * 5) =
            // 135, 247 gives 160 + (87 / 10 * 10) = 240, and 500 gives 360. Negative values pass
            // through unchanged.
            if ((maxLastVisibleItemPosition > 60) && (maxLastVisibleItemPosition <= 160)) {
                maxLastVisibleItemPosition = 60 + ((maxLastVisibleItemPosition - 60) / 5 * 5);
            } else if ((maxLastVisibleItemPosition > 160) && (maxLastVisibleItemPosition <= 360)) {
                maxLastVisibleItemPosition = 160 + ((maxLastVisibleItemPosition - 160) / 10 * 10);
            } else if (maxLastVisibleItemPosition > 360) {
                maxLastVisibleItemPosition = 360;
            }
            return maxLastVisibleItemPosition.toString();
        }

        @Override
        public boolean abort() {
            return aborted;
        }
    }

    @Override
    public View.OnClickListener createClickListener(AdvertisingBanner banner) {
        // The close click hides the banner through the adapter events, then records a close with a
        // tracker bound to the banner's current provider and to this fragment's location type.
        return new DeleteBannerAction(banner,
                getAdapterEvents(),
                getAdsManager().createTracker(getAdLocation().getType()).trackModels(banner.getCurrentProvider()));
    }

    @Override
    public void onError() {
        if (isAdded()) {
            getAdapterEvents().notifyReset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Syncs a tracker for this location on every pause, then refreshes the adapter events.
        getAdsManager().createTracker(getAdLocation().getType()).sync();
        refreshAdapterEvents();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the furthest scroll on each stop. The maximum is not reset here, so a later stop
        // reports at least the same count unless resetScrollCount was called in between.
        sendScrollAnalytics(decoratorHolder.getDecorator().computeScrollCount());
    }

    /**
     * Remembers whether the decorator is on the list so that attach runs only once; detach removes
     * it unconditionally and clears the flag.
     */
    private static class DecoratorHolder {

        private final MailsListItemDecorator decorator;
        private boolean attached = false;

        DecoratorHolder(@NonNull MailsListItemDecorator decorator) {
            this.decorator = decorator;
        }

        MailsListItemDecorator getDecorator() {
            return decorator;
        }

        void attach(@NonNull RecyclerView recyclerView) {
            if (!attached) {
                recyclerView.addItemDecoration(decorator);
                attached = true;
            }
        }

        void detach(@NonNull RecyclerView recyclerView) {
            recyclerView.removeItemDecoration(decorator);
            attached = false;
        }
    }

    private static class DeleteBannerAction implements View.OnClickListener {

        @NonNull
        private final AdvertisingBanner banner;
        @NonNull
        private final AdapterEventsService eventService;
        @NonNull
        private final AdsTracker<? extends AdsTracker<?>> tracker;

        private DeleteBannerAction(@NonNull AdvertisingBanner banner, @NonNull AdapterEventsService eventService, @NonNull AdsTracker<? extends AdsTracker<?>> tracker) {
            this.banner = banner;
            this.eventService = eventService;
            this.tracker = tracker;
        }

        @Override
        public void onClick(View v) {
            // Order matters here: the adapter is first warned that a banner is closing, then told
            // which banner is gone, and only after that is the close tracked and synced.
            eventService.onBannerClosing();
            eventService.notifyBannerDismissed(banner);
            tracker.close().sync();
        }
    }

    /**
     * An item decoration used only for its draw callback: on each frame it records the furthest
     * last-visible position and passes the visible range to the adapter events service. It is an
     * inner class because it reads the fragment's controller.
     */
    private class MailsListItemDecorator extends RecyclerView.ItemDecoration {

        private int maxLastVisiblePosition;
        private int itemCount;

        @NotNull
        AbstractCompositeAdapter<? extends AdapterEventsService> getAdapter() {
            return getController().getAdapterWrapper();
        }

        @NotNull
        AdapterEventsService getEventsService() {
            return getAdapter().getAdapterEventsService();
        }

        @NotNull
        LinearLayoutManager getLinearLayoutManager(RecyclerView recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                // Fails fast for any other layout manager, because the visible-position lookups
                // below are LinearLayoutManager methods.
                throw new ClassCastException("MailsListItemDecorator should be used for recyclerView with LinearLayoutManager only");
            }
            return (LinearLayoutManager) layoutManager;
        }

        public int computeScrollCount() {
            return itemCount == 0 ? 0 : maxLastVisiblePosition + 1;
        }

        public void resetMaxPosition() {
            maxLastVisiblePosition = 0;
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, RecyclerView.State state) {
            // Skips frames in which items were added, removed or moved, when positions may not yet
            // match the new data.
            if (state.didStructureChange()) {
                return;
            }
            LinearLayoutManager layoutManager = getLinearLayoutManager(parent);
            super.onDrawOver(c, parent, state);
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            itemCount = layoutManager.getItemCount();
            // Keeps a running maximum: after positions 0 to 9 are seen and the list is scrolled
            // back to the top, computeScrollCount still returns 10.
            if (lastVisiblePosition > maxLastVisiblePosition) {
                maxLastVisiblePosition = lastVisiblePosition;
            }
            getEventsService().notifyItemsVisibilityChanged(firstVisiblePosition, lastVisiblePosition);
        }
    }

    /**
     * Click handler for the older banner adapter. The action type supplies both the tracker for
     * this location and the action it performs; the tracker is synced, then a click event is sent
     * with the login (empty when there is none) and the folder id.
     */
    protected class BannersClickListener implements OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> {

        /**
         * Built with requireContext when the listener is constructed, so the listener must be
         * created while the fragment is attached.
         */
        private final AdAnalyticSender analyticSender = ru.pelraro.dependencies.AdEntryPointKt.createAdAnalyticSender(BaseAdvertisingFragment.this.requireContext());

        BannersClickListener() {
        }

        @Override
        public void onBannerItemClick(BannersAdapterOld.BannerHolder holder, TrackAction trackAction) {
            ActionType actionType = trackAction.getActionType();
            AdsTracker tracker = actionType.getTracker(getAdsManager(), getAdLocation().getType()).trackModels(trackAction.getTrackModel());
            actionType.doAction(new ActionTypeTrackingVisitor(tracker)).sync();
            String login = MailboxContextUtil.getLoginOrEmpty(CommonDataManager.getInstance(requireContext()).getMailboxContext());
            analyticSender.sendEvent(AdAnalyticSender.AnalyticEvent.CLICK, holder, login, getFolderId());
        }

    }

    /**
     * Base for list refresh callbacks: the mail counter becomes the ad tracker's limit, and each
     * load of items tells the adapter events that the data set changed.
     */
    protected abstract class AbstractControllerCallback implements BaseMessagesController.OnRefreshControllerCallback {

        @Override
        public void onCounterUpdated(long counter) {
            getAdsManager().createTracker(getAdLocation().getType()).setLimit((int) counter);
        }

        @Override
        public void onItemsLoaded(@NonNull List<? extends MailListItem<?>> items) {
            getAdapterEvents().notifyItemsDataSetChanged();
        }

        @Override
        public void onRefreshFinished() {
        }
    }

    /**
     * Listener for the folder banner adapter. Clicks are dispatched by provider type, dismissals
     * close the banner by id on the FOLDER tracker, show-more opens an info dialog, and an ad
     * choices action is either tracked or opened as a page.
     */
    protected class BannersActionsListener implements BannerActionListener {

        /**
         * Static entry point that records a click event and then opens the banner through the
         * native banner handler, whatever its provider type.
         */
        public static void dispatchClick(BannersActionsListener listener, ru.pelraro.ads.AdAnalyticSender sender, FolderBanner banner) {
            listener.trackAndOpen(sender, banner);
        }

        private void trackAndOpen(ru.pelraro.ads.AdAnalyticSender sender, FolderBanner banner) {
            sender.trackBannerEvent(ru.pelraro.ads.AdAnalyticSender.AnalyticEvent.CLICK, banner);
            handleNativeBanner(banner);
        }

        @Override
        public void onSwipe(@NonNull FolderBanner banner) {
            //no action
        }

        @Override
        public void onShowMore(@NonNull FolderBanner banner, @NotNull BannersAdapter.FolderBannerModel model, ru.pelraro.ads.AdAnalyticSender analyticSender) {
            AdInfoDialog infoDialog = new AdInfoDialog();
            // The dialog is shown first and set up afterwards, with the banner model, an image
            // loader, and a subscription listener that holds this listener, the sender and the
            // banner.
            infoDialog.show(getParentFragmentManager(), "AdInfoDialog");
            infoDialog.setup(model, Locator.from(requireContext()).locate(ImageLoaderRepository.class).getImageLoader(), new NewSubscriptionListener(this, analyticSender, banner));
        }

        @Override
        public void onBannerDismissed(@NotNull FolderBanner banner, @NotNull DismissedBy dismissedBy) {
            // Closes by banner id on the FOLDER tracker, not on this fragment's location type, and
            // syncs right away.
            CommonDataManager.getInstance(getContext()).getAdsManager()
                    .createTracker(AdLocation.Type.FOLDER)
                    .trackByIds(banner.getData().getId())
                    .close()
                    .sync();
        }

        @Override
        public void onAdChoicesAction(@NonNull AdChoicesAction adChoicesAction) {
            Context context = getContext();
            if (context != null) {
                // An empty URL means there is nothing to open, so only the tracking data is
                // reported; otherwise the URL opens in a custom tab.
                if (TextUtils.isEmpty(adChoicesAction.getUrl())) {
                    CommonDataManager.getInstance(context).getAdsManager().createAdChoicesTracker(adChoicesAction.getTrackingData()).track();
                } else if (!TextUtils.isEmpty(adChoicesAction.getUrl())) {
                    CustomTab tab = new CustomTab(adChoicesAction.getUrl());
                    tab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    tab.launch(context);
                }
            }
        }

        @Override
        public void showAdChoices(@NonNull FolderBanner banner) {
            //no action
        }

        @Override
        public void onBannerClick(@NonNull FolderBanner banner) {
            AdProviderType type = banner.getData().getProviderType();
            // provider types are matched by their ordinal
            switch (type.ordinal()) {
                // Ordinals 1, 3 and 4 go to the native handler and ordinal 2 to the custom tab;
                // any other value, 0 included, does nothing. Reordering the AdProviderType
                // constants changes this routing.
                case 1:
                case 3:
                case 4:
                    handleNativeBanner(banner);
                    break;
                case 2:
                    openCustomTab(banner);
                    break;
                default:
                    break;
            }
        }

    }
}
