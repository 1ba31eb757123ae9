/*
 * Shows one catalog category as a tappable row with an icon and a title. A tap reports the
 * category, its track code and the item's index to the CategoryClickListener. The icon comes from
 * the category's logo at a width-matched size, or else from a built-in drawable chosen by section
 * id. Both paths use the same tint parameters.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.vk.core.extensions.modifyAccessibilityInfo
import com.vk.core.extensions.roleButton
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.view
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.CategoriesUtils
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.createImageController
import com.vk.superapp.apps.redesignv2.mvp.CategoryClickListener

internal class CategoryViewHolder(
    container: ViewGroup,
    categoryClickListener: CategoryClickListener
) : VKAppsCatalogSectionViewHolder<CatalogItem.Section.Category>(
    R.layout.vk_item_apps_catalog_category_item, container
) {
    private companion object {
        @Deprecated("")
        private val categoryIconSize = Screen.dp(28)
    }

    private val imageController = createImageController(R.id.category_icon)
    private val titleView: TextView = view(R.id.category_title)
    /**
     * Built in the constructor, so the accent tint is resolved from the theme once and reused for
     * every bind.
     */
    private val imageParams = createImageParams()

    init {
        // The button role makes accessibility services announce the whole row as clickable.
        itemView.modifyAccessibilityInfo {
            roleButton(itemView.context)
        }
        // Reads item at tap time, so a recycled holder reports the category it currently shows.
        itemView.setOnClickListenerWithLock {
            categoryClickListener.openCategory(
                item.category,
                item.category.sectionTrackCode,
                item.index,
            )
        }
    }

    private fun createImageParams(): VKImageController.ImageParams {
        return VKImageController.ImageParams(
            tintColor = VkThemeHelperBase.resolveColor(itemView.context, R.attr.vk_accent)
        )
    }

    override fun onBind(item: CatalogItem.Section.Category) {
        // The content description is set to the title so the row is spoken by name.
        itemView.contentDescription = item.category.title
        titleView.text = item.category.title

        // Asks the logo for an image suited to a 28dp width. If there is no logo, no image or no
        // URL, it loads the local icon for the category's section id instead.
        item.category.logo?.getImageByWidth(categoryIconSize)?.url?.let {
            imageController.load(it, imageParams)
        } ?: run {
            val sectionId = CategoriesUtils.getIconIdForSectionId(item.category.sectionId)
            imageController.load(AppCompatResources.getDrawable(itemView.context, sectionId), imageParams)
        }
    }
}
