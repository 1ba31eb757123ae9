/*
 * Feeds a RecyclerView of ad banners. Each FolderBanner's provider type picks an ItemViewType,
 * which inflates a layout and builds the matching holder. A binder cached per provider entity in
 * bannerBinderMap then fills that holder on every bind. The adapter also listens to its own
 * binders and holders: most events are logged through AdAnalyticSender, and clicks, dismissals,
 * show-more requests and ad choices actions are also passed to the optional outer
 * BannerActionListener. Banner updates are posted to the main looper before the list changes. The
 * nested holder classes share lazy view lookups, a loading/content toggle and a timed disclaimer
 * view.
 */
package ru.pelraro.ads.ui.folder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ads.AdAnalyticSender
import ru.pelraro.ads.AdAnalyticSender.AnalyticEvent.BIND
import ru.pelraro.ads.AdAnalyticSender.AnalyticEvent.CLICK
import ru.pelraro.ads.AdAnalyticSender.AnalyticEvent.CLOSE
import ru.pelraro.ads.AdAnalyticSender.AnalyticEvent.CLOSE_ALT
import ru.pelraro.ads.AdAnalyticSender.AnalyticEvent.SHOWN
import ru.pelraro.ads.AdAnalyticSender.AnalyticEvent.SHOW_MORE
import ru.pelraro.ads.AdAnalyticSender.AnalyticEvent.START_TRACKING
import ru.pelraro.ads.AdAnalyticSender.AnalyticEvent.SWIPE
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.R
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdChoicesAction
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.AdChoicesDialog
import ru.pelraro.ads.ui.setSingleClickListener
import ru.pelraro.ads.ui.folder.applovin.AppLovinBannerHolder
import ru.pelraro.ads.ui.folder.facebook.FacebookBannerHolder
import ru.pelraro.ads.ui.folder.google.multi.GoogleMultiformatHolder
import ru.pelraro.ads.ui.folder.google.small.GoogleNativeBannerHolder
import ru.pelraro.ads.ui.folder.google.video.GoogleVideoBannerHolder
import ru.pelraro.ads.ui.folder.google.web.GoogleWebBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatHolder
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.web.MyTargetBannerWebHolder
import ru.pelraro.ads.ui.folder.rb.RbAdChoicesHolderWrapper
import ru.pelraro.ads.ui.folder.rb.RbBannerHolder
import ru.pelraro.ads.ui.folder.rb.big.RbBigBannerHolder
import ru.pelraro.ads.ui.folder.rb.multi.RbMultiformatHolder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxBannerHolder
import ru.pelraro.ads.ui.folder.tracking.AdBannerTracker
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

/**
 * Acts as the adapter and as every listener its binders and holders need, so one instance routes
 * all banner events to analytics, the stat tracker and the outer listener.
 */
