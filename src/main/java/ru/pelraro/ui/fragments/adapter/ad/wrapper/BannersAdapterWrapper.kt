/*
 * Shows folder ad banners as swipeable list rows with quick actions by wrapping an inner
 * BannersAdapter. Item count, view types, ids, holder creation and banner binding are all passed
 * to that inner adapter, while this wrapper only adds the swipe actions around each row. A data
 * observer registered on the inner adapter copies its banner list into the local cache and repeats
 * each change notification, so the outer list and the cache follow the inner data. Callbacks from
 * the adapter events service reset the data, turn the inner adapter on or off for edit mode, swap
 * its action listener and refresh the list when mail items appear. For each position, action
 * holders are built from the cached banner: a debug action when segment sharing is enabled and a
 * hide action when ads are enabled.
 */
package ru.pelraro.ui.fragments.adapter.ad.wrapper

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ImagePreLoader
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.DismissedBy
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxSettingsProvider
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.facebook.ads.FacebookAdsConnector
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.imageloader.downloader.DirectUrlImageDownloader
import ru.pelraro.logic.content.ad.AdParamsKeysResolver
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.BannerDebugActivity
import ru.pelraro.ui.fragments.adapter.AdapterEventsService
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder
import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.view.MailItemBuilder
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.quickactions.QuickActionInfoFactory
import ru.pelraro.ui.quickactions.QuickActionInfoProvider
import ru.pelraro.utils.Locator
import ru.pelraro.utils.feature.Features

/**
 * Wraps [BannersAdapter] so that its banners are shown as rows with quick actions.
 */
