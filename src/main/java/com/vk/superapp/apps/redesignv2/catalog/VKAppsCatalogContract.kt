package com.vk.superapp.apps.redesignv2.catalog

import com.vk.superapp.api.dto.app.catalog.SectionAppItem

/** The apps catalog screen. */
interface VKAppsCatalogContract {

    interface Presenter {
        /**
         * An app of a two-row grid section was clicked: [item] of the section [sectionTrackCode], at
         * [position] in the grid (RecyclerView.NO_POSITION while it is being removed).
         */
        fun onHorizontalCellItemClicked(item: SectionAppItem, sectionTrackCode: String, position: Int)
    }
}