class BannersAdapter(
    private val context: Context,
    private val adConfiguration: AdConfiguration,
    private val statTracker: AdStatTracker,
    private val dependenciesHolder: AdProviderType.DependenciesHolder
) : RecyclerView.Adapter<BannersAdapter.FolderBannerHolder>(), OnAdLoadCompleteListener,
    OnBannerVisibleListener, BannerActionListener, AdBannerTracker.BannerTrackingListener {

    /**
     * Returns the binder for the banner's provider entity, creating it on first use. It calls
     * setup with the given banner every time, so a cached binder is always re-pointed at the
     * banner it is about to serve.
     */
    private fun getBinder(banner: FolderBanner): AbstractBannerBinder<*> {
        val providerEntity = banner.provider
        // The key is the AdProviderEntity, so all banners whose providers are equal share one
        // binder instance.
        val bannerBinder = bannerBinderMap.getOrPut(providerEntity) {
            val type = banner.provider.type
            // The provider type builds the binder and receives this adapter for both listener
            // arguments, so binder callbacks land back in the overrides below.
            type.getBinder(
                context, banner, adConfiguration, this, this, dependenciesHolder
            )
        }
        // Runs on cache hits too, because a shared binder may still hold the previous banner of
        // the same provider.
        bannerBinder.setup(banner)
        return bannerBinder
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Replaced wholesale by setBanners and edited in place by removeBanner. Its order defines
     * adapter positions.
     */
    private var banners = mutableListOf<FolderBanner>()
    /**
     * Entries live until clear(). Neither setBanners nor removeBanner evicts them.
     */
    private val bannerBinderMap = HashMap<AdProviderEntity, AbstractBannerBinder<*>>()
    /**
     * Receives holders from onHolderRecycled and stop requests from onViewDetachedFromWindow. It
     * reports back through the BannerTrackingListener methods of this adapter.
     */
    private val bannerTracker = AdBannerTracker(adConfiguration.trackingConfig, this)
    private val analyticSender = AdAnalyticSender(
        context,
        dependenciesHolder.analytics
    )
    private var enabled : Boolean = true
    /**
     * Optional outer receiver. When it is null, events still reach analytics and the list still
     * changes, but nothing is forwarded.
     */
    private var listener: BannerActionListener? = null
    fun setListener(listener: BannerActionListener?) {
        this.listener = listener
    }

    /**
     * Logs CLICK before forwarding, so the event is recorded even with no outer listener set.
     */
    override fun onBannerClick(banner: FolderBanner) {
        analyticSender.trackBannerEvent(CLICK, banner)
        listener?.onBannerClick(banner)
    }

    /**
     * The posted runnable ends in notifyBannerUpdated, which calls updateBanner on the main
     * thread.
     */
    override fun onBannerUpdated(banner: FolderBanner) {
        // the list is updated on the main thread
        mainHandler.post(FolderBannerRunnable(this, banner))
    }

    /**
     * The position comes from the dialog and indexes the same actions list whose titles were
     * shown. A position outside that list throws.
     */
    private fun handleAdChoicesClick(
        actions: List<AdChoicesAction>,
        banner: FolderBanner,
        position: Int
    ) {
        val action = actions[position]
        // The outer listener sees the action before any removal, including actions that hide the
        // banner.
        listener?.onAdChoicesAction(action)
        if (action.hidesBanner) {
            // Goes through the full dismissal path: a CLOSE event, removal from the list, then the
            // outer listener's onBannerDismissed.
            onBannerDismissed(banner, DismissedBy.ADCHOICES_CLICK)
        }
    }

    /**
     * Finds the banner by equality rather than by id, unlike removeBanner. A banner not in the
     * list is ignored.
     */
    private fun updateBanner(banner: FolderBanner) {
        val index = banners.indexOf(banner)
        if (index != -1) {
            // A loaded banner is redrawn in place. One that is no longer loaded is removed. For
            // example, a banner at index 2 that reports isLoaded=false is removed, and the items
            // after it shift down by one.
            if (banner.isLoaded) {
                notifyItemChanged(banners.indexOf(banner))
            } else {
                removeBanner(banner)
            }
        }
    }

    /**
     * The view-facing data a binder hands to holders. Base holders read title, description,
     * callToAction and ageRestrictions, and disclaimer holders also read lawInfo.
     */
    interface FolderBannerModel {
        val title: String
        /**
         * Nullable. It is passed as-is to the image loader in MultiformatHolder.bindImages.
         */
        val imageUrl: String?
        val callToAction: String
        val ageRestrictions: String?
        val description: String
        /**
         * Defaults to null, so implementations without legal text need not override it. A null or
         * empty value hides the law info label.
         */
        val lawInfo: String?
            get() = null
    }

    /**
     * Builds a fresh list from the banner's own statistics URLs followed by the provider's. For
     * example, two banner URLs and one provider URL are tracked as three URLs in that order.
     * Neither source list is modified.
     */
    override fun onBannerShown(banner: FolderBanner) {
        val urls = banner.statistics.toMutableList()
        urls.addAll(banner.provider.statistics)
        statTracker.track(urls)
        analyticSender.trackBannerEvent(SHOWN, banner)
    }

    /**
     * Order matters: the event is logged, then the item leaves the list, and only then does the
     * outer listener hear of it. This makes the list already consistent when the outer listener
     * runs.
     */
    override fun onBannerDismissed(banner: FolderBanner, dismissedBy: DismissedBy) {
        analyticSender.trackBannerEvent(dismissedBy.toAnalyticEvent(), banner)
        removeBanner(banner)
        listener?.onBannerDismissed(banner, dismissedBy)
    }

    override fun onStartTracking(banner: FolderBanner) {
        analyticSender.trackBannerEvent(START_TRACKING, banner)
    }

    override fun onSwipe(banner: FolderBanner) {
        analyticSender.trackBannerEvent(SWIPE, banner)
    }

    /**
     * The incoming analyticSender argument is ignored. The adapter's own sender is logged to and
     * passed on instead.
     */
    override fun onShowMore(
        banner: FolderBanner,
        model: FolderBannerModel,
        analyticSender: AdAnalyticSender?
    ) {
        this.analyticSender.trackBannerEvent(SHOW_MORE, banner)
        listener?.onShowMore(banner, model, this.analyticSender)
    }

    /**
     * Hands the holder to the tracker, which answers through the tracking callbacks such as
     * onStartTracking and onBannerShown.
     */
    override fun onHolderRecycled(bannerHolder: FolderBannerHolder) {
        bannerTracker.track(bannerHolder)
    }

    /**
     * Intentionally empty. List changes driven by loading arrive through onBannerUpdated instead.
     */
    override fun onBannerLoaded(banner: FolderBanner) {
    }

    @MainThread
    fun removeBanner(banner: FolderBanner) {
        // Matches by id, so a banner object that is a different instance but has the same id is
        // still removed.
        val index = banners.indexOfFirst { it.id == banner.id }
        if (index != -1) {
            // Removes the item and notifies the exact index, so only that row animates out and
            // later positions shift.
            banners.removeAt(index)
            notifyItemRemoved(index)
        } else {
            // A missing banner is reported to analytics instead of throwing. Dismissing the same
            // banner twice therefore produces one removal and one report.
            var message = "delete_index_not_found"
            analyticSender.reportMessage(message, banner)
        }
    }

    /**
     * Unbinds every cached binder before dropping both collections. The next bind then creates
     * fresh binders through getOrPut.
     */
    fun clear() {
        bannerBinderMap.values.forEach(AbstractBannerBinder<*>::unbind)
        banners.clear()
        bannerBinderMap.clear()
        notifyDataSetChanged()
    }

    /**
     * Common holder for text banners. Its views are looked up lazily, so a layout without one of
     * them only fails when that view is first used.
     */
    abstract class BaseFolderBannerHolder(itemView: View, actionListener: BannerActionListener) :
        FolderBannerHolder(itemView, actionListener) {
        /**
         * Nullable and open. Subclasses may point it at another view, as MultiformatHolder does,
         * and a null title is simply skipped.
         */
        open val title: TextView? by lazy {
            itemView.findViewById(R.id.ad_title)
        }
        val label: TextView by lazy {
            itemView.findViewById<TextView>(R.id.ad_label)
        }
        open val description: TextView by lazy {
            itemView.findViewById<TextView>(R.id.ad_description)
        }
        open val cta: TextView by lazy {
            itemView.findViewById<TextView>(R.id.ad_cta)
        }

        open val adContainer: ViewGroup by lazy {
            itemView.findViewById<ViewGroup>(R.id.ad_container)
        }
        val loadingContainer: View by lazy {
            itemView.findViewById<View>(R.id.ad_loading_container)
        }

        /**
         * The ad container becomes INVISIBLE rather than GONE, so it keeps its space and the item
         * height stays the same while loading.
         */
        override fun showLoading() {
            loadingContainer.visibility = View.VISIBLE
            adContainer.visibility = View.INVISIBLE
        }

        override fun showContent() {
            loadingContainer.visibility = View.GONE
            adContainer.visibility = View.VISIBLE
        }

        /**
         * Always switches to content first, so binding a model ends any loading state.
         */
        open fun bindModel(model: FolderBannerModel) {
            showContent()
            title?.text = model.title
            description.text = model.description
            // The call-to-action text is reformatted by NewBannerStylist rather than shown raw.
            cta.text = NewBannerStylist.formatCallToAction(model.callToAction)
            // The label changes only when age restrictions are present; otherwise it keeps the
            // text it already had. For example, a value of 18+ gives the advertising string, a
            // space, then 18+.
            if (!model.ageRestrictions.isNullOrEmpty()) {
                val age = context.resources.getString(R.string.advertising)
                label.text = "$age ${model.ageRestrictions}"
            }
        }
    }

    /**
     * Adds a legal-info label that, when tapped, temporarily replaces the banner content with the
     * full legal text. The content comes back after a timeout or when close is tapped.
     */
    abstract class DisclaimerFolderBannerHolder(
        itemView: View,
        bannerActionListener: BannerActionListener,
        private val designConfig: AdConfiguration.DesignConfig
    ) :
        BaseFolderBannerHolder(itemView, bannerActionListener) {

        /**
         * The click listener is attached on the first access to this property. bindModel reads it
         * in both branches, so binding once is enough to wire it.
         */
        val lawInfoLabel: TextView by lazy {
            itemView.findViewById<TextView>(R.id.ad_law_info_label).apply {
                setSingleClickListener {
                    showDisclaimer()
                }
            }
        }

        val lawInfo: TextView by lazy {
            itemView.findViewById<TextView>(R.id.ad_law_info).apply {
                // Caps the legal text at the container height as measured at first access. The cap
                // is not recomputed later.
                maxHeight = adContainer.height
            }
        }

        override fun bindModel(model: FolderBannerModel) {
            super.bindModel(model)
            // Law info views are set only when text is present; otherwise the label is hidden on
            // rebind.
            if (!model.lawInfo.isNullOrEmpty()) {
                lawInfo.text = model.lawInfo
                // The label gets the law_info string followed by a bullet separator, for example
                // the string then " • ".
                lawInfoLabel.text = context.getText(R.string.law_info).toString() + " • "
                lawInfoLabel.visibility = View.VISIBLE
            } else {
                lawInfoLabel.visibility = View.GONE
            }
        }

        /**
         * Restores the banner: the legal text is hidden, the close icon stays hidden if the design
         * config turns it off, and every other child becomes visible.
         */
        private fun hideDisclaimer() {
            adContainer.children.forEach {
                if (it.id == R.id.ad_law_info || (it.id == R.id.ad_close && !designConfig.isShowClose)) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                }
            }
            // Close is re-wired to dismissal here because showDisclaimer replaces its click action
            // with returning from the disclaimer.
            if (close.visibility == View.VISIBLE) {
                close.setSingleClickListener {
                    listener.onBannerDismissed(banner, DismissedBy.ICON_CLICK)
                }
            }
        }

        companion object {
            /**
             * Back from the disclaimer to the banner, as DisclaimerHolderRunnable runs it after the
             * disclaimer's time.
             */
            @JvmStatic
            fun resetDisclaimer(holder: DisclaimerFolderBannerHolder) = holder.hideDisclaimer()
        }

        /**
         * Shows only the close icon and the legal text. The other children become INVISIBLE, so
         * the item keeps its size while the disclaimer is up.
         */
        private fun showDisclaimer() {
            adContainer.children.forEach {
                if (it.id == R.id.ad_close || it.id == R.id.ad_law_info) {
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.INVISIBLE
                }
            }
            // A fresh main-looper handler is created for each call, and the close click uses the
            // same handler to cancel the pending restore.
            val handler = Handler(Looper.getMainLooper())
            val delayedMessage = DisclaimerHolderRunnable(this)

            // The duration is configured in seconds and converted to milliseconds; for example, a
            // value of 5 restores the banner after 5000 ms.
            handler.postDelayed(delayedMessage, 1000L * designConfig.showDisclaimerDuration)
            if (close.visibility == View.VISIBLE) {
                // Tapping close during the disclaimer cancels the timed restore and restores the
                // banner at once, instead of dismissing it.
                close.setSingleClickListener {
                    handler.removeCallbacks(delayedMessage)
                    hideDisclaimer()
                }
            }
        }
    }

    /**
     * Holder for the image layouts. It binds text through the base class and
     * MutiformatTextBinderDelegate and loads the ad image with a placeholder.
     */
    abstract class MultiformatHolder(
        itemView: View,
        actionListener: BannerActionListener,
        private val designConfig: AdConfiguration.DesignConfig
    ) :
        BaseFolderBannerHolder(itemView, actionListener) {

        /**
         * Touching close here creates it early, which attaches its dismiss click action when the
         * holder is built.
         */
        init {
            if (designConfig.isShowClose) {
                close.visibility = View.VISIBLE
            }
        }

        /**
         * Unlike the base views, these are looked up when the holder is constructed, so the layout
         * must contain both ids.
         */
        private val adImage: ImageView = itemView.findViewById(R.id.ad_image)
        private val adTitle: TextView = itemView.findViewById(R.id.ad_title)

        /**
         * Calls BaseFolderBannerHolder.bindModel directly, so content is shown and the base text
         * is set before the delegate applies the design-specific text.
         */
        open fun bindImages(
            model: FolderBannerModel,
            imageDownloader: ImageDownloader,
            imageLoader: ImageLoader
        ) {
            super.bindModel(model)
            MutiformatTextBinderDelegate.bindText(model, this, designConfig)
            val callback = BaseBitmapDownloadedCallback(adImage)
            callback.setPlaceholder(R.drawable.ad_image_placeholder)
            // Passes the image view's current height as the size argument. A null imageUrl is
            // forwarded unchanged to the loader.
            imageLoader.loadImage(
                context,
                callback,
                model.imageUrl,
                adImage.height,
                imageDownloader,
                null
            )
        }

        /**
         * Makes the base bindModel write the title into the eagerly found view.
         */
        override val title: TextView
            get() = adTitle

        fun getAdImage() = adImage
    }

    /**
     * Root of every banner holder. Its root and close views send clicks to the action listener,
     * using the banner set by onBindViewHolder.
     */
    abstract class FolderBannerHolder(
        itemView: View,
        private val _listener: BannerActionListener
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up and wired when the holder is built, so tapping anywhere on the root reports a
         * banner click.
         */
        val rootView: ViewGroup =
            itemView.findViewById<ViewGroup>(R.id.ad_root).apply {
                setSingleClickListener { listener.onBannerClick(banner) }
            }
        /**
         * Wired on first access. A tap dismisses the banner via ICON_CLICK, unless a subclass has
         * replaced the click action.
         */
        val close: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.ad_close).apply {
                setSingleClickListener {
                    listener.onBannerDismissed(banner, DismissedBy.ICON_CLICK)
                }
            }
        }
        /**
         * Set in onBindViewHolder before binding. A click that arrives before the first bind would
         * find it uninitialized and throw.
         */
        lateinit var banner: FolderBanner
        val context: Context = itemView.context

        /**
         * Same effect as tapping the root view, for callers that need to trigger a click in code.
         */
        fun onClick() {
            _listener.onBannerClick(banner)
        }

        open fun showLoading() {}
        open fun showContent() {}

        /**
         * При переиспользовании вьюхи холдера, например при скролле, возможно, потребуется выполнить clean up
         * оставшегося состояния.
         *
         * Если при переиспользовании View с помощью скролла необходимо выполнить сброс состояний и данных от
         * предыдущего exposing - эта логика должна быть перенесена сюда.
         * */
        @CallSuper
        open fun unbind() {}

        val listener: BannerActionListener
            get() = _listener

        /**
         * Alias for close. Reading it creates the lazy view and its dismiss click action.
         */
        val closeButton: ImageView
            get() = close
    }

    /**
     * Maps each supported layout to its holder factory. The ordinal is used as the RecyclerView
     * view type, so reordering constants changes those ints consistently on both sides.
     */
    private enum class ItemViewType(val itemViewRes: Int) {
        PARALLAX(R.layout.item_banner_parallax) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): ParallaxBannerHolder = ParallaxBannerHolder(
                view,
                actionListener,
                designConfig
            )
        },
        /**
         * Server-driven holders are wrapped in RbAdChoicesHolderWrapper, unlike the other provider
         * holders.
         */
        RB_SERVER(R.layout.item_banner_rb) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): RbAdChoicesHolderWrapper<RbBannerHolder> = RbAdChoicesHolderWrapper(
                RbBannerHolder(
                    view,
                    actionListener,
                    designConfig
                )
            )
        },
        RB_SERVER_BIG(R.layout.item_banner_rb_big) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): RbAdChoicesHolderWrapper<RbBigBannerHolder> = RbAdChoicesHolderWrapper(
                RbBigBannerHolder(
                    view,
                    actionListener,
                    designConfig
                )
            )
        },
        RB_SERVER_MULTIFORMAT(R.layout.item_banner_multiformat) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): RbAdChoicesHolderWrapper<RbMultiformatHolder> = RbAdChoicesHolderWrapper(
                RbMultiformatHolder(
                    view,
                    actionListener,
                    designConfig
                )
            )
        },
        GOOGLE(R.layout.item_banner_google) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): GoogleNativeBannerHolder =
                GoogleNativeBannerHolder(
                    view,
                    actionListener,
                    designConfig
                )
        },
        /**
         * Several constants share item_banner_web but stay separate view types, so a recycled web
         * view only ever returns to a holder of the same kind.
         */
        GOOGLE_WEB_50(R.layout.item_banner_web) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): GoogleWebBannerHolder =
                GoogleWebBannerHolder(
                    view,
                    actionListener
                )
        },
        /**
         * Differs from GOOGLE_WEB_50 only by the extra int passed to the holder.
         */
        GOOGLE_WEB_250(R.layout.item_banner_web) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): GoogleWebBannerHolder =
                GoogleWebBannerHolder(
                    view,
                    actionListener,
                    250
                )
        },
        GOOGLE_WEB_NATIVE(R.layout.item_banner_web) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): GoogleWebBannerHolder =
                GoogleWebBannerHolder(
                    view,
                    actionListener,
                    112
                )
        },
        /**
         * Some factories, like this one, ignore designConfig.
         */
        GOOGLE_VIDEO(R.layout.item_banner_google_video) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): GoogleVideoBannerHolder =
                GoogleVideoBannerHolder(
                    view,
                    actionListener
                )
        },
        GOOGLE_MULTIFORMAT(R.layout.item_banner_google_multiformat) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): GoogleMultiformatHolder =
                GoogleMultiformatHolder(
                    view,
                    actionListener,
                    designConfig
                )
        },
        MY_TARGET(R.layout.item_banner_my_target) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): MyTargetBannerHolder =
                MyTargetBannerHolder(
                    view,
                    actionListener,
                    designConfig
                )
        },
        MY_TARGET_WEB(R.layout.item_banner_web) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): MyTargetBannerWebHolder =
                MyTargetBannerWebHolder(
                    view,
                    actionListener
                )
        },
        MY_TARGET_MULTIFORMAT(R.layout.item_banner_multiformat) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): MyTargetMultiformatHolder =
                MyTargetMultiformatHolder(
                    view,
                    actionListener,
                    designConfig
                )
        },
        FACEBOOK(R.layout.item_banner_facebook) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): FacebookBannerHolder =
                FacebookBannerHolder(
                    view,
                    actionListener,
                    designConfig
                )
        },
        APPLOVIN(R.layout.item_banner_applovin) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig
            ): AppLovinBannerHolder =
                AppLovinBannerHolder(
                    view,
                    actionListener,
                    designConfig
                )
        },
        ;

        abstract fun createHolder(
            view: View, actionListener: BannerActionListener,
            designConfig: AdConfiguration.DesignConfig
        ): FolderBannerHolder

        companion object {
            /**
             * Chooses the layout for a provider type. STUB reuses the RB_SERVER layout, and any
             * type not listed throws IllegalStateException, which surfaces from getItemViewType.
             */
            fun fromProviderType(type: AdProviderType): ItemViewType {
                return when (type) {
                    AdProviderType.STUB,
                    AdProviderType.RB_SERVER,
                    -> RB_SERVER
                    AdProviderType.RB_SERVER_PARALLAX,
                    -> PARALLAX
                    AdProviderType.RB_SERVER_BIG,
                    -> RB_SERVER_BIG
                    AdProviderType.RB_SERVER_MULTIFORMAT,
                    -> RB_SERVER_MULTIFORMAT
                    AdProviderType.FACEBOOK,
                    -> FACEBOOK
                    AdProviderType.GOOGLE,
                    -> GOOGLE
                    AdProviderType.GOOGLE_X_50,
                    -> GOOGLE_WEB_50
                    AdProviderType.GOOGLE_X_250,
                    -> GOOGLE_WEB_250
                    AdProviderType.GOOGLE_X_NATIVE,
                    -> GOOGLE_WEB_NATIVE
                    AdProviderType.GOOGLE_VIDEO,
                    -> GOOGLE_VIDEO
                    AdProviderType.GOOGLE_MULTIFORMAT,
                    -> GOOGLE_MULTIFORMAT
                    AdProviderType.MY_TARGET,
                    -> MY_TARGET
                    AdProviderType.MY_TARGET_MULTIFORMAT,
                    -> MY_TARGET_MULTIFORMAT
                    AdProviderType.APPLOVIN_NATIVE,
                    -> APPLOVIN
                    AdProviderType.MY_TARGET_WEB,
                    -> MY_TARGET_WEB
                    else ->
                        throw IllegalStateException("unsupported folder banner provider type")
                }
            }
        }
    }

    /**
     * Copies the incoming list, so later changes to the caller's list do not reach the adapter.
     * The binder cache is kept.
     */
    fun setBanners(banners: List<FolderBanner>) {
        this.banners = banners.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    fun getBanners(): MutableList<FolderBanner> = banners

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /**
     * Returns the live cache, not a copy.
     */
    fun getBannerBinderMap(): HashMap<AdProviderEntity, AbstractBannerBinder<*>> {
        return bannerBinderMap
    }

    /**
     * Each call looks up the provider type again. Unsupported types throw here.
     */
    override fun getItemViewType(position: Int): Int {
        return ItemViewType.fromProviderType(banners[position].provider.type).ordinal
    }

    @MainThread
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderBannerHolder {
        // viewType must be an ordinal produced by getItemViewType, otherwise the array lookup
        // throws.
        val type = ItemViewType.values()[viewType]
        val itemView =
            LayoutInflater.from(parent.context).inflate(type.itemViewRes, parent, false)
        // the inflated view is left detached; the list view attaches it after the holder is created
        return type.createHolder(itemView, this, adConfiguration.designConfig)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: FolderBannerHolder, position: Int) {
        val banner = banners[position]
        // Assigned before binding so the binder and the holder's click actions see this position's
        // banner.
        holder.banner = banner
        (getBinder(holder.banner) as AbstractBannerBinder<FolderBannerHolder>).bind(holder)
        // Logged on every bind, including rebinds caused by notifyItemChanged.
        analyticSender.trackBannerEvent(BIND, banner)
    }

    override fun getItemCount(): Int {
        return banners.size
    }

    override fun onViewDetachedFromWindow(holder: FolderBannerHolder) {
        // Holders already removed from the adapter report NO_POSITION and are skipped, so no
        // tracking stop or unbind happens for them.
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            bannerTracker.stopTracking(holder.banner)
            // getBinder re-runs setup with this holder's banner before unbinding, because the
            // binder may currently be set up for another banner of the same provider.
            getBinder(holder.banner).unbind()
        }
    }

    /**
     * The unchecked cast holds because the binder and the holder type are both derived from the
     * same provider type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onViewAttachedToWindow(holder: FolderBannerHolder) {
        (getBinder(holder.banner) as AbstractBannerBinder<FolderBannerHolder>).setParallaxIsActive(holder)
    }

    /**
     * Does nothing when the provider has no parsable ad choices. Titles keep the order of actions,
     * so a dialog position indexes the matching action.
     */
    override fun showAdChoices(banner: FolderBanner) {
        banner.provider.parseAdChoices()?.let { extras ->
            val actions = extras.actions
            val adChoicesItems = actions.map { it.title }
            AdChoicesDialog(
                context,
                adChoicesItems,
                true,
                FolderBannerItemClickListener(actions, this, banner)
            ).show()
        }
    }

    /**
     * The id is just the position, so it changes whenever items before it are added or removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Exhaustive, so adding a DismissedBy value will not compile until it gets an event. QA and ad
     * choices dismissals log CLOSE, and the close icon logs CLOSE_ALT.
     */
    private fun DismissedBy.toAnalyticEvent(): AdAnalyticSender.AnalyticEvent {
        return when (this) {
            DismissedBy.QA_CLICK,
            DismissedBy.ADCHOICES_CLICK,
            -> CLOSE
            DismissedBy.ICON_CLICK -> CLOSE_ALT
        }
    }

    /**
     * Static entry points for the runnable and the click listener, which call back into the
     * adapter's private methods.
     */
    companion object {
        /**
         * The update of a banner, as FolderBannerRunnable posts it to the main thread.
         */
        @JvmStatic
        fun notifyBannerUpdated(adapter: BannersAdapter, banner: FolderBanner) = adapter.updateBanner(banner)

        /**
         * The ad choices item clicked in the dialog, as FolderBannerItemClickListener reports it.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onAdChoicesItemClick(actions: List<*>, adapter: BannersAdapter, banner: FolderBanner, position: Int) =
            adapter.handleAdChoicesClick(actions as List<AdChoicesAction>, banner, position)
    }
}
