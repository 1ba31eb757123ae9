/*
 * Binds a PubNative ad banner into whichever banner holder the list adapter hands it, and handles
 * clicks on that banner. On each bind, bindContent decides whether to skip, hide or show the
 * banner. The first real bind registers stylists and content providers once, guarded by the
 * initialized flag. bindHolder then sets up the call-to-action and legal label and reports
 * visibility. Clicks go through PubNativeOnClickListener to openLink, which picks a route by the
 * provider's banner type. The ad-choices button opens a dialog whose chosen index goes back to
 * onAdChoicesActionClicked.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ads.model.data.AdChoicesAction;
import ru.pelraro.ads.model.data.AdChoicesExtras;
import ru.pelraro.ads.ui.AdChoicesDialog;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.ActionType;
import ru.pelraro.ui.fragments.adapter.ad.BannerWithAdLabelContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.ad.style.AvatarBannerStylist;
import ru.pelraro.util.SingleClickListener;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SystemUtils;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class PubNativeBannerBinder extends AbstractBannerBinder<BannersAdapterOld.BaseBannerHolder> {

    /**
     * Told the ad is done loading whenever a bind ends early without showing content, so a caller
     * waiting on it is not left waiting.
     */
    private final OnAdLoadCompleteListener adLoadListener;

    /**
     * Becomes true after the first bindHolder and is never reset, so stylists and content
     * providers are added to the pipelines only once per binder.
     */
    private boolean initialized = false;
    /**
     * Held weakly so the binder does not keep a destroyed activity alive; getActivity returns null
     * once it is gone.
     */
    private final WeakReference<Activity> activityRef;

    public PubNativeBannerBinder(@NotNull Context context,
                                  @Nullable Activity activity,
                                  @NotNull AdvertisingBanner banner,
                                  @NotNull AdLocation.Type locationType,
                                  @NotNull OnBannerVisibleListener bannerVisibleListener,
                                  @NotNull OnAdLoadCompleteListener adLoadListener) {
        super(context, banner, locationType, bannerVisibleListener);
        activityRef = new WeakReference<>(activity);
        this.adLoadListener = adLoadListener;
    }

    /**
     * Runs the ad-choices action at the index picked in the dialog, so index must be valid for
     * actions. An action with a URL opens a custom tab; FLAG_ACTIVITY_NEW_TASK lets it start from
     * a context that may not be an activity. An action without a URL only fires its tracking URL.
     * In both cases the banner is then removed from the adapter if the action asks for it.
     */
    private void onAdChoicesActionClicked(List<AdChoicesAction> actions, AdChoicesExtras extras, Context context, int index) {
        AdChoicesAction item = actions.get(index);
        if (!TextUtils.isEmpty(item.getUrl())) {
            CustomTab customTab = new CustomTab(extras.getUrl());
            customTab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTab.open(context);
        } else {
            CommonDataManager.from(getContext()).getAdsManager().createAdChoicesTracker(item.getTrackingUrl()).track();
        }
        if (item.shouldCloseBanner()) {
            getHolder().getBannersAdapter().removeBanner(getBanner());
        }
    }

    @Override
    public void onHolderBound(BannersAdapterOld.BannerHolder holder) {
        notifyVisible(holder);
    }

    @Override
    protected void bindContent() {
        // Big server banners are shown only in some device and orientation combinations. The test
        // is true when exactly one of tablet and portrait holds: a phone in portrait or a tablet
        // in landscape skips binding and only notifies the load listener. A phone in landscape or
        // a tablet in portrait falls through.
        if (getHolder() instanceof NewRbServerBigBannerHolder) {
            boolean isPortrait = SystemUtils.isPortrait(getContext());
            boolean isTablet = SystemUtils.isTablet(getContext());
            if (isTablet && !isPortrait || !isTablet && isPortrait) {
                adLoadListener.onAdLoaded();
                return;
            }
        }
        // An expired banner keeps its holder but hides the content. Otherwise the item root is
        // moved under this holder before the fields are bound.
        if (getBanner().isExpired()) {
            getHolder().hideContent();
        } else {
            reparentView(getHolder().itemRoot, getHolder());
            bindHolder();
        }
    }

    @Override
    protected String getBannerName() {
        // Builds a multi-line dump of the current provider's fields, one "name: value" per line.
        // reportUnbindFailure attaches it to the assertion report.
        return new StringBuilder()
                .append("placementId: ").append(getProvider().getPlacementId())
                .append("\ntitle: ").append(getProvider().getTitle())
                .append("\nbody: ").append(getProvider().getDescription())
                .append("\niconUrl").append(getProvider().getIconUrl())
                .append("\nbuttonColorRes: ").append(getProvider().getCtaColor())
                .append("\ntrackLink: ").append(getProvider().getTrackLink())
                .append("\nexternId: ").append(getProvider().getExternId())
                .append("\nrating: ").append(getProvider().getRating())
                .append("\ndelayTimeout: ").append(getProvider().getDelayTimeout())
                .append("\nurlScheme: ").append(getProvider().getUrlScheme())
                .toString();
    }

    @Override
    public void clearHolder() {
        // Detaches the click listener before the base class clears the holder, so a recycled view
        // cannot fire this binder's click handler. If the holder or its base view is already null,
        // the failure is reported instead of throwing.
        if (getHolder() != null && getHolder().baseView != null) {
            getHolder().baseView.setOnClickListener(null);
        } else {
            reportUnbindFailure();
        }
        super.clearHolder();
    }

    private void ensureInitialized() {
        if (!initialized) {
            applyAvatarStyle();
            setupContentProviders();
            initialized = true;
        }
    }

    private void reportUnbindFailure() {
        // Names which reference was missing so the assertion message shows why clearing failed.
        String holderState = getHolder() == null ? "getHolder() is null" : "getHolder().itemViewBaseWrapped is null";
        Assertions.createAsserterIfEnabled(getContext(), "PubNativeBannerBinder asserter")
                .fail("Fail in unbindBannerHolder: " + holderState,
                        Descriptions.composite(Descriptions.constant("Target banner " + getBanner().toStringForAsserter()),
                                Descriptions.constant("Current provider " + getBannerName())));
    }

    /**
     * Registers an avatar stylist for AvatarHolder that uses the current provider's icon URL.
     */
    void applyAvatarStyle() {
        getStylistPipeline()
                .addStylist(BannersAdapterOld.AvatarHolder.class, AvatarBannerStylist
                        .create(getBanner())
                        .withIconUrl(getBanner().getCurrentProvider().getIconUrl()));
    }

    public void bindHolder() {
        // Reads the holder once up front; the later steps rely on it being non-null.
        BannersAdapterOld.BaseBannerHolder holder = getHolder();

        ensureInitialized();

        reportAdView("PubNative", getProvider().getPlacementId());
        // A new big banner with no image URL is not shown; only the load listener is notified.
        if (getHolder() instanceof NewRbServerBigBannerHolder &&
                (getProvider().getImageUrl() == null || getProvider().getImageUrl().isEmpty())) {
            adLoadListener.onAdLoaded();
            return;
        }
        holder.baseView.setEnabled(isEnabled());
        holder.installView.setEnabled(isEnabled());
        AdsProvider currentProvider = getBanner().getCurrentProvider();
        // INVISIBLE instead of GONE keeps the button's space in the layout when the provider hides
        // its call to action or there is no current provider.
        int installViewVisibility = currentProvider != null && currentProvider.isCtaVisible() ? View.VISIBLE : View.INVISIBLE;
        holder.installView.setVisibility(installViewVisibility);
        // The law info label is shown only when the provider has a disclaimer and hidden otherwise,
        // so a recycled holder does not keep a label from a previous banner.
        if (currentProvider != null && holder.lawInfoLabel != null
                && !(currentProvider.getDisclaimerDescription() == null || currentProvider.getDisclaimerDescription().isEmpty())) {
            holder.lawInfoLabel.setVisibility(View.VISIBLE);
        } else if (holder.lawInfoLabel != null) {
            holder.lawInfoLabel.setVisibility(View.GONE);
        }

        // Visibility is reported only after content is shown, so a skipped or hidden banner never
        // counts as seen.
        holder.showContent();
        notifyVisible(getHolder());
    }

    void setupContentProviders() {
        // A single listener instance is shared by every content provider below, so all holder
        // types handle clicks the same way.
        PubNativeBannerBinder.PubNativeOnClickListener listener = new PubNativeBannerBinder.PubNativeOnClickListener();
        AdChoicesExtras choicesExtras = getProvider().getAdChoices();

        // The ad-choices control is bound only when there is at least one action, because an empty
        // dialog would offer nothing to choose.
        if (choicesExtras != null && !choicesExtras.getActions().isEmpty()) {
            getHolder().bindAdChoices(getProvider().getAdChoices(), new SingleClickListener() {
                @Override
                public void onSingleClick(@Nullable View v) {
                    openAdChoicesDialog();
                }
            });
        }

        // Each provider is keyed by holder class. StaticBannerHolder gets two providers, one for
        // content and one for the ad label text.
        getContentProviderPipeline()
                .addProvider(AvatarHolderNew.class, new AvatarBannerContentProviderNew(getBanner(), getContext().getString(R.string.install), listener))
                .addProvider(BannersAdapterOld.StaticBannerHolder.class, PbNativeBannerContentProvider.create(getBanner()).setCtaFallbackText(getContext().getString(R.string.install)).setClickListener(listener))
                .addProvider(BannersAdapterOld.AvatarHolder.class, new PbNativeAvatarBannerContentProvider(listener))
                .addProvider(BannersAdapterOld.StaticBannerHolder.class,
                        BannerWithAdLabelContentProvider.create()
                                .setTextResId(getLabelRes()))
                .addProvider(RbServerBigBannerHolder.class, new BigRbServerBannerContentProvider<>(getBanner().getCurrentProvider()))
                .addProvider(NewRbServerBigBannerHolder.class, new NewBigRbServerBannerContentProvider<>(getBanner().getCurrentProvider()));
    }

    @Nullable
    Activity getActivity() {
        return activityRef.get();
    }

    /**
     * Does nothing if the activity is gone or the provider has no ad choices. Titles are collected
     * in the same order as actions, so the index the dialog returns selects the matching action.
     * For example, picking the second title passes index 1, which maps to actions.get(1).
     */
    void openAdChoicesDialog() {
        Activity activity = getActivity();
        AdChoicesExtras adChoicesExtras = getProvider().getAdChoices();
        if (activity != null && adChoicesExtras != null) {
            List<AdChoicesAction> actions = adChoicesExtras.getActions();

            List<String> titles = new ArrayList<>();
            for (AdChoicesAction action : actions) {
                titles.add(action.getTitle());
            }

            AdChoicesDialog dialog = new AdChoicesDialog(
                    activity,
                    titles,
                    true,
                    index -> {
                        handleAdChoicesAction(PubNativeBannerBinder.this, actions, adChoicesExtras, activity, index);
                    });

            dialog.show();
        }
    }

    /**
     * Static entry point the dialog callback uses to reach the private click handler on a given
     * binder.
     */
    public static void handleAdChoicesAction(PubNativeBannerBinder binder, List actions, AdChoicesExtras adChoicesExtras, Context activity, int index) {
        binder.onAdChoicesActionClicked(actions, adChoicesExtras, activity, index);
    }

    /**
     * NATIVE links go through the ads link tracker along with the provider's extern id. NATIVE_WEB
     * links go through the app Navigator; the pending action is observed on the main thread and
     * run with the application context. Other banner types ignore the link.
     */
    void openLink(AdsProvider provider, String link) {
        if (provider.getBannerType() == AdsProvider.BannerType.NATIVE) {
            CommonDataManager.from(getContext()).getAdsManager().createLinkTracker(link).openLink(provider.getExternId());
        } else if (provider.getBannerType() == AdsProvider.BannerType.NATIVE_WEB) {
            Context context = getContext();
            AppContextExecutor executor = new AppContextExecutor(context.getApplicationContext());
            Locator.locate(context, Navigator.class)
                    .navigate(link)
                    .observe(Schedulers.mainThread(), new PendingActionObserver(executor));
        }
    }

    @Override
    protected AbstractBannerBinder.MissingFieldsInfo createMissingFieldsInfo() {
        // Collects the names of empty provider fields and records a state flag for each of four
        // fields. The names are sorted and joined with commas, so a missing title and iconUrl
        // become "iconUrl,title".
        AbstractBannerBinder.MissingFieldsInfo result = new AbstractBannerBinder.MissingFieldsInfo();
        ArrayList<String> missing = new ArrayList<>();
        boolean isTitleFine = !addMissingField(missing, getProvider().getTitle(), "title");
        result.putFieldState("title", isTitleFine);
        boolean isDescriptionFine = !addMissingField(missing, getProvider().getDescription(), "description");
        result.putFieldState("description", isDescriptionFine);
        boolean isIconUrlFine = !addMissingField(missing, getProvider().getIconUrl(), "iconUrl");
        result.putFieldState("iconUrl", isIconUrlFine);
        boolean isTrackLinkMissing = addMissingField(missing, getProvider().getTrackLink(), "trackLink");
        result.putFieldState("trackLink", isTrackLinkMissing);
        Collections.sort(missing);
        result.setMissingResources(TextUtils.join(",", missing));
        return result;
    }

    /**
     * Prefers the deep link over the track link. The click is reported to the holder's click
     * listener before the link opens. If there is no holder, no current provider, or both links
     * are empty, nothing happens.
     */
    class PubNativeOnClickListener extends SingleClickListener {
        @Override
        public void onSingleClick(View v) {
            final BannersAdapterOld.BannerHolder holder = getHolder();
            if (holder != null) {
                AdsProvider currentProvider = getBanner().getCurrentProvider();
                if (currentProvider != null) {
                    if (!TextUtils.isEmpty(currentProvider.getDeepLink())) {
                        TrackAction action = new TrackAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_DEEP_LINK_CLICK);
                        holder.clickListener.onBannerItemClick(holder, action);
                        openLink(currentProvider, currentProvider.getDeepLink());
                    } else if (!TextUtils.isEmpty(currentProvider.getTrackLink())) {
                        TrackAction action = new TrackAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
                        holder.clickListener.onBannerItemClick(holder, action);
                        openLink(currentProvider, currentProvider.getTrackLink());
                    }
                }
            }
        }
    }
}
