/*
 * Feeds advertising banners into a swipeable RecyclerView list and ties each banner to a binder,
 * created on first need, that loads and shows its ad. updateBanners replaces the list with the
 * open banners of new content, creates a binder per banner and refreshes the whole list. The view
 * type of each row comes from the banner's current provider through ItemViewType, which also
 * builds the matching holder. The banners list and binderMap are shared state: every path that
 * removes a banner also unbinds its binder, and removeBanner reads the index before the list
 * changes. Callbacks from holders, the tracker, binders and the event service send analytics,
 * start or stop tracking, and remove closed or failed banners, with failed-load removals posted to
 * the main thread.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ads.model.data.AdChoicesExtras;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.dependencies.AdEntryPointKt;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.BannerDebugActivity;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.adapter.ad.applovin.AppLovinNativeBannerViewHolder;
import ru.pelraro.ui.fragments.adapter.ad.facebook.FacebookBannerHolderNew;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleBannerHolderNew;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleBigBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleMultiformatHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleNativeBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleVideoBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.web.GoogleCustomHeightWebBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.web.GoogleWebBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerHolderNew;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerWebHolder;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBigBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.rb.AvatarHolderNew;
import ru.pelraro.ui.fragments.adapter.ad.rb.NewRbServerBigBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.rb.ParallaxBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.rb.RbMtMultiformatHolder;
import ru.pelraro.ui.fragments.mailbox.BannerActionsFactory;
import ru.pelraro.ui.fragments.settings.SubscriptionsActivity;
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView;
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.quickactions.QuickActionInfoFactory;
import ru.pelraro.ui.quickactions.QuickActionInfoProvider;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Acts as adapter and event sink at once. It takes setup, reset, edit-mode, resume and
 * mail-appeared events. It also receives dismiss, swipe, visibility, tracking and provider-switch
 * callbacks, because it passes itself to its holders, its binders and its tracker. It answers each
 * one by changing banners, binderMap or the tracker.
 */