class BannersAdapterWrapper(context: Context, adConfiguration: AdConfiguration) :
    QuickActionsAdapter<BannersAdapterWrapper.QaHolderWrapper>(context),
    AdapterEventsService.OnEditModeStateChangedListener,
    AdapterEventsService.OnResetListener,
    AdapterEventsService.OnSetupBannerActionsListener,
    AdapterEventsService.OnMailItemsAppearedListener {


    /**
     * Used only to decide whether the hide action is offered.
     */
    private val config = adConfiguration

    /**
     * Local copy of the inner adapter's banners, indexed by position in createActionHolders;
     * WrapperObserver reloads it on every inner change.
     */
    private var banners: List<FolderBanner> = emptyList()

    private val actionInfoProvider: QuickActionInfoProvider =
            QuickActionInfoFactory(context).create()

    /**
     * Built during construction with a statistics tracker and a dependency holder for the ad
     * providers; the observer is registered in the trailing apply block.
     */
    private val bannersAdapter: BannersAdapter =
            run {
                val imageLoader: ImageLoader = Locator.from(context).
                        locate<ImageLoaderRepository>(ImageLoaderRepository::class.java).getImageLoader()
                val analytics = MailAppDependencies.analytics(context)
                BannersAdapter(context, adConfiguration,
                        object : AdStatTracker {
                            override fun track(statistics: List<AdStatisticEntity>) {
                                // Statistics are handed to the ads manager, which builds an entity
                                // tracker for them and shows it.
                                CommonDataManager.getInstance(this@BannersAdapterWrapper.getContext()).getAdsManager().
                                        createEntityTracker(statistics).show() }
                        },
                        AdProviderType.DependenciesHolder(
                                AdAnalyticsImpl(context, analytics),
                                DirectUrlImageDownloader(),
                                imageLoader,
                                object : ImagePreLoader {private val preLoader = GlideImagePreLoader(context)},
                                object : ParallaxSettingsProvider {
                                    // The default banner layout is used only when the custom
                                    // layout setting is off.
                                    override fun shouldUseDefaultLayout(): Boolean {
                                        return !BaseSettingsActivity.isCustomLayoutEnabled(context)
                                    }

                                    // A banner row's height is matched to a mail item built in the
                                    // same compact or full mode, measured without being attached.
                                    override fun getItemHeight(isCompact: Boolean): Int {
                                        return measureHeight(createMailItem(isCompact))
                                    }

                                    private fun measureHeight(item: View): Int {
                                        // Both specs are UNSPECIFIED with size 0, so the item
                                        // reports its natural size free of parent limits.
                                        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

                                        return item.measuredHeight
                                    }

                                    private fun createMailItem(isCompact: Boolean): View {
                                        with(MailItemBuilder(context).prepare()) {
                                            // Only the non-compact case switches the builder to
                                            // full mode; compact keeps the prepared state.
                                            if (!isCompact) {
                                                setFullMode()
                                            }
                                            return build()
                                        }
                                    }
                                },
                                ContextSettingsProvider(context),
                                AdsLoaderStrategyResolver.resolve(context),
                                getFacebookViewFactory()
                        )
                ).apply {
                    // Without this observer, changes made inside BannersAdapter would not reach
                    // the outer list, and the banners cache would go stale.
                    registerAdapterDataObserver(WrapperObserver())
                }
            }


    /**
     * The listener, which may be null, is passed to the inner adapter as is.
     */
    override fun onBannerActionsChanged(listener: BannerActionListener?) {
        bannersAdapter.setListener(listener)
    }

    /**
     * Both the cache and the inner adapter are emptied, so action holders are not built from old
     * banners.
     */
    override fun onReset() {
        banners = emptyList()
        bannersAdapter.clear()

    }

    /**
     * The count comes from the inner adapter, not from the banners cache.
     */
    override fun getItemCount(): Int {
        return bannersAdapter.itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return bannersAdapter.getItemViewType(position)
    }

    override fun createActionsAdapter(
            position: Int,
            recycler: QuickActionsAdapter.QuickActionsRecycler?): ActionsAdapter {
        return QuickActionsAdapter.ActionsAdapterImpl(createActionHolders(position), recycler)
    }

    /**
     * A full refresh, so every banner row is bound again once mail items are shown.
     */
    override fun onMailItemsAppeared() {
        notifyDataSetChanged()
    }

    override fun onEditModeStateChanged(editMode: Boolean, updatingDataSetAllowed: Boolean) {
        // The inner adapter is enabled only while edit mode is off; updatingDataSetAllowed is not
        // used here.
        bannersAdapter.setEnabled(!editMode)
    }

    /**
     * Each item's key is the inner adapter's id for that position.
     */
    override fun getItemKey(position: Int): Long {
        return bannersAdapter.getItemId(position)
    }

    /**
     * The quick-action part is bound first, then the inner adapter binds the banner into the
     * wrapped holder at the same position.
     */
    override fun onBindViewHolder(viewHolder: QaHolderWrapper, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        bannersAdapter.onBindViewHolder(viewHolder.folderBannerHolder, position)
    }

    override fun createSwipeContentView(viewGroup: ViewGroup, viewType: Int) = null

    override fun createViewHolder(view: QuickActionView, viewType: Int): QaHolderWrapper {
        // The inner holder is created with the QuickActionView as its parent and kept in the
        // wrapper, so onBindViewHolder can reach it.
        return QaHolderWrapper(view, bannersAdapter.onCreateViewHolder(view, viewType))
    }

    /**
     * An empty list is ignored and the current banners stay; clearing goes through onReset.
     */
    fun updateBanners(banners: List<FolderBanner>) {
        if (banners.isEmpty()) {
            return
        }

        this.banners = banners
        bannersAdapter.setBanners(banners)
    }

    private fun createActionHolders(position: Int): List<QuickActionsAdapter.ActionHolder> {
        val actionHolders = ArrayList<QuickActionsAdapter.ActionHolder>()
        val banner: FolderBanner = banners[position]
        // When the current provider is MY_TARGET_WEB, the labels are hidden on both actions.
        val hideLabel = banner.getCurrentProvider().type == AdProviderType.MY_TARGET_WEB

        // The debug action comes before the hide action; with both flags off the row gets an empty
        // list.
        if (BannerDebugActivity.isSegmentSharingEnabled()) {
            val debugActionHolder =
                    QuickActionsAdapter.ActionHolder(actionInfoProvider.getDebugActionInfo(),
                            DebugClickListener(banner, bannersAdapter.getBannerBinderMap())
                    )

            debugActionHolder.isLabelHidden = hideLabel
            actionHolders.add(debugActionHolder)
        }

        if (config.isAdsEnabled) {
            val actionHolder =
                    QuickActionsAdapter.ActionHolder(actionInfoProvider.getHideActionInfo(), BannerClickListener(this, banner))
            actionHolder.isLabelHidden = hideLabel
            actionHolders.add(actionHolder)
        }

        return actionHolders

    }

    /**
     * Opens BannerDebugActivity with the debug text of the binder for the banner's current
     * provider.
     */
    private class DebugClickListener(private val banner: FolderBanner,
                                     private val binderMap: Map<AdProviderEntity, AbstractBannerBinder<*>>)
        : View.OnClickListener {

        override fun onClick(v: View) {
            val context = v.context
            val intent = Intent(v.context, BannerDebugActivity::class.java)
            // If no binder is mapped to the current provider, or it is not bound, a toast is shown
            // and no activity starts.
            val binder = binderMap[banner.getCurrentProvider()]
            if (binder == null || !binder.isBound())
            {
                Toast.makeText(context, "Ads not found", Toast.LENGTH_SHORT).show()
                return
            }

            // The debug text is sent under the "extra_info" key.
            intent.putExtra("extra_info", binder.toDebugString())
            context.startActivity(intent)
        }
    }


    /**
     * Pairs the quick-action row holder with the inner banner holder, which does the banner
     * binding.
     */
    class QaHolderWrapper(itemView: ViewGroup, val folderBannerHolder: BannersAdapter.FolderBannerHolder) : QuickActionsAdapter.QaHolder(itemView), RelativePositionViewHolder {
        private var position = 0

        @Suppress("UNUSED_PARAMETER")
        private var offset = 0

        override fun setRelativePosition(position: Int) {
            this.position = position
        }

        override fun setViewTypeOffset(offset: Int) {
            this.offset = offset
        }

        /**
         * Opening the swipe tells the banner listener that this holder's banner was swiped.
         */
        override fun onOpened() {
            super.onOpened()
            folderBannerHolder.listener.onSwipe(folderBannerHolder.banner)
        }

    }

    companion object {
    /**
     * A static entry point that dismisses the banner through the inner adapter, tagged as
     * dismissed by a quick-action click; the view argument is not used.
     */
    @JvmStatic
    fun BannersAdapterWrapper.onDismissClick(banner: FolderBanner, v: View) {
        dismissBanner(banner, v)
    }

    private fun BannersAdapterWrapper.dismissBanner(banner: FolderBanner, v: View) {
        bannersAdapter.onBannerDismissed(banner, DismissedBy.QA_CLICK)
    }

    /**
     * Returns the ad parameters from AdParamsKeysResolver as key/value pairs.
     */
    @JvmStatic
    fun getAdParams(context: Context) =
            loadAdParams(context)

    private fun loadAdParams(context: Context): List<Pair<String, String>> {
        return AdParamsKeysResolver(context).buildParams()
    }
    }

    /**
     * Returns null when the Facebook ads connector feature is not present, so the dependency
     * holder gets no view factory.
     */
    private fun getFacebookViewFactory(): FacebookViewFactory? {
        val ref = Features.getInstance().getFeature(FacebookAdsConnector::class.java)
        return ref?.getViewFactory()
    }

    /**
     * Each callback reloads the banners cache before it forwards the notification, so positions
     * used for action holders match the inner adapter.
     */
    internal inner class WrapperObserver : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            banners = bannersAdapter.getBanners()
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            banners = bannersAdapter.getBanners()
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            banners = bannersAdapter.getBanners()
            notifyItemRangeInserted(positionStart, itemCount)
        }

        /**
         * A move is forwarded as a full refresh rather than as a ranged move.
         */
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            banners = bannersAdapter.getBanners()
            notifyDataSetChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            banners = bannersAdapter.getBanners()
            notifyItemRangeRemoved(positionStart, itemCount)
        }
    }
}
