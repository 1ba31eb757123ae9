/*
 * Builds and rebinds the single ad banner shown with a read email. On refreshBanner it checks that
 * the host has ads, maps the arbiter's current provider type to a BannerType, and takes that
 * type's cached holder or inflates a new one. It then hands the holder to the host and binds the
 * arbiter to it. A provider switch runs the same path again, so the shown holder follows the
 * provider. Holders stay cached for the adapter's lifetime, and release only tells the host that
 * ads are hidden.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleBigBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.rb.RbServerBigBannerHolder;

public class ReadEmailAdAdapter implements BannerArbiterBinder.AdsProviderSwitchListener, BannerLifecycleController, OnBannerVisibleListener {

    @NonNull
    private final BannerArbiterBinder arbiter;

    @NonNull
    private final LayoutInflater inflater;

    @NonNull
    private final AdHostProvider adHostProvider;

    /**
     * Lazily filled cache holding one holder per BannerType; this class never removes an entry.
     */
    @NonNull
    private final Map<BannerType, BannersAdapterOld.StaticBannerHolder> holders = new HashMap<>();
    @NonNull
    private final Configuration.AdConfig.DesignConfig designConfig;

    /**
     * The host supplies the click listener used when holders are built and decides through
     * hasAdsToShow whether anything is bound. It receives the chosen type and holder, then the
     * arbiter and holder, before binding starts.
     */
    public interface AdHostProvider {
        OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> getClickListener();

        void attachArbiter(BannerArbiterBinder arbiter);

        void attachHolder(BannersAdapterOld.StaticBannerHolder holder);

        boolean hasAdsToShow();

        void onAdsHidden();

        void bindHolder(BannerType bannerType, BannersAdapterOld.StaticBannerHolder bannerHolder);
    }

    /**
     * The arbiter gets the application context as well as the activity, and this adapter as two of
     * its arguments. The design config is read once here and reused for every holder created
     * later.
     */
    public ReadEmailAdAdapter(@NonNull Activity activity, @NonNull final AdvertisingBanner banner,
                              @NonNull AdHostProvider adHostProvider, AdLocation.Type locationType) {
        this.arbiter = new BannerArbiterBinder(activity.getApplicationContext(), activity, banner, locationType, this, this, false);
        this.inflater = activity.getLayoutInflater();
        this.adHostProvider = adHostProvider;
        this.designConfig = ConfigurationRepository.getRepository(activity).getConfiguration().getAdConfig().getDesignConfig();
    }

    /**
     * Any ordinal other than the three listed falls back to DEFAULT_BANNER. Ordinals follow
     * declaration order, so reordering the provider type's constants changes this mapping without
     * a compile error.
     */
    private BannerType resolveBannerType() {
        // switches on the ordinal of the current provider's type
        switch (arbiter.getProvider().getType().ordinal()) {
            case 15:
                return BannerType.BIG_MY_TARGET_BANNER;
            case 2:
                return BannerType.BIG_RB_BANNER;
            case 7:
                return BannerType.BIG_GOOGLE_BANNER;
            default:
                return BannerType.DEFAULT_BANNER;
        }
    }

    /**
     * Returns the cached holder for the type. Otherwise it inflates the type's layout with no
     * parent, builds the holder through the type's createHolder and caches it, so each type is
     * inflated at most once per adapter. Example: two calls with BIG_GOOGLE_BANNER inflate once
     * and return the same holder.
     */
    private BannersAdapterOld.StaticBannerHolder getOrCreateHolder(BannerType bannerType) {
        BannersAdapterOld.StaticBannerHolder holder = holders.get(bannerType);
        if (holder == null) {
            holder = bannerType.createHolder((ViewGroup) inflater.inflate(bannerType.getLayout(), null),
                    adHostProvider.getClickListener(), this, designConfig);
            holders.put(bannerType, holder);
        }
        return holder;
    }

    /**
     * Visibility, shown and hidden events need no handling here, so these overrides do nothing.
     */
    @Override
    public void onBannerVisible(@NotNull BannersAdapterOld.BannerHolder holder) {

    }

    @Override
    public void onBannerShown(AdvertisingBanner banner) {

    }

    @Override
    public void onBannerHidden(AdvertisingBanner banner) {
    }

    /**
     * Does nothing when the host reports no ads. Otherwise the host gets the type and holder
     * first, then the arbiter and the holder, and only after that is the arbiter bound, so the
     * host already holds both when binding starts.
     */
    public void refreshBanner() {
        if (adHostProvider.hasAdsToShow()) {
            BannerType bannerType = resolveBannerType();
            BannersAdapterOld.StaticBannerHolder bannerHolder = getOrCreateHolder(bannerType);
            adHostProvider.bindHolder(bannerType, bannerHolder);
            adHostProvider.attachArbiter(arbiter);
            adHostProvider.attachHolder(bannerHolder);
            arbiter.bind(bannerHolder);
        }
    }

    /**
     * Only notifies the host; the cached holders and the arbiter are kept, so a later
     * refreshBanner reuses them.
     */
    public void release() {
        adHostProvider.onAdsHidden();
    }

    /**
     * Resolves the type again for the new provider and rebinds, which may swap in a holder of a
     * different type.
     */
    @Override
    public void onProviderSwitch(BannerArbiterBinder arbiterBinder) {
        refreshBanner();
    }

    /**
     * Each constant pairs a layout resource with the holder class built over it; createHolder
     * receives the view inflated from getLayout.
     */
    public enum BannerType {
        DEFAULT_BANNER(R.layout.mail_list_banner_snippets_avatars) {
            @Override
            protected BannersAdapterOld.StaticBannerHolder createHolder(ViewGroup itemView,
                                                      OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> listener,
                                                      BannerLifecycleController lifecycleController,
                                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new BannersAdapterOld.AvatarHolder(itemView, listener, lifecycleController, designConfig);
            }
        },
        BIG_RB_BANNER(R.layout.rb_email_list_big_banner) {
            @Override
            protected BannersAdapterOld.StaticBannerHolder createHolder(ViewGroup itemView,
                                                      OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> listener,
                                                      BannerLifecycleController lifecycleController,
                                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new RbServerBigBannerHolder(itemView, listener, lifecycleController, designConfig);
            }
        },
        BIG_GOOGLE_BANNER(R.layout.google_email_list_big_banner) {
            @Override
            protected BannersAdapterOld.StaticBannerHolder createHolder(ViewGroup itemView,
                                                      OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> listener,
                                                      BannerLifecycleController lifecycleController,
                                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new GoogleBigBannerHolder(itemView, listener, lifecycleController, designConfig);
            }
        },
        /**
         * Shares its layout and holder class with BIG_RB_BANNER but is a separate key in the
         * holder cache, so each gets its own inflated view.
         */
        BIG_MY_TARGET_BANNER(R.layout.rb_email_list_big_banner) {
            @Override
            protected BannersAdapterOld.StaticBannerHolder createHolder(ViewGroup itemView,
                                                      OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> listener,
                                                      BannerLifecycleController lifecycleController,
                                                      Configuration.AdConfig.DesignConfig designConfig) {
                return new RbServerBigBannerHolder(itemView, listener, lifecycleController, designConfig);
            }
        };

        @LayoutRes
        private final int mLayoutRes;

        protected abstract BannersAdapterOld.StaticBannerHolder createHolder(ViewGroup itemView,
                                                           OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> listener,
                                                           BannerLifecycleController lifecycleController,
                                                           Configuration.AdConfig.DesignConfig designConfig);

        @LayoutRes
        int getLayout() {
            return mLayoutRes;
        }

        BannerType(@LayoutRes int layout) {
            mLayoutRes = layout;
        }
    }
}
