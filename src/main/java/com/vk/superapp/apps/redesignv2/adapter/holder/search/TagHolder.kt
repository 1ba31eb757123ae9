/*
 * Binds a single tag's name and sends clicks on it to TagClickListener.onTagClicked.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.search

import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.view
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.VKAppsCatalogSectionViewHolder
import com.vk.superapp.apps.redesignv2.mvp.TagClickListener

internal class TagHolder(
    parent: ViewGroup,
    tagClickListener: TagClickListener
) : VKAppsCatalogSectionViewHolder<CatalogItem.Section.Tag>(
    layoutRes = R.layout.vk_item_apps_catalog_tag,
    container = parent
) {

    private val nameView = view(R.id.tvTagName) as TextView

    init {
        itemView.setOnClickListenerWithLock {
            // item is read when the click happens, so the listener gets whichever tag is bound at
            // that moment.
            tagClickListener.onTagClicked(item)
        }
    }

    override fun onBind(item: CatalogItem.Section.Tag) {
        nameView.text = item.tag.name
    }
}
