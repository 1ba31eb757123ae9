package com.vk.superapp.apps.redesignv2.mvp

import com.vk.superapp.api.dto.app.SearchTag
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem

/** Hears the clicks on the search tags. */
interface TagClickListener {
    /** A suggested tag was picked. */
    fun onTagClicked(tagItem: CatalogItem.Section.Tag)

    /** A picked tag was removed. */
    fun onTagRemoveClicked(tag: SearchTag)
}
