/*
 * Shows a catalog section's apps as a horizontally scrolling row inside one outer view holder. The
 * holder turns its RecyclerView item view into a horizontal list and attaches an inner adapter.
 * onBind passes the section's app list to that adapter. Each inner holder loads a squircle icon
 * sized for 56dp, shows the app's title and forwards clicks to the shared AppClickListener with
 * the app's section track code and adapter position.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.drawable.squircle.SquircleColorDrawable
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.view
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.VKAppsCatalogSectionViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.createImageController
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener

internal class HorizontalAppsListHolder(
    container: ViewGroup,
    appClickListener: AppClickListener
) : VKAppsCatalogSectionViewHolder<CatalogItem.Section.ListItem.HorizontalList>(
    layoutRes = R.layout.vk_item_apps_catalog_recycler,
    container = container
) {

    /**
     * One inner adapter per outer holder, so a recycled holder keeps its adapter and only has its
     * app list replaced.
     */
    private val adapter = AppsAdapter(appClickListener)

    init {
        with(itemView as RecyclerView) {
            // Without this, content in the padding area would be clipped instead of scrolling
            // under it.
            clipToPadding = false
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The qualified name is needed because inside with() a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@HorizontalAppsListHolder.adapter
        }
    }

    override fun onBind(item: CatalogItem.Section.ListItem.HorizontalList) {
        // Skipping equal lists avoids a full notifyDataSetChanged redraw when the same section is
        // rebound.
        if (adapter.apps != item.apps) {
            adapter.apps = item.apps
        }
    }

    private class AppsAdapter(
        private val clickListener: AppClickListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var apps = emptyList<SectionAppItem>()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = apps.size

        /**
         * The cast holds because onCreateViewHolder only ever creates AppViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as AppViewHolder).bind(apps[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            AppViewHolder(
                itemView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.vk_item_apps_catalog_horizontal_apps_list_item, parent, false),
                clickListener
            )
    }

    private class AppViewHolder(
        itemView: View,
        appClickListener: AppClickListener
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * bind sets this before any click can reach the listener, so the click handler never reads
         * it uninitialized.
         */
        private lateinit var item: SectionAppItem

        private val iconController = createImageController<View>(R.id.app_icon)
        private val imageParams = createImageParams()
        private val titleView = view(R.id.app_title) as TextView

        init {
            itemView.setOnClickListenerWithLock {
                // adapterPosition is the row's index within this horizontal list, not within the
                // outer catalog.
                appClickListener.openApp(item, item.sectionTrackCode, adapterPosition)
            }
        }

        /**
         * Reads the companion's borderWidth and theme colors from the item view's context, so the
         * params follow the current theme.
         */
        private fun createImageParams(): VKImageController.ImageParams = with(itemView) {
            VKImageController.ImageParams(
                borderWidth = borderWidth,
                borderColor = VkThemeHelperBase.resolveColor(context, R.attr.vk_image_border),
                squircleCurvature = 3.9,
                placeholder = SquircleColorDrawable(color = VkThemeHelperBase.resolveColor(context, R.attr.vk_content_placeholder_icon))
            )
        }

        fun bind(item: SectionAppItem) {
            this.item = item
            // The image URL is chosen for itemSize (56dp in pixels), matching the icon's on-screen
            // width.
            iconController.load(item.app.getImageUrlByWidth(itemSize), imageParams)
            titleView.text = item.app.title
        }
    }

    private companion object {
        private val itemSize = Screen.dp(56)
        private val borderWidth = Screen.dpFloat(0.5f)
    }
}
