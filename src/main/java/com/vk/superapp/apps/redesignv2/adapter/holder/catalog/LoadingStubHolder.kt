/*
 * Shows a loading placeholder for a catalog section: an optional header and indicator above a
 * shimmering grid of four columns. The grid and shimmer are set up once in init. Each bind sizes
 * the grid from the item's row count and turns the shimmer animation on or off.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.extensions.view
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.Utils
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.ui.shimmer.ShimmerFrameLayout

internal class LoadingStubHolder(container: ViewGroup) :
    VKAppsCatalogSectionViewHolder<CatalogItem.LoadingStub>(R.layout.vk_item_apps_catalog_loading_stub, container) {

    private val header: View = view(R.id.stub_header)
    private val indicator: View
    private val shimmer: ShimmerFrameLayout
    private val adapter: StubAdapter

    init {
        view<RecyclerView>(R.id.stub_items_recycler).apply {
            // Looked up through the holder label, because inside apply a bare view call would
            // search only inside the RecyclerView.
            indicator = this@LoadingStubHolder.view(R.id.stub_indicator)
            shimmer = this@LoadingStubHolder.view(R.id.stub_items_shimmer)
            this@LoadingStubHolder.adapter = StubAdapter()
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
            adapter = this@LoadingStubHolder.adapter
        }
        shimmer.setShimmer(
            Utils.buildShimmer(
                itemView.context,
                backgroundColorSource = VkThemeHelperBase.resolveColor(itemView.context, R.attr.vk_content_tint_background)
            )
        )
    }

    override fun onBind(item: CatalogItem.LoadingStub) {
        header.setVisibleOrGone(item.withHeader)
        indicator.setVisibleOrGone(item.withIndicator)
        // Four cells per row give full rows: rowsCount 3 yields 12 Unit entries, which the 4-span
        // grid lays out as three rows.
        adapter.setItems(List(item.rowsCount * 4) { })
        Utils.setShimmerAnimated(shimmer, item.animated)
    }
}
