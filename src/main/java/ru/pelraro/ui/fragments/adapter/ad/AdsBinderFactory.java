/*
 * Maps each ad network variant to a factory that builds the binder objects for its banners,
 * interstitials and special formats. Every nested class implements createBannerBinder by choosing
 * a concrete binder class and passing on the context, banner, layout type and the two callbacks in
 * the order that binder's constructor takes them. The Activity argument reaches a binder only in
 * the PubNative family. The optional formats fall back to the interface defaults: parallax and
 * read-email binders throw UnsupportedOperationException, interstitials yield null, and
 * availability is true, so a caller must pair a format with a factory whose class overrides it.
 * Subclasses such as MyTargetWeb or PubNativeCarousel replace only the banner binder and reuse
 * their parent's other format methods.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdSize;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.facebook.ads.FacebookAdsConnector;
import ru.pelraro.facebook.ads.FacebookViewFactory;
import ru.pelraro.ui.fragments.MyTargetInterstitial;
import ru.pelraro.ui.fragments.adapter.ad.facebook.FacebookBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.facebook.FacebookBidderTokenHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleInterstitial;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleMultiformatBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleReadEmailBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.google.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.google.web.GoogleWebBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetMultiformatBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetWebBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.rb.ParallaxBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.rb.PubNativeBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.rb.PubNativeCarouselBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.rb.RbMultiformatBannerBinder;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.feature.Features;

/**
 * Фабрики созданий биндеров различных видов рекламы.
 */
