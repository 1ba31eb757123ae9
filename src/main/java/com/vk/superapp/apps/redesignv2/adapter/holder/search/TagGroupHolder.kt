/*
 * Rebuilds a ChipGroup with one removable chip per tag, and skips the rebuild when the tags equal
 * the set already shown. Clicking a chip removes it from the group and from shownTags before
 * telling TagClickListener, so the UI updates before the listener reacts.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.search

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.chip.ChipGroup
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.extensions.view
import com.vk.superapp.api.dto.app.SearchTag
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.VKAppsCatalogSectionViewHolder
import com.vk.superapp.apps.redesignv2.mvp.TagClickListener

internal class TagGroupHolder(
    parent: ViewGroup,
    private val tagClickListener: TagClickListener
) : VKAppsCatalogSectionViewHolder<CatalogItem.Section.TagGroup>(
    layoutRes = R.layout.vk_item_apps_catalog_tag_group,
    container = parent
) {

    private val chipGroup = itemView as ChipGroup
    private val inflater = LayoutInflater.from(itemView.context)
    /**
     * Mirrors the tags currently in chipGroup; the equality check in onBind depends on this.
     */
    private val shownTags = mutableSetOf<SearchTag>()

    override fun onBind(item: CatalogItem.Section.TagGroup) {
        // An equal tag collection means the chips on screen are already correct.
        if (shownTags == item.tags) return
        chipGroup.removeAllViews()
        item.tags.forEach { tag ->
            inflater.inflate(R.layout.vk_item_apps_catalog_tag_chip, chipGroup, false).let { view ->
                view.setOnClickListenerWithLock {
                    // The chip removes itself at once, without waiting for a rebind.
                    chipGroup.removeView(view)
                    shownTags.remove(tag)
                    tagClickListener.onTagRemoveClicked(tag)
                }
                (view.view(R.id.tvTagTitle) as TextView).text = tag.name
                chipGroup.addView(view)
            }
        }
        // shownTags is not cleared before this call, so it builds up across rebinds.
        shownTags.addAll(item.tags)
    }
}