@LogConfig(logLevel = Level.D, logTag = "BannersAdapter")
public class BannersAdapterOld extends QuickActionsAdapter<BannersAdapterOld.BannerHolder>
        implements OnBannerDismissListener,
        AdapterEventsService.OnEditModeStateChangedListener,
        AdapterEventsService.OnSetupListener,
        AdapterEventsService.OnResetListener,
        AdapterEventsService.OnSetupBannerActionsFactoryListener,
        AdapterEventsService.OnSetupItemClickListener,
        AdapterEventsService.OnMailItemsAppearedListener,
        AdapterEventsService.OnActivityResumedListener,
        BannerArbiterBinder.AdsProviderSwitchListener, BannerLifecycleController,
        OnBannerVisibleListener, AdBannerTracker.BannerTrackingListener {

    private static final Log log = Log.getLog(BannersAdapterOld.class);

    /**
     * Main-looper handler; load failures and provider switches are posted through it, so the list
     * changes and notify calls they cause run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rows in display order, one per position; holds only banners whose close timestamp was zero
     * when the content was set.
     */
    final List<AdvertisingBanner> banners = new ArrayList<>();

    /**
     * One binder per banner, keyed by the banner's equals and hashCode; filled by
     * getOrCreateBinder and emptied, with unbind, by releaseBinder or clearBanners. A banner with
     * no entry here is reported through reportMissingBinder when its quick actions are built.
     */
    private final Map<AdvertisingBanner, AbstractBannerBinder> binderMap = new HashMap<>();
    /**
     * Supplies the debug and close action descriptions that createQuickActions turns into action
     * holders.
     */
    private final QuickActionInfoProvider quickActionInfoProvider;
    /**
     * Weak so the adapter does not keep the activity reachable; createBinder passes whatever it
     * holds at that moment, which can be null.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * These configuration values are read once in the constructor, so later configuration changes
     * do not reach this adapter.
     */
    private final boolean myTargetRefreshEnabled;
    private final boolean useNewStyle;
    /**
     * Login of the current mailbox or an empty string, attached to every analytics event this
     * adapter sends.
     */
    private final String mailboxKey;
    /**
     * Handed to holders through ItemViewType so they can style themselves from it.
     */
    private final Configuration.AdConfig.DesignConfig designConfig;
    private final AdAnalyticSender analyticSender;
    /**
     * Folder whose list shows these banners; sent with every analytics event.
     */
    private final long folderId;
    /**
     * Starts and stops visibility tracking per banner and calls back onTrackingStarted on this
     * adapter.
     */
    private final AdBannerTracker tracker;

    /**
     * Set through onSetupItemClicked and passed to each new holder in createViewHolder, so holders
     * created before it is set keep the earlier value.
     */
    private OnBannerItemClickListener itemClickListener;
    /**
     * Must be set before the quick actions of a closable, ready banner are built, because
     * createQuickActions calls it directly.
     */
    private BannerActionsFactory bannerActionsFactory;
    /**
     * Copied into a binder each time getOrCreateBinder runs; setItemsEnabled alone does not change
     * binders that already exist.
     */
    private boolean itemsEnabled = true;
    /**
     * The parallax holder bound most recently; handed back to its binder when another parallax
     * holder binds or the banners are cleared.
     */
    @Nullable
    private BannerHolder parallaxBannerHolder;

    /**
     * Builds the analytics message for an insert; abort returns true once non-null content has
     * been seen, and updateBanners sends the error only when abort is false.
     */
    static class InsertBannersLogEvaluator implements LogEvaluator<AdvertisingContent> {

        private boolean hasContent;

        @Override
        public String evaluate(AdvertisingContent content) {
            if (content != null) {
                hasContent = true;
            }
            return "Insert_In_Messages_List";
        }

        // The error is reported only when no content was passed in
        @Override
        public boolean abort() {
            return hasContent;
        }
    }

    /**
     * Reads configuration and the mailbox login once, turns on stable ids so getItemId must give
     * each row a steady id, and builds the tracker with this adapter as its listener.
     */
    public BannersAdapterOld(Context context, Activity activity, long folderId) {
        super(context);
        quickActionInfoProvider = new QuickActionInfoFactory(context).create();
        setHasStableIds(true);
        activityRef = new WeakReference<>(activity);
        myTargetRefreshEnabled = getConfiguration().isMyTargetRefreshEnabled();
        useNewStyle = getConfiguration().getAdConfig().isNewStyleEnabled();
        designConfig = getConfiguration().getAdConfig().getDesignConfig();
        analyticSender = AdEntryPointKt.createAdAnalyticSender(context);
        this.folderId = folderId;
        tracker = new AdBannerTracker(context, this);
        mailboxKey = MailboxContextUtil.getLoginOrEmpty(CommonDataManager.getInstance(context).getMailboxContext());
    }

    /**
     * Looked up on each call rather than kept in a field.
     */
    private AdsManager getAdsManager() {
        return CommonDataManager.getInstance(getContext()).getAdsManager();
    }

    @Nullable
    private AbstractBannerBinder getBinder(AdvertisingBanner targetBanner) {
        return binderMap.get(targetBanner);
    }

    /**
     * Text for failure reports; the content appears only as its hash code, which lets reports
     * compare the contents of different banners.
     */
    private String describeBanner(AdvertisingBanner banner) {
        return "Banner: id=" + banner.getId() +
                ", canBeClosed=" + banner.canBeClosed() +
                ", canBeClosedAlt=" + banner.canBeClosedAlt() +
                ", closeTimestamp" + banner.getCloseTimestamp() +
                ", bannersContent" + banner.getBannersContent().hashCode() +
                ", parallaxPlaces" + banner.getParallaxPlaces() +
                ", parallaxCompactPlaces" + banner.getParallaxCompatPlaces() +
                ", senderPattern" + banner.getSenderPattern();
    }


    private List<AdvertisingBanner> getBanners() {
        return banners;
    }

    /**
     * Read fresh from the repository on each call; the constructor uses it for its one-time
     * settings.
     */
    private Configuration getConfiguration() {
        return ConfigurationRepository.getRepository(getContext()).getConfiguration();
    }

    /**
     * Sends START_TRACKING only for a banner that still has a binder with a holder attached;
     * otherwise the callback is dropped.
     */
    @Override
    public void onTrackingStarted(AdvertisingBanner banner) {
        AbstractBannerBinder binder = getBinder(banner);
        if (binder == null) {
            return;
        }
        BannerHolder holder = binder.getHolder();
        if (holder == null) {
            return;
        }
        analyticSender.sendHolderEvent(
                AdAnalyticSender.AnalyticEvent.START_TRACKING,
                holder,
                mailboxKey,
                folderId
        );
    }

    /**
     * The listener gets the live binderMap, so the binder is looked up when the action is clicked,
     * not when it is built.
     */
    @NonNull
    private View.OnClickListener createDebugClickListener(AdvertisingBanner currentBanner) {
        return new DebugClickListener(currentBanner, binderMap);
    }

    /**
     * Starts visibility tracking for the holder's banner; onBannerHidden and
     * onViewDetachedFromWindow both stop it.
     */
    @Override
    public void onBannerVisible(@NotNull BannerHolder bannerHolder) {
        tracker.startTracking(bannerHolder);
    }

    /**
     * A banner that left the screen is no longer tracked.
     */
    @Override
    public void onBannerHidden(AdvertisingBanner banner) {
        tracker.stopTracking(banner);
    }

    @Override
    public void onBannerShown(AdvertisingBanner banner) {
        // Show statistics are the banner's own entries followed by the current provider's,
        // collected into a new list so the banner's own list is not extended.
        List statistics = new ArrayList<>(banner.getStatistics());
        if (banner.getCurrentProvider() != null) {
            statistics.addAll(banner.getCurrentProvider().getStatistics());
        }
        getAdsManager()
                .createStatisticTracker(statistics)
                .show()
                .send();
        // The show statistic above goes out even when the banner has no binder or holder; the
        // SHOWN analytics event and the holder's onShown need both.
        AbstractBannerBinder binder = getBinder(banner);
        if (binder != null) {
            BannerHolder holder = binder.getHolder();
            if (holder == null) {
                return;
            }
            analyticSender.sendHolderEvent(
                    AdAnalyticSender.AnalyticEvent.SHOWN,
                    holder,
                    mailboxKey,
                    folderId
            );
            holder.onShown();
        }
    }

    /**
     * Keeps banners whose close timestamp is zero and drops any other value, in order, so [A(0),
     * B(t), C(0)] becomes [A, C].
     */
    private List<AdvertisingBanner> filterOpenBanners(List<AdvertisingBanner> banners) {
        List<AdvertisingBanner> openBanners = new ArrayList<>();
        for (AdvertisingBanner banner : banners) {
            if (banner.getCloseTimestamp() == 0) {
                openBanners.add(banner);
            }
        }
        return openBanners;
    }

    /**
     * Passes a null parent, so the layout parameters on the root element of the XML are not
     * applied here.
     */
    private View inflateItemView(ItemViewType itemViewType) {
        return LayoutInflater.from(getContext()).inflate(itemViewType.itemViewRes, null);
    }

    /**
     * Creates every banner's binder up front, so isBannerReady and the debug action find one
     * before any row is bound.
     */
    private void bindAllBanners() {
        for (AdvertisingBanner banner : banners) {
            getOrCreateBinder(banner);
        }
    }

    /**
     * Advances each banner that has no current provider; getItemId, getItemViewType and
     * refreshMyTargetBanners read the provider without a null check.
     */
    private void moveProvidersToNext() {
        for (AdvertisingBanner banner : banners) {
            if (banner.getCurrentProvider() == null) {
                banner.moveToNext();
            }
        }
    }

    /**
     * Order-free comparison: [A, B] against [B, A] counts as the same and updateBanners returns
     * early, while [A] against [A, B] does not. The content side still holds banners that
     * filterOpenBanners dropped as closed, so such content does not match and is rebuilt.
     */
    private boolean isSameContent(BannersContent content) {
        return getBanners().containsAll(content.getBanners())
                && content.getBanners().containsAll(getBanners());
    }

    /**
     * Returns the stable id, boxed, so a row's key changes when its current provider changes.
     */
    @Override
    public Object getItemKey(int position) {
        return getItemId(position);
    }

    /**
     * Static entry point for code in the package that holds only an adapter reference; it goes
     * through the item-count guard.
     */
    static void notifyItemChangedOf(BannersAdapterOld adapter, int index) {
        adapter.notifyItemChangedAt(index);
    }

    /**
     * Ignores an index at or past the current item count, for example index 3 when three rows
     * remain.
     */
    private void notifyItemChangedAt(int index) {
        if (index < getItemCount()) {
            notifyItemChanged(index);
        }
    }

    /**
     * Takes the index now, on the calling thread, and posts it with this adapter to a
     * BannerInsertRunnable on the main handler; indexOfBanner throws if the binder's banner is no
     * longer listed.
     */
    @Override
    public void onProviderSwitch(BannerArbiterBinder binder) {
        int index = indexOfBanner(binder.getBanner());
        handler.post(new BannerInsertRunnable(this, index));

    }

    @Override
    public int getItemCount() {
        return getBanners().size();
    }

    /**
     * The stable id is the current provider's id, so it changes when a banner switches provider;
     * the banner must have a current provider here.
     */
    @Override
    public long getItemId(int position) {
        return banners.get(position).getCurrentProvider().getId();
    }

    /**
     * The ItemViewType ordinal is the view type; createViewHolder and createSwipeContentView turn
     * it back through values(), so all three rely on the same enum order. Example: a GOOGLE
     * provider with new style off maps to AVATAR_EXPAND_SNIPPET, ordinal 0.
     */
    @Override
    public int getItemViewType(int position) {
        AdsProvider currentProvider = getBannerAt(position).getCurrentProvider();
        return ItemViewType
                .find(currentProvider.getType(), currentProvider.getBannerType(), useNewStyle)
                .ordinal();
    }

    /**
     * The holder gets this adapter as its lifecycle controller, which is how getBannersAdapter
     * later finds the adapter.
     */
    @Override
    public BannerHolder createViewHolder(QuickActionView host, int viewType) {
        return ItemViewType.values()[viewType].createHolder(host, itemClickListener, this, designConfig);
    }

    /**
     * The actions are built when the quick-actions machinery asks, so they reflect the banner's
     * readiness at that moment.
     */
    @Override
    public ActionsAdapter createActionsAdapter(int positionInAdapter, QuickActionsRecycler host) {
        log.d("create QA ActionsAdapterImpl");
        return new ActionsAdapterImpl(createQuickActions(positionInAdapter), host);
    }

    /**
     * The position sent is the banner's index before any removal, or -1 if it is not in the list.
     */
    private void openSubscriptions(AdvertisingBanner item) {
        analyticSender.sendBannerEvent(
                AdAnalyticSender.AnalyticEvent.GO_SUBSCRIBE,
                item,
                mailboxKey,
                getBanners().indexOf(item),
                folderId
        );
        Intent intent = new Intent(getContext(), SubscriptionsActivity.class);
        getContext().startActivity(intent);
    }

    // Recreates the binders of MyTarget banners so that they load a fresh ad
    private void refreshMyTargetBanners() {
        // For each MyTarget, MyTarget big or MyTarget multiformat banner, the old binder drops its
        // holder, a new binder replaces it in the map, and the row is rebound so the new binder
        // receives a holder.
        for (AdvertisingBanner banner : getBanners()) {
            AdsProvider.Type providerType = banner.getCurrentProvider().getType();
            if (providerType == AdsProvider.Type.MY_TARGET || providerType == AdsProvider.Type.MY_TARGET_BIG
                    || providerType == AdsProvider.Type.MY_TARGET_MULTIFORMAT) {
                int index = indexOfBanner(banner);
                AbstractBannerBinder binder = binderMap.get(banner);
                binder.clearHolder();
                binderMap.put(banner, createBinder(banner));
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Sends a failure with the target banner, a description of every current banner, the target's
     * provider and the thread, so a report shows what the list held when the lookup failed.
     */
    private void reportMissingBanner(AdvertisingBanner targetBanner, Exception e) {
        StringBuilder stringBuilder = new StringBuilder();
        for (AdvertisingBanner current : getBanners()) {
            stringBuilder.append(describeBanner(current));
        }
        Assertions.createAsserter(getContext()).reportFailure(
                "Banner doesn't exist in current banners",
                e,
                Descriptions.composite(Descriptions.constant(describeBanner(targetBanner)),
                        Descriptions.constant(stringBuilder.toString()),
                        Descriptions.constant(targetBanner.getCurrentProvider()),
                        Descriptions.constant(Thread.currentThread())
                )
        );
    }

    /**
     * Reported only when the BannerBinderAssertion asserter is enabled; the description lists the
     * names of all binders in the map.
     */
    private void reportMissingBinder(AdvertisingBanner targetBanner) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (AbstractBannerBinder binder : binderMap.values()) {
            stringBuilder.append(binder.getBannerName());
        }
        Assertions.createAsserterIfEnabled(getContext(), "BannerBinderAssertion").report(
                "BannerBinder does not exist in mBannerBinderMap",
                Descriptions.composite(Descriptions.constant(targetBanner.toStringForAsserter()),
                        Descriptions.constant(stringBuilder.toString()))
        );
    }

    /**
     * Only a ParallaxBannerHolder different from the remembered one changes anything: the previous
     * one goes back to its binder first, so one at most is remembered, and rebinding the same
     * holder does nothing.
     */
    @Keep
    private void rememberParallaxBanner(BannerHolder bannerHolder) {
        if (bannerHolder instanceof ParallaxBannerHolder
                && bannerHolder != parallaxBannerHolder) {
            releaseParallaxBanner();
            parallaxBannerHolder = bannerHolder;
        }
    }

    /**
     * A banner is ready when its binder says it can show; a missing binder is reported and counts
     * as not ready, which leaves out the close action.
     */
    private boolean isBannerReady(AdvertisingBanner banner) {
        AbstractBannerBinder binder = getBinder(banner);
        if (binder != null) {
            return binder.canShow();
        }
        reportMissingBinder(banner);
        return false;
    }

    /**
     * Releases the parallax holder first because that path calls getOrCreateBinder, which after
     * binderMap.clear would create and store a binder for a banner no longer listed. Each binder
     * is unbound before the map is emptied. The list is not notified here; callers do that.
     */
    private void clearBanners() {
        log.d("clear");
        releaseParallaxBanner();
        banners.clear();
        for (AbstractBannerBinder binder : binderMap.values()) {
            binder.unbind();
        }
        binderMap.clear();
    }

    /**
     * Hands the remembered holder to its banner's binder through onHolderAttached, creating a
     * binder if none exists, then forgets it.
     */
    private void releaseParallaxBanner() {
        if (parallaxBannerHolder != null) {
            AbstractBannerBinder binder = getOrCreateBinder(parallaxBannerHolder.banner);
            binder.onHolderAttached(parallaxBannerHolder);
            parallaxBannerHolder = null;
        }
    }

    /**
     * Builds two actions at most, in this order: debug when segment sharing is on, then close when
     * the banner can be closed and its binder is ready. MyTarget web banners hide both labels.
     * Example: a closable, ready web banner with sharing off gets one close action without a
     * label.
     */
    private List<ActionHolder> createQuickActions(int position) {
        final List<ActionHolder> holders = new ArrayList<>();
        AdvertisingBanner currentBanner = getBannerAt(position);
        boolean isWebBanner = currentBanner.getCurrentProvider() != null
                && currentBanner.getCurrentProvider().getType() == AdsProvider.Type.MY_TARGET_WEB;
        if (BannerDebugActivity.isSegmentSharingEnabled()) {
            ActionHolder debugActionHolder = new ActionHolder(
                    quickActionInfoProvider.getDebugActionInfo(),
                    createDebugClickListener(currentBanner));
            debugActionHolder.setLabelHidden(isWebBanner);
            holders.add(debugActionHolder);
        }
        if (currentBanner.canBeClosed() && isBannerReady(currentBanner)) {
            final View.OnClickListener onClickListener = bannerActionsFactory.createClickListener(currentBanner);
            ActionHolder actionHolder = new ActionHolder(
                    quickActionInfoProvider.getCloseActionInfo(),
                    onClickListener);
            actionHolder.setLabelHidden(isWebBanner);
            holders.add(actionHolder);
        }
        return holders;
    }

    /**
     * Creates and stores the binder on first request, then copies itemsEnabled into it on every
     * call, whether new or existing.
     */
    private AbstractBannerBinder getOrCreateBinder(AdvertisingBanner banner) {
        AbstractBannerBinder binder = binderMap.get(banner);
        if (binder == null) {
            binder = createBinder(banner);
            binderMap.put(banner, binder);
        }
        binder.setEnabled(isItemsEnabled());
        return binder;
    }

    /**
     * The index is taken before removal because notifyItemRemoved needs it. If the banner is
     * missing, indexOfBanner reports and throws and the catch logs it, so nothing is removed or
     * notified.
     */
    public final void removeBanner(AdvertisingBanner banner) {
        try {
            int index = indexOfBanner(banner);
            getBanners().remove(banner);
            releaseBinder(banner);
            notifyItemRemoved(index);
        } catch (Exception e) {
            log.e("Can't deleteBanner  banners size " + getBanners().size() + " thread " + Thread.currentThread(), e);
        }
    }

    /**
     * Does nothing for a banner with no binder; otherwise unbinds before dropping the map entry.
     */
    private void releaseBinder(AdvertisingBanner banner) {
        AbstractBannerBinder binder = binderMap.get(banner);
        if (binder != null) {
            binder.unbind();
            binderMap.remove(banner);
        }
    }

    /**
     * The layout comes from the ItemViewType whose ordinal is the view type.
     */
    @Override
    public View createSwipeContentView(ViewGroup parent, int viewType) {
        return inflateItemView(ItemViewType.values()[viewType]);
    }

    @Override
    public void onSetupItemClicked(OnBannerItemClickListener<BannerHolder, TrackAction> listener) {
        setItemClickListener(listener);
    }

    public AdvertisingBanner getBannerAt(int index) {
        return banners.get(index);
    }

    /**
     * CLOSE is sent before removal so indexOf still yields the banner's position rather than -1.
     */
    @Override
    public void onBannerDismissed(AdvertisingBanner banner) {
        analyticSender.sendBannerEvent(
                AdAnalyticSender.AnalyticEvent.CLOSE,
                banner,
                mailboxKey,
                getBanners().indexOf(banner),
                folderId
        );
        removeBanner(banner);
    }

    /**
     * Finds the banner by equals; a missing banner is reported with the full list and then thrown
     * as IllegalStateException, so callers that may pass a removed banner must catch it or check
     * contains first.
     */
    public int indexOfBanner(AdvertisingBanner targetBanner) {
        int index = getBanners().indexOf(targetBanner);
        if (index == -1) {
            IllegalStateException illegalStateException =
                    new IllegalStateException("Banner : " + targetBanner + " doesn't exist in  current dataSet ");
            reportMissingBanner(targetBanner, illegalStateException);
            throw illegalStateException;
        }
        return index;
    }

    /**
     * Order matters: the superclass bind runs first, the parallax holder is remembered, BIND is
     * sent with the position, and only then does the banner's binder bind the holder.
     */
    @Override
    public void onBindViewHolder(final BannerHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        log.d("bindView " + position);
        rememberParallaxBanner(holder);
        analyticSender.sendBannerEvent(
                AdAnalyticSender.AnalyticEvent.BIND,
                getBannerAt(position),
                mailboxKey,
                position,
                folderId
        );
        getOrCreateBinder(getBannerAt(position)).bind(holder);
    }

    /**
     * Each attach hands the holder to its banner's binder through onHolderBound, creating the
     * binder if the map lacks it.
     */
    @Override
    public void onViewAttachedToWindow(BannerHolder holder) {
        getOrCreateBinder(holder.getBanner()).onHolderBound(holder);
    }

    /**
     * Only a holder that still has an adapter position (-1 means none) stops tracking and clears
     * its binder's holder.
     */
    @Override
    public void onViewDetachedFromWindow(BannerHolder holder) {
        int position = holder.getBindingAdapterPosition();
        if (position != -1) {
            tracker.stopTracking(holder.getBanner());
            getOrCreateBinder(holder.getBanner()).clearHolder();
        }
    }

    /**
     * Clears the holder's extras bundle; AvatarHolder also drops its avatar image here.
     */
    @Override
    public void onViewRecycled(BannerHolder holder) {
        super.onViewRecycled(holder);
        holder.clearExtras();
    }

    /**
     * Only records the swipe; the banner stays in the list.
     */
    @Override
    public void onBannerSwiped(AdvertisingBanner banner) {
        analyticSender.sendBannerEvent(
                AdAnalyticSender.AnalyticEvent.SWIPE,
                banner,
                mailboxKey,
                getBanners().indexOf(banner),
                folderId
        );
    }

    /**
     * Sends CLOSE_ALT while the index is still valid, removes the banner, then sends a close
     * through a tracker for the content location's type with the banner's current provider.
     */
    @Override
    public void onBannerDismissedAlt(AdvertisingBanner banner) {
        analyticSender.sendBannerEvent(
                AdAnalyticSender.AnalyticEvent.CLOSE_ALT,
                banner,
                mailboxKey,
                getBanners().indexOf(banner),
                folderId
        );
        removeBanner(banner);
        getAdsManager().createTracker(banner.getBannersContent().getLocation().getType())
                .withProvider(banner.getCurrentProvider())
                .close()
                .send();
    }

    @Override
    public void onSetup(BannersContent data) {
        updateBanners(data);
    }

    @Override
    public void onReset() {
        clear();
    }

    /**
     * Calls onUnbind on the binder at that position, creating one if missing; the row itself stays
     * in the list.
     */
    public void resetBannerAt(int bannerPosition) {
        getOrCreateBinder(getBannerAt(bannerPosition)).onUnbind();
    }

    public boolean isItemsEnabled() {
        return itemsEnabled;
    }

    /**
     * Rebinds every visible row, which runs onBindViewHolder and sends a BIND event for each.
     */
    @Override
    public void onMailItemsAppeared() {
        log.d("OnMailItemsAppeared");
        notifyDataSetChanged();
    }

    /**
     * Edit mode disables items and the undo flag is not used; existing binders get the new state
     * at their next getOrCreateBinder call.
     */
    @Override
    public void onEditModeStateChanged(boolean editMode, boolean isUndoAllowed) {
        setItemsEnabled(!editMode);
    }

    public void setBannerActionsFactory(BannerActionsFactory bannerActionsFactory) {
        this.bannerActionsFactory = bannerActionsFactory;
    }

    @Override
    public void onBannerActionsFactoryChanged(BannerActionsFactory bannerActionsFactory) {
        setBannerActionsFactory(bannerActionsFactory);
    }

    public void setItemClickListener(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemsEnabled(boolean itemsEnabled) {
        this.itemsEnabled = itemsEnabled;
    }

    /**
     * Runs only when the MyTarget refresh flag read at construction is set.
     */
    @Override
    public void onActivityResumed() {
        if (myTargetRefreshEnabled) {
            refreshMyTargetBanners();
        }
    }

    /**
     * Base of every row holder: it keeps the banner, the click listener, the lifecycle controller
     * and a Bundle of extras cleared on recycle. The constructor calls initViews, so subclass
     * initViews runs before subclass field initializers and constructor bodies; a field assigned
     * in initViews must have no initializer, or it is reset afterwards.
     */
    public abstract static class BannerHolder extends QaHolder implements RelativePositionViewHolder, View.OnClickListener {

        public final OnBannerItemClickListener<BannerHolder, TrackAction> clickListener;

        int relativePosition;
        int viewTypeOffset;
        private final Bundle extras = new Bundle();
        private final BannerLifecycleController lifecycleController;
        /**
         * Public and assigned from outside this class; onClick, onSwiped and the close path read
         * it.
         */
        public AdvertisingBanner banner;
        public FrameLayout adChoicesContainer;
        int parallaxOffset;

        public BannerHolder(final ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener,
                            BannerLifecycleController lifecycleController) {
            super(itemView);
            this.clickListener = clickListener;
            this.lifecycleController = lifecycleController;
            // Looked up before initViews runs, so it is already set inside subclass initViews.
            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
            initViews();
        }

        @Keep
        private boolean getNightModeState() {
            return DarkThemeUtils.isNightMode(getContext());
        }

        public BannerLifecycleController getLifecycleController() {
            return lifecycleController;
        }

        /**
         * The banners adapter that made this holder; null for a holder made elsewhere (a read
         * mail's banner).
         */
        @Nullable
        public BannersAdapterOld getBannersAdapter() {
            return lifecycleController instanceof BannersAdapterOld ? (BannersAdapterOld) lifecycleController : null;
        }

        /**
         * Hook run by bindAdChoices after the ad-choices icon is added; BaseBannerHolder hides its
         * label there.
         */
        public void onBannerBound() {
        }

        /**
         * Hook called from onBannerShown after the SHOWN event is sent.
         */
        public void onShown() {
        }

        public void clearExtras() {
            extras.clear();
        }

        protected void initViews() {
        }

        /**
         * Always empties the container first; with null extras it stays empty and its visibility
         * is left as it was. Otherwise it adds the ad-choices icon, routes container clicks to the
         * listener, shows the container and runs onBannerBound.
         */
        public void bindAdChoices(AdChoicesExtras adChoicesExtras, View.OnClickListener listener) {
            adChoicesContainer.removeAllViews();
            if (adChoicesExtras == null) {
                return;
            }
            Context context = itemView.getContext();
            ImageView adChoicesIcon = new ImageView(context);
            adChoicesIcon.setAdjustViewBounds(true);
            adChoicesIcon.setImageResource(R.drawable.ic_ad_choices);
            adChoicesContainer.addView(adChoicesIcon);
            adChoicesContainer.setOnClickListener(listener);
            adChoicesContainer.setVisibility(View.VISIBLE);
            onBannerBound();
        }

        /**
         * Only stores the offset in parallaxOffset; nothing else in this class reads it.
         */
        public void setRelativeOffset(int parallaxOffset) {
            this.parallaxOffset = parallaxOffset;
        }


        /**
         * After the superclass swipe handling, reports the swipe to the lifecycle controller,
         * which for the adapter sends SWIPE analytics.
         */
        @Override
        public void onSwiped() {
            super.onSwiped();
            getLifecycleController().onBannerSwiped(banner);
        }

        /**
         * INVISIBLE rather than GONE keeps the container's space while loading; overrides must
         * call this.
         */
        @CallSuper
        public void showProgress() {
            if (adChoicesContainer != null) {
                adChoicesContainer.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Each click builds a TrackAction from the banner's current provider; clickListener must
         * be set here, while reportClick checks it for null.
         */
        @Override
        public void onClick(View view) {
            TrackAction action = new TrackAction(
                    getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
            clickListener.onBannerItemClick(this, action);
        }

        @Override
        public void setRelativePosition(int position) {
            relativePosition = position;
        }

        @Override
        public void setViewTypeOffset(int offset) {
            viewTypeOffset = offset;
        }

        public AdvertisingBanner getBanner() {
            return banner;
        }

        public Bundle getExtras() {
            return extras;
        }
    }

    /**
     * Holder for text banners with a loading state: showProgress and hideProgress swap the
     * progress views with the subject, snippet and install views, which the layout must provide,
     * while the close view, label and legal label are optional.
     */
    public static class BaseBannerHolder extends BannerHolder implements BannerLoadProgressResolver {

        /**
         * hideProgress shows the close view only when this is true; showProgress hides it
         * regardless.
         */
        private boolean showAdClose;
        public ViewGroup itemRoot;
        public TextView snippetView;
        public TextView subjectView;
        public TextView installView;
        public TextView progressText;
        public ProgressBar progressBar;
        public TextView labelView;
        public TextView lawInfoLabel;
        public View adCloseView;
        public View baseView;
        public View contentView;

        public BaseBannerHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener,
                                BannerLifecycleController lifecycleController) {
            super(itemView, clickListener, lifecycleController);
            // The whole row is clickable and goes through onClick.
            itemView.setOnClickListener(this);
        }

        /**
         * Static entry so code outside the instance can route a close click to the holder.
         */
        static void onCloseClicked(BaseBannerHolder holder, View view) {
            holder.handleCloseClick(view);
        }

        /**
         * Closes through the alternate path; with the adapter as controller that means CLOSE_ALT
         * analytics, removal and a close tracker event.
         */
        private void handleCloseClick(View view) {
            getLifecycleController().onBannerDismissedAlt(banner);

        }

        /**
         * Once ad choices are bound the label is hidden and set to null, so later showProgress and
         * hideProgress skip it for the rest of the holder's life.
         */
        @Override
        public void onBannerBound() {
            super.onBannerBound();
            if (labelView != null) {
                labelView.setVisibility(View.GONE);
                labelView = null;
            }
        }

        /**
         * Runs inside the BannerHolder constructor, before this class's constructor body; a view
         * missing from the layout stays null.
         */
        @Override
        protected void initViews() {
            itemRoot = itemView.findViewById(R.id.item_root);
            baseView = itemView.findViewById(R.id.item_view_base_internal);
            contentView = itemView.findViewById(R.id.ad_body_container);
            subjectView = itemView.findViewById(R.id.subject);
            snippetView = itemView.findViewById(R.id.snippet);
            installView = itemView.findViewById(R.id.install);
            progressBar = itemView.findViewById(R.id.progress_bar);
            progressText = itemView.findViewById(R.id.progress_text);
            adCloseView = itemView.findViewById(R.id.ad_close);
            if (adCloseView != null) {
                adCloseView.setOnClickListener(new BannerClickListener(this));
            }
            labelView = itemView.findViewById(R.id.label);
            lawInfoLabel = itemView.findViewById(R.id.law_info_lable);

        }

        /**
         * Null-safe click report, wired to the install view by bindInstall.
         */
        public void reportClick() {
            if (clickListener != null) {
                TrackAction trackAction = new TrackAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
                clickListener.onBannerItemClick(this, trackAction);
            }
        }

        public void setShowAdClose(boolean show) {
            showAdClose = show;
        }

        /**
         * Loading state: progress views become visible, while content, close view, label and legal
         * label turn INVISIBLE so the row keeps its size.
         */
        @Override
        public void showProgress() {
            super.showProgress();
            progressText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            subjectView.setVisibility(View.INVISIBLE);
            snippetView.setVisibility(View.INVISIBLE);
            installView.setVisibility(View.INVISIBLE);
            if (adCloseView != null) {
                adCloseView.setVisibility(View.INVISIBLE);
            }
            if (labelView != null) {
                labelView.setVisibility(View.INVISIBLE);
            }
            if (lawInfoLabel != null) {
                lawInfoLabel.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Reverses showProgress, except that the close view comes back only when showAdClose is
         * set.
         */
        @Override
        public void hideProgress() {
            progressText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            subjectView.setVisibility(View.VISIBLE);
            snippetView.setVisibility(View.VISIBLE);
            installView.setVisibility(View.VISIBLE);
            if (showAdClose && adCloseView != null) {
                adCloseView.setVisibility(View.VISIBLE);
            }
            if (labelView != null) {
                labelView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The loading state takes the place of the content.
         */
        public void hideContent() {
            showProgress();
        }

        public void showContent() {
            hideProgress();
        }

        /**
         * A click on the call to action counts as a click on the banner.
         */
        public void bindInstall() {
            if (installView != null) {
                installView.setOnClickListener(view -> reportClick());
            }
        }
    }

    /**
     * Static banner that also looks up an image, a body container and an error text view after the
     * base views.
     */
    public abstract static class BigBannerHolder extends StaticBannerHolder {

        public ImageView adImage;
        RelativeLayout bodyContainer;
        TextView errorText;

        public BigBannerHolder(final ViewGroup itemView
                , OnBannerItemClickListener<BannerHolder, TrackAction> clickListener,
                               BannerLifecycleController lifecycleController) {
            super(itemView, clickListener, lifecycleController);
        }

        @Override
        protected void initViews() {
            super.initViews();
            bodyContainer = itemView.findViewById(R.id.ad_body_container);
            adImage = itemView.findViewById(R.id.ad_image);
            errorText = itemView.findViewById(com.vk.qr.R.id.error_text);
        }

        public RelativeLayout getBodyContainer() {
            return bodyContainer;
        }

        public View getImageView() {
            return adImage;
        }

        public TextView getErrorText() {
            return errorText;
        }
    }

    /**
     * Static banner with a rounded avatar image; the layout must provide the avatar view, which is
     * used without null checks.
     */
    public static class AvatarHolder extends StaticBannerHolder {

        public AppCompatRoundedImageView avatarView;

        public AvatarHolder(final ViewGroup itemView, OnBannerItemClickListener clickListener,
                            BannerLifecycleController lifecycleController,
                            Configuration.AdConfig.DesignConfig designConfig) {
            // The tint is applied after super returns, when initViews has already found
            // avatarView; designConfig is not yet available inside initViews.
            super(itemView, clickListener, lifecycleController);
            AdsIconTinter.applyTint(this, avatarView, designConfig);
        }

        /**
         * Drops the avatar image on recycle so a reused row does not show the previous banner's
         * picture.
         */
        @Override
        public void clearExtras() {
            super.clearExtras();
            avatarView.setImageDrawable(null);
        }

        @Override
        protected void initViews() {
            super.initViews();
            avatarView = itemView.findViewById(com.vk.qr.R.id.checkbox);
            avatarView.setupRounding();
        }

        @Override
        public void showProgress() {
            super.showProgress();
            avatarView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hideProgress() {
            super.hideProgress();
            avatarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds an optional Google NativeAdView and ad label; both showProgress and hideProgress leave
     * the native ad view GONE, and only showAdView makes it visible.
     */
    public static class StaticBannerHolder extends BaseBannerHolder implements GoogleNativeBannerHolder {

        public TextView googleAdLabel;
        public NativeAdView adView;

        public StaticBannerHolder(final ViewGroup itemView,
                                  OnBannerItemClickListener<BannerHolder, TrackAction> clickListener,
                                  BannerLifecycleController lifecycleController) {
            super(itemView, clickListener, lifecycleController);
        }

        @Override
        protected void initViews() {
            super.initViews();
            googleAdLabel = itemView.findViewById(R.id.google_ad_label);
            adView = itemView.findViewById(R.id.google_native_ad);
        }

        @Override
        public void showAdView() {
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public NativeAdView getNativeAdView() {
            return adView;
        }

        @Override
        public void hideNativeAd() {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        }

        /**
         * Unregisters every asset view from the native ad view so none stay registered when the
         * holder is reused.
         */
        @Override
        public void clearAdViews() {
            if (adView != null) {
                adView.setImageView(null);
                adView.setHeadlineView(null);
                adView.setBodyView(null);
                adView.setCallToActionView(null);
                adView.setIconView(null);
                adView.setStoreView(null);
                adView.setStarRatingView(null);
            }
        }

        @Override
        public void showProgress() {
            super.showProgress();
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
            if (googleAdLabel != null) {
                googleAdLabel.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Returns the same view as getNativeAdView.
         */
        @Override
        public ViewGroup getNativeAdContainer() {
            return adView;
        }

        @Override
        public void hideProgress() {
            super.hideProgress();
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
            if (googleAdLabel != null) {
                googleAdLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row kinds: each constant pairs a layout with a holder factory, and its ordinal is the
     * RecyclerView view type. Several constants share a layout; the three Google web kinds all use
     * one layout and differ by holder or by the height passed to it, 112 or 250.
     */
    enum ItemViewType {

        AVATAR_EXPAND_SNIPPET(R.layout.mail_list_banner_snippets_avatars) {
            @Override
            StaticBannerHolder createHolder(final ViewGroup item, OnBannerItemClickListener clickListener,
                                            BannerLifecycleController lifecycleController,
                                            Configuration.AdConfig.DesignConfig designConfig) {
                return new AvatarHolder(item, clickListener, lifecycleController, designConfig);
            }
        },
        MY_TARGET_BIG_BANNER(R.layout.mytarget_email_list_big_banner) {
            @Override
            StaticBannerHolder createHolder(final ViewGroup item, OnBannerItemClickListener clickListener,
                                            BannerLifecycleController lifecycleController,
                                            Configuration.AdConfig.DesignConfig designConfig) {
                return new MyTargetBigBannerHolder(item, clickListener, lifecycleController, designConfig);
            }
        },
        MY_TARGET_MULTIFORMAT_BANNER(R.layout.banner_multiformat_layout) {
            @Override
            BannerHolder createHolder(final ViewGroup item, OnBannerItemClickListener clickListener,
                                      BannerLifecycleController lifecycleController,
                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new RbMtMultiformatHolder(item, clickListener, lifecycleController, designConfig);
            }
        },
        RB_SERVER_BIG_BANNER(R.layout.new_big_banner) {
            @Override
            StaticBannerHolder createHolder(final ViewGroup item, OnBannerItemClickListener clickListener,
                                            BannerLifecycleController lifecycleController,
                                            Configuration.AdConfig.DesignConfig designConfig) {
                return new NewRbServerBigBannerHolder(item, clickListener, lifecycleController, designConfig);
            }
        },
        RB_MULTIFORMAT_BANNER(R.layout.banner_multiformat_layout) {
            @Override
            BannerHolder createHolder(final ViewGroup item, OnBannerItemClickListener clickListener,
                                      BannerLifecycleController lifecycleController,
                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new RbMtMultiformatHolder(item, clickListener, lifecycleController, designConfig);
            }
        },
        GOOGLE_MULTIFORMAT_BANNER(R.layout.google_multiformat_layout) {
            @Override
            BannerHolder createHolder(final ViewGroup item, OnBannerItemClickListener clickListener,
                                      BannerLifecycleController lifecycleController,
                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new GoogleMultiformatHolder(item, clickListener, lifecycleController, designConfig);
            }
        },
        RB_SERVER_PARALLAX_BANNER(R.layout.parallax_email_list_banner) {
            @Override
            BannerHolder createHolder(final ViewGroup item, OnBannerItemClickListener clickListener,
                                      BannerLifecycleController lifecycleController,
                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new ParallaxBannerHolder(item, clickListener, lifecycleController);
            }
        },
        GOOGLE_BIG_BANNER(R.layout.google_email_list_big_banner) {
            @Override
            StaticBannerHolder createHolder(final ViewGroup item, OnBannerItemClickListener clickListener,
                                            BannerLifecycleController lifecycleController,
                                            Configuration.AdConfig.DesignConfig designConfig) {
                return new GoogleBigBannerHolder(item, clickListener, lifecycleController, designConfig);
            }
        },
        MY_TARGET_BANNER_NEW(R.layout.ad_banner_mytarget) {
            @Override
            BaseBannerHolder createHolder(final ViewGroup item, OnBannerItemClickListener clickListener,
                                          BannerLifecycleController lifecycleController,
                                          Configuration.AdConfig.DesignConfig designConfig) {
                return new MyTargetBannerHolderNew(item, clickListener, lifecycleController, designConfig);
            }

        },
        GOOGLE_BANNER_NEW(R.layout.ad_banner_google) {
            @Override
            BaseBannerHolder createHolder(final ViewGroup item, OnBannerItemClickListener clickListener,
                                          BannerLifecycleController lifecycleController,
                                          Configuration.AdConfig.DesignConfig designConfig) {
                return new GoogleBannerHolderNew(item, clickListener, lifecycleController, designConfig);
            }

        },
        FACEBOOK_BANNER_NEW(R.layout.item_banner_facebook_old) {
            @Override
            BaseBannerHolder createHolder(final ViewGroup item, OnBannerItemClickListener clickListener,
                                          BannerLifecycleController lifecycleController,
                                          Configuration.AdConfig.DesignConfig designConfig) {
                return new FacebookBannerHolderNew(item, clickListener, lifecycleController, designConfig);
            }

        },
        AVATAR_EXPAND_SNIPPET_NEW(R.layout.ad_banner_google) {
            @Override
            BaseBannerHolder createHolder(final ViewGroup item, OnBannerItemClickListener clickListener,
                                          BannerLifecycleController lifecycleController,
                                          Configuration.AdConfig.DesignConfig designConfig) {
                return new AvatarHolderNew(item, clickListener, lifecycleController, designConfig);
            }
        },
        MY_TARGET_BANNER_WEB(R.layout.ad_banner_mytarget_web) {
            @Override
            BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener,
                                      BannerLifecycleController lifecycleController,
                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new MyTargetBannerWebHolder(item, clickListener, lifecycleController);
            }
        },
        GOOGLE_BANNER_WEB_50(R.layout.ad_banner_google_web) {
            @Override
            BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener,
                                      BannerLifecycleController lifecycleController,
                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new GoogleWebBannerHolder(item, clickListener, lifecycleController);
            }
        },
        GOOGLE_BANNER_WEB_NATIVE(R.layout.ad_banner_google_web) {
            @Override
            BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener,
                                      BannerLifecycleController lifecycleController,
                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new GoogleCustomHeightWebBannerHolder(item, clickListener, lifecycleController, 112.0F);
            }
        },
        GOOGLE_BANNER_WEB_250(R.layout.ad_banner_google_web) {
            @Override
            BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener,
                                      BannerLifecycleController lifecycleController,
                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new GoogleCustomHeightWebBannerHolder(item, clickListener, lifecycleController, 250.0F);
            }
        },
        GOOGLE_VIDEO(R.layout.ad_banner_google_video) {
            @Override
            BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener,
                                      BannerLifecycleController lifecycleController,
                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new GoogleVideoBannerHolder(item, clickListener, lifecycleController);
            }
        },
        APPLOVIN_BANNER_NATIVE(R.layout.ad_banner_applovin_native_root) {
            @Override
            BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener,
                                      BannerLifecycleController lifecycleController,
                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new AppLovinNativeBannerViewHolder(item, clickListener, lifecycleController, designConfig);
            }
        };


        /**
         * Layout inflated for the swipe content of this row kind.
         */
        public final int itemViewRes;

        ItemViewType(int itemViewRes) {
            this.itemViewRes = itemViewRes;
        }

        abstract BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener,
                                           BannerLifecycleController lifecycleController,
                                           Configuration.AdConfig.DesignConfig designConfig);

        /**
         * Maps the provider type to a row kind, and only GOOGLE and RB_SERVER look further. GOOGLE
         * picks GOOGLE_BANNER_NEW with new ads, else AVATAR_EXPAND_SNIPPET. RB_SERVER picks the
         * parallax kind for PARALLAX whatever isNewAds is, else AVATAR_EXPAND_SNIPPET_NEW or
         * AVATAR_EXPAND_SNIPPET. Unlisted types fall to AVATAR_EXPAND_SNIPPET, and a null type
         * throws, as a switch on a null enum does.
         */
        public static ItemViewType find(AdsProvider.Type type, AdsProvider.BannerType bannerType, boolean isNewAds) {
            switch (type) {
                case GOOGLE_MULTIFORMAT:
                    return GOOGLE_MULTIFORMAT_BANNER;
                case APPLOVIN_NATIVE:
                    return APPLOVIN_BANNER_NATIVE;
                case RB_SERVER_BIG:
                    return RB_SERVER_BIG_BANNER;
                case RB_SERVER_MULTIFORMAT:
                    return RB_MULTIFORMAT_BANNER;
                case MY_TARGET_BIG:
                    return MY_TARGET_BIG_BANNER;
                case MY_TARGET_MULTIFORMAT:
                    return MY_TARGET_MULTIFORMAT_BANNER;
                case MY_TARGET_WEB:
                    return MY_TARGET_BANNER_WEB;
                case GOOGLE_BIG:
                    return GOOGLE_BIG_BANNER;
                case GOOGLE_X_50:
                    return GOOGLE_BANNER_WEB_50;
                case GOOGLE_X_NATIVE:
                    return GOOGLE_BANNER_WEB_NATIVE;
                case GOOGLE_X_250:
                    return GOOGLE_BANNER_WEB_250;
                case GOOGLE_VIDEO:
                    return GOOGLE_VIDEO;
                case MY_TARGET:
                    return MY_TARGET_BANNER_NEW;
                case FACEBOOK:
                    return FACEBOOK_BANNER_NEW;
                case GOOGLE:
                    if (isNewAds) {
                        return GOOGLE_BANNER_NEW;
                    } else {
                        return AVATAR_EXPAND_SNIPPET;
                    }
                case RB_SERVER:
                    if (bannerType == AdsProvider.BannerType.PARALLAX) {
                        return RB_SERVER_PARALLAX_BANNER;
                    } else {
                        if (isNewAds) {
                            return AVATAR_EXPAND_SNIPPET_NEW;
                        } else {
                            return AVATAR_EXPAND_SNIPPET;
                        }
                    }
                default:
                    return AVATAR_EXPAND_SNIPPET;
            }
        }
    }

    /**
     * Opens the debug screen for a banner; it holds the adapter's live map, so a binder removed
     * since the actions were built leads to a toast instead.
     */
    private static class DebugClickListener implements View.OnClickListener {
        private final AdvertisingBanner banner;
        private final Map<AdvertisingBanner, AbstractBannerBinder> binderMap;

        DebugClickListener(AdvertisingBanner currentBanner,
                           Map<AdvertisingBanner, AbstractBannerBinder> binderMap) {
            banner = currentBanner;
            this.binderMap = binderMap;
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            Intent intent = new Intent(v.getContext(), BannerDebugActivity.class);
            AbstractBannerBinder bannerBinder = binderMap.get(banner);
            // Only a trackable binder passes its name as extra_info; otherwise a short toast
            // appears.
            if (bannerBinder != null && bannerBinder.isTrackable()) {
                intent.putExtra("extra_info", bannerBinder.getBannerName());
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "Ads not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds an arbiter binder for the banner's location type, passing this adapter twice and the
     * current activity, which may be null. A failed load posts the removal to the main handler
     * instead of removing in place.
     */
    protected AbstractBannerBinder createBinder(final AdvertisingBanner banner) {
        BannerArbiterBinder binder = new BannerArbiterBinder(getContext(), activityRef.get(),
                banner, banner.getBannersContent().getLocation().getType(), this, this, useNewStyle);
        binder.setLoadCompleteListener(new OnAdLoadCompleteListener() {
            @Override
            public void onAdLoadFailed() {
                handler.post(() -> removeBannerIfPresent(banner));
            }

            @Override
            public void onAdLoaded() {
            }

            // The banner may already be gone by the time the posted task runs
            private void removeBannerIfPresent(AdvertisingBanner targetBanner) {
                // The contains check keeps a banner removed in the meantime away from
                // indexOfBanner, which would report and throw.
                if (!banners.contains(targetBanner)) {
                    return;
                }
                indexOfBanner(targetBanner);
                removeBanner(targetBanner);
            }
        });
        return binder;
    }

    /**
     * Calls closeOpenItem, sends GO_SUBSCRIBE with the banner's index, starts the subscriptions
     * screen, then removes the banner, so the index is read before removal.
     */
    private class GoToSubscriptionsAction implements View.OnClickListener {
        BannersAdapterOld adapter;
        private AdvertisingBanner banner;

        @Override
        public void onClick(View view) {
            adapter.closeOpenItem();
            adapter.openSubscriptions(banner);
            adapter.removeBanner(banner);
        }

    }

    /**
     * Replaces the content unless it holds the same banners as now. Steps: clear binders and the
     * parallax holder, add only open banners in content order, advance banners with no provider,
     * create all binders, refresh the list, then decide on the analytics error. Example: content
     * [A(open), B(closed)] leaves rows [A] with one binder.
     */
    public void updateBanners(BannersContent content) {
        if (content == null) {
            throw new IllegalArgumentException("Invalid arguments. Ads content == null");
        }

        if (isSameContent(content)) {
            log.d("BannersContent not changed");
            return;
        }
        clearBanners();
        List<AdvertisingBanner> filteredBanners = filterOpenBanners(new ArrayList<>(content.getBanners()));
        getBanners().addAll(filteredBanners);
        moveProvidersToNext();
        bindAllBanners();
        notifyDataSetChanged();
        InsertBannersLogEvaluator evaluator = new InsertBannersLogEvaluator();
        String errorMessage = evaluator.evaluate(content);
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).badAdError(errorMessage);
        }
    }

    /**
     * Drops every banner and binder and refreshes the list; onReset goes through here.
     */
    public void clear() {
        clearBanners();
        notifyDataSetChanged();
    }
}
