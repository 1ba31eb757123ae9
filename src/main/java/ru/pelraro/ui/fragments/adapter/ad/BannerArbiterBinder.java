/*
 * Wraps one banner that has several candidate providers, keeps a child binder for each provider,
 * and passes binding, naming, showing and tracking to the child that belongs to the banner's
 * current provider. Children are built at construction by each provider type's factory and report
 * back to this object as both load listener and visibility listener. When the current child fails
 * while a holder is bound, the banner moves to its next provider and the switch listener is told.
 * Once no provider remains, the outer load listener hears of the failure and analytics records it.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;

public class BannerArbiterBinder extends AbstractBannerBinder implements OnAdLoadCompleteListener, OnBannerVisibleListener {

    /**
     * One child per provider, keyed by the provider object; the current child is found through the
     * banner's current provider, so the lookup gives null when that provider has no entry.
     */
    private final Map<AdsProvider, AbstractBannerBinder> binders = new HashMap<>();
    @NotNull
    private final BannerArbiterBinder.AdsProviderSwitchListener providerSwitchListener;
    private OnAdLoadCompleteListener loadCompleteListener;

    public BannerArbiterBinder(@NotNull final Context context,
                               @Nullable final Activity activity,
                               @NotNull final AdvertisingBanner banner,
                               @NotNull final AdLocation.Type type,
                               @NotNull AdsProviderSwitchListener providerSwitchListener,
                               @NotNull OnBannerVisibleListener bannerVisibleListener,
                               boolean changeAdChoicesPosition) {
        super(context, banner, type, bannerVisibleListener);
        this.providerSwitchListener = providerSwitchListener;
        createBinders(context, activity, banner, type, changeAdChoicesPosition);
        // Must run after createBinders, because choosing a provider asks the children whether they
        // are recyclable.
        selectPlayableProvider(banner);
    }

    private AbstractBannerBinder getCurrentBinder() {
        return binders.get(getBanner().getCurrentProvider());
    }

    private void notifyLoadComplete() {
        if (loadCompleteListener != null) {
            loadCompleteListener.onAdLoaded();
        }
    }

    private void notifyLoadFailed() {
        if (loadCompleteListener != null) {
            loadCompleteListener.onAdLoadFailed();
        }
    }

    private void selectPlayableProvider(final AdvertisingBanner banner) {
        // A banner with no current provider is first moved to its first one; a provider already
        // chosen is kept.
        boolean success = banner.getCurrentProvider() != null ? true : banner.moveToNext();
        // Moves forward past providers whose child is not recyclable and stops when moveToNext
        // reports that no further provider exists.
        while (!getCurrentBinder().isRecyclable() && success) {
            success = banner.moveToNext();
        }
    }

    private void createBinders(@NotNull final Context context, @Nullable final Activity activity, @NotNull final AdvertisingBanner banner, @NotNull final AdLocation.Type type, boolean changeAdChoicesPosition) {
        for (AdsProvider provider : getBanner().getAdsProviders()) {
            final AdsProvider.Type pType = provider.getType();
            final AbstractBannerBinder binder;
            if (provider.getBannerType() == AdsProvider.BannerType.PARALLAX) {
                // Parallax providers use the parallax factory method, which throws
                // UnsupportedOperationException in factories that do not override it, and get no
                // load callback.
                binder = pType.getBinderFactory().createParallaxBannerBinder(context, activity, banner, type, this);
            } else {
                // This arbiter is passed as both callbacks, so each child's load results and
                // visibility events come back here.
                binder = pType.getBinderFactory().createBannerBinder(context, activity, banner, type, this, this);
            }
            if (changeAdChoicesPosition) {
                binder.setAdChoicePosition(AdChoicePosition.BOT_RIGHT);
            }
            binders.put(provider, binder);
        }
    }

    @Override
    public void onAdLoadFailed() {
        final BannersAdapterOld.BannerHolder holder = getHolder();
        if (holder != null) {
            // A failure that arrives while no holder is bound is ignored; otherwise the holder is
            // cleared first, so the next provider starts with an empty holder.
            clearHolder();
            if (getBanner().moveToNext()) {
                // The switch listener gets this arbiter after the banner has already moved to the
                // next provider.
                providerSwitchListener.onProviderSwitch(this);
            } else {
                notifyLoadFailed();
                // The banner index goes to analytics only once every remaining provider has been
                // tried.
                MailAppDependencies.analytics(getContext()).sendCantShowBanner(getBannerIndex());
            }
        }
    }

    @Override
    public void onHolderBound(final BannersAdapterOld.BannerHolder holder) {
        getCurrentBinder().onHolderBound(holder);
    }

    @Override
    protected void bindContent() {
        // The enabled flag is copied to the child before binding, because the child binds the
        // holder on its own.
        getCurrentBinder().setEnabled(isEnabled());
        getCurrentBinder().bind(getHolder());
    }

    @Override
    public void onUnbind() {
        // An expired banner skips the child's unbind callback.
        if (getBanner().isExpired()) {
            return;
        }
        getCurrentBinder().onUnbind();
    }

    @Override
    protected String getBannerName() {
        return getCurrentBinder().getBannerName();
    }

    @Override
    public void onBannerVisible(BannersAdapterOld.BannerHolder holder) {
        visibleListener.onBannerVisible(holder);
    }

    @Override
    public void clearHolder() {
        final AbstractBannerBinder binder = getCurrentBinder();
        // The child can be missing, so it is checked before clearing; the child's holder is
        // cleared before this binder's own.
        if (binder != null) {
            binder.clearHolder();
        }
        super.clearHolder();
    }

    public void setLoadCompleteListener(OnAdLoadCompleteListener listener) {
        this.loadCompleteListener = listener;
    }

    @Override
    public void onAdLoaded() {
        final BannersAdapterOld.BannerHolder holder = getHolder();
        if (holder != null) {
            // With a holder present the child binds at once, as in bindContent; the outer listener
            // is notified in either case.
            getCurrentBinder().setEnabled(isEnabled());
            getCurrentBinder().bind(getHolder());
        }
        notifyLoadComplete();
    }

    @Override
    public boolean canShow() {
        return getCurrentBinder().canShow();
    }

    @Override
    public void onHolderAttached(final BannersAdapterOld.BannerHolder holder) {
        super.onHolderAttached(holder);
        getCurrentBinder().onHolderAttached(holder);
    }

    @Override
    public void unbind() {
        // This binder is unbound first, then the child, if there is one.
        super.unbind();
        final AbstractBannerBinder binder = getCurrentBinder();
        if (binder != null) {
            binder.unbind();
        }
    }

    @Override
    public boolean isTrackable() {
        return getCurrentBinder().isTrackable();
    }

    public interface AdsProviderSwitchListener {

        /**
         * Called after a failed load has moved the banner on to another provider.
         */
        void onProviderSwitch(BannerArbiterBinder bannerArbiterBinder);

    }
}