public interface AdsBinderFactory extends Serializable {
    /**
     * Keeps MyTarget's interstitial support and replaces only the banner binder with a multiformat
     * one; the activity argument is not used.
     */
    class MyTargetMultiformat extends AdsBinderFactory.MyTarget {

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner banner,
                                                       @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener listener,
                                                       @NotNull OnBannerVisibleListener visibleListener) {
            // The visibility callback is passed before the load callback here, the reverse of this
            // method's parameter order.
            return new MyTargetMultiformatBannerBinder(context, banner, type, visibleListener, listener);
        }
    }

    /**
     * Carousel variant of PubNative that changes only the banner binder, so parallax binders still
     * come from PubNative.
     */
    class PubNativeCarousel extends AdsBinderFactory.PubNative {

        /**
         * Fixed stream identifier for serialized instances of this class; changing it makes
         * instances serialized earlier fail to deserialize with InvalidClassException.
         */
        private static final long serialVersionUID = -6151680291668848666L;

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull final Context context,
                                                       @Nullable final Activity activity,
                                                       @NotNull final AdvertisingBanner banner,
                                                       @NotNull final AdLocation.Type type,
                                                       @NotNull final OnAdLoadCompleteListener listener,
                                                       @NotNull OnBannerVisibleListener visibleListener) {
            // The activity is passed through, and the load callback comes before the visibility
            // callback, the reverse of the PubNative base binder.
            return new PubNativeCarouselBannerBinder(context, activity, banner, type, listener, visibleListener);
        }
    }

    /**
     * Also extends PubNative, so it inherits the parallax binder and creates only its own
     * multiformat banner binder.
     */
    class RbMultiformat extends AdsBinderFactory.PubNative {

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull final Context context,
                                                       @Nullable final Activity activity,
                                                       @NotNull final AdvertisingBanner banner,
                                                       @NotNull final AdLocation.Type type,
                                                       @NotNull final OnAdLoadCompleteListener listener,
                                                       @NotNull OnBannerVisibleListener visibleListener) {
            // Same argument order as the carousel binder, activity included.
            return new RbMultiformatBannerBinder(context, activity, banner, type, listener, visibleListener);
        }
    }

    /**
     * Implements the interface directly rather than extending Google, so interstitial requests get
     * null and read-email requests get UnsupportedOperationException from the defaults.
     */
    class GoogleMultiformat implements AdsBinderFactory {
       @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner banner,
                                                       @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener listener,
                                                       @NotNull OnBannerVisibleListener visibleListener) {
            // The activity argument is dropped for this binder.
            return new GoogleMultiformatBannerBinder(context, banner, type, listener, visibleListener);
        }
    }

    /**
     * Web banner variant under MyTarget; interstitials still come from MyTargetInterstitial
     * through the parent.
     */
    class MyTargetWeb extends MyTarget {

        @Override
        public AbstractBannerBinder createBannerBinder(@NonNull final Context context,
                                                       @Nullable final Activity activity,
                                                       @NonNull final AdvertisingBanner banner,
                                                       @NonNull final AdLocation.Type type,
                                                       @NonNull final OnAdLoadCompleteListener listener,
                                                       @NotNull OnBannerVisibleListener onBannerVisibleListener) {
            // Visibility callback first, then load callback, as for the multiformat binder.
            return new MyTargetWebBannerBinder(context, banner, type, onBannerVisibleListener, listener);
        }
    }

    /**
     * Builds the same MyTargetBannerBinder as MyTarget, with its own lookup of the bidder token
     * holder, and inherits MyTarget's interstitial method.
     */
    class MyTargetBig extends MyTarget {

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner banner,
                                                       @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener listener,
                                                       @NotNull OnBannerVisibleListener visibleListener) {
            FacebookBidderTokenHolder facebookBidderTokenHolder = Locator.from(context).locate(FacebookBidderTokenHolder.class);
            return new MyTargetBannerBinder(context, banner, type, listener, visibleListener, facebookBidderTokenHolder);
        }
    }

    /**
     * Base factory for the MyTarget network; MyTargetMultiformat, MyTargetWeb and MyTargetBig
     * extend it and share its interstitial method.
     */
    class MyTarget implements AdsBinderFactory {

        /**
         * Stream identifier for serialized MyTarget instances; its subclasses declare none of
         * their own.
         */
        private static final long serialVersionUID = 295238352876757059L;

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner banner,
                                                       @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener listener,
                                                       @NotNull OnBannerVisibleListener visibleListener) {
            // The token holder is looked up through the Locator tied to the given context on every
            // call, so each binder gets whatever instance the locator returns at that moment.
            FacebookBidderTokenHolder facebookBidderTokenHolder = Locator.from(context).locate(FacebookBidderTokenHolder.class);
            return new MyTargetBannerBinder(context, banner, type, listener, visibleListener, facebookBidderTokenHolder);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity context,
                                                             @NotNull Interstitial banner,
                                                             @NotNull OnInterstitialLoadListener listener) {
            // Interstitials need a FragmentActivity rather than a plain Context; only MyTarget,
            // Google and their subclasses override this, and every other factory returns null.
            return new MyTargetInterstitial(context, banner, listener);
        }
    }

    /**
     * Narrows the return type and otherwise delegates to Google, so it produces the same binder
     * and inherits interstitial and read-email support.
     */
    class GoogleVideo extends Google {
        @Override
        public GoogleBannerBinder createBannerBinder(@NonNull final Context context,
                                                     @Nullable final Activity activity,
                                                     @NonNull final AdvertisingBanner banner,
                                                     @NonNull final AdLocation.Type type,
                                                     @NonNull final OnAdLoadCompleteListener listener,
                                                     @NonNull OnBannerVisibleListener visibleListener) {
            // Works only because Google declares GoogleBannerBinder as its covariant return type.
            return super.createBannerBinder(context, activity, banner, type, listener, visibleListener);
        }
    }

    /**
     * Holds the AdSize chosen at construction and hands it to every web banner binder it creates;
     * because it implements the interface directly, it offers no interstitial or read-email
     * binder.
     */
    class GoogleWeb implements AdsBinderFactory {

        /**
         * Set once in the constructor; the same size object goes to every binder this factory
         * builds.
         */
        private final AdSize adSize;

        public GoogleWeb(final AdSize adSize) {
            this.adSize = adSize;
        }

        @Override
        public AbstractBannerBinder createBannerBinder(@NonNull final Context context,
                                                       @Nullable final Activity activity,
                                                       @NonNull final AdvertisingBanner banner,
                                                       @NonNull final AdLocation.Type type,
                                                       @NonNull final OnAdLoadCompleteListener listener,
                                                       @NotNull OnBannerVisibleListener visibleListener) {
            // Callback order is visibility, then load, with the size as the last argument.
            return new GoogleWebBannerBinder(context, banner, type, visibleListener, listener, adSize);
        }
    }

    /**
     * Standard Google factory and the only one here that overrides the read-email binder;
     * GoogleVideo reaches it by inheritance.
     */
    class Google implements AdsBinderFactory {

        private static final long serialVersionUID = -5692829579597641244L;

        /**
         * Declaring GoogleBannerBinder rather than AbstractBannerBinder lets GoogleVideo call
         * super and keep the narrower type.
         */
        @NonNull
        @Override
        public GoogleBannerBinder createBannerBinder(@NotNull Context context,
                                                     @Nullable Activity activity,
                                                     @NotNull AdvertisingBanner banner,
                                                     @NotNull AdLocation.Type type,
                                                     @NotNull OnAdLoadCompleteListener listener,
                                                     @NotNull OnBannerVisibleListener bannerInView) {
            return new GoogleBannerBinder(context, banner, type, listener, bannerInView);
        }

        @NonNull
        @Override
        public InterstitialsBinder createInterstitialsBinder(@NonNull FragmentActivity context,
                                                             @NonNull Interstitial banner,
                                                             @NonNull OnInterstitialLoadListener listener) {
            // The Google interstitial binder is created with the same FragmentActivity,
            // interstitial and listener this method receives.
            return new GoogleInterstitial(context, banner, listener);
        }

        @NonNull
        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                                 @NonNull AdvertisingBanner banner) {
            // The application context is cast to MailApplication to reach the data manager; any
            // other Application class makes this cast throw ClassCastException.
            MailApplication mailApplication = (MailApplication) context.getApplicationContext();
            // The binder gets the read-email banners DAO from the data manager together with the
            // banner.
            return new GoogleReadEmailBannerBinder(context, mailApplication.getDataManager().getReadEmailBannersDao(), banner);
        }
    }

    /**
     * Builds banners through a view factory taken from a feature connector that may be absent, so
     * unlike the other factories its availability depends on runtime state.
     */
    class Facebook implements AdsBinderFactory {

        private static final long serialVersionUID = 2169036309959738412L;

        /**
         * Null while no view factory could be obtained; set in the constructor, retried by
         * isAvailable, and never replaced once it is non-null.
         */
        @Nullable
        protected FacebookViewFactory mFacebookViewFactory;

        public Facebook() {
            // A single attempt at construction; a null result is not an error here and is retried
            // later.
            mFacebookViewFactory = loadViewFactory();
        }

        @Nullable
        private FacebookViewFactory loadViewFactory() {
            // When the connector lookup yields null the result is null; otherwise the connector's
            // own view factory is returned, which the annotation allows to be null as well.
            FacebookAdsConnector fbCon = Features.getInstance().getConnector(FacebookAdsConnector.class);
            return fbCon == null? null : fbCon.getViewFactory();
        }

        @Override
        public FacebookBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner banner,
                                                       @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener completeListener,
                                                       @NotNull OnBannerVisibleListener onBannerVisibleListener) {
            // Callers must check isAvailable first: this method does not retry the lookup, so a
            // still-null view factory makes it throw.
            if(mFacebookViewFactory == null) {
                throw new IllegalStateException("Unable to create binder without view factory");
            }
            return new FacebookBannerBinder(context, banner, type, completeListener, onBannerVisibleListener,
                    mFacebookViewFactory);
        }

        @Override
        public boolean isAvailable() {
            // Each call while the field is null repeats the connector lookup; the first non-null
            // result is cached for every later call and for createBannerBinder.
            if (mFacebookViewFactory == null)
                mFacebookViewFactory = loadViewFactory();
            return mFacebookViewFactory != null;
        }
    }

    /**
     * Base for PubNative-style factories and the only class that builds parallax binders, shared
     * with PubNativeCarousel and RbMultiformat by inheritance.
     */
    class PubNative implements AdsBinderFactory {

        private static final long serialVersionUID = -575445202243779121L;

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull final Context context,
                                                       @Nullable final Activity activity,
                                                       @NotNull final AdvertisingBanner banner,
                                                       @NotNull final AdLocation.Type type,
                                                       @NotNull final OnAdLoadCompleteListener listener,
                                                       @NotNull final OnBannerVisibleListener visibleListener) {
            // Visibility callback before load callback here, whereas both subclasses pass the load
            // callback first to their binders.
            return new PubNativeBannerBinder(context, activity, banner, type, visibleListener, listener);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NonNull final Context context,
                                                               @Nullable final Activity activity,
                                                               @NotNull final AdvertisingBanner banner,
                                                               @NotNull final AdLocation.Type type,
                                                               @NonNull final OnBannerVisibleListener visibleListener) {
            // Parallax binders take only the visibility callback, with no load-complete callback.
            return new ParallaxBannerBinder(context, activity, banner, type, visibleListener);
        }
    }

    /**
     * Метод для создания AbstractBannerBinder
     *
     * @param context Контекст, в котором работал MailApplication
     * @param banner Рекламный баннер
     * @param type    Тип лейаута
     * @param completeListener Колбек для реакции на полную загрузку контента для показа
     * @param bannerVisibleListener Колбек для реакции на отображение баннера
     * @return Binder на вкус и цвет.
     */
    AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                            @Nullable Activity activity,
                                            @NotNull AdvertisingBanner banner,
                                            @NotNull AdLocation.Type type,
                                            @NotNull OnAdLoadCompleteListener completeListener,
                                            @NotNull OnBannerVisibleListener bannerVisibleListener);

    /**
     * Метод для создания ParallaxBannerBinder
     *
     * @param context Контекст, в котором работал MailApplication
     * @param banner Рекламный баннер
     * @param type    Тип лейаута
     * @param indicatorListener Колбек для реакции на отображение баннера
     * @return Binder на вкус и цвет.
     */
    @NonNull
    default ParallaxBannerBinder createParallaxBannerBinder(@NonNull final Context context,
                                                            @Nullable final Activity activity,
                                                            @NotNull final AdvertisingBanner banner,
                                                            @NotNull final AdLocation.Type type,
                                                            @NonNull final OnBannerVisibleListener indicatorListener) {
        // Throws for every factory except PubNative and its subclasses, so a parallax banner must
        // be served by one of those.
        throw new UnsupportedOperationException();
    }

    /**
     * Метод для создания ReadEmailBannerBinder
     *
     * @param context   Контекст, в котором работал MailApplication
     * @param banner    Рекламный баннер
     * @return Binder на вкус и цвет.
     */
    @NonNull
    default ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                              @NonNull AdvertisingBanner banner) {
        // Only Google, and GoogleVideo through it, override this; every other factory throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Метод для создания InterstitialsBinder
     * Работает только с фабриками, предназначенными для показа рекламы на весь экран телефона.
     *
     * @param context   Контекст, в котором работал MailApplication
     * @param banner    Рекламный баннер
     * @param listener Колбек для реакции на полную загрузку контента для показа
     * @return Binder на вкус и цвет
     */
    @Nullable
    default InterstitialsBinder createInterstitialsBinder(@NonNull FragmentActivity context,
                                                          @NonNull Interstitial banner,
                                                          @NonNull OnInterstitialLoadListener listener) {
        // Null means the factory has no interstitial format, so callers must check the result
        // before using it.
        return null;
    }

    /**
     * Метод для проверки доступности фабрики
     *
     * @return Доступность утилит заданного биндера
     */
    default boolean isAvailable() {
        // Only Facebook overrides this; every other factory reports itself available
        // unconditionally.
        return true;
    }
}
