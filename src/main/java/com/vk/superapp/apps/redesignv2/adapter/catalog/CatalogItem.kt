package com.vk.superapp.apps.redesignv2.adapter.catalog

import com.vk.superapp.api.dto.app.SearchTag
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.SectionHeader

/**
 * One row of the apps catalog and of its search: a section header, or a section's content (tags, a
 * list of apps).
 */
sealed class CatalogItem {

    /**
     * The header of the section [sectionId] ([sectionIdRaw] as the server names it, null when it
     * doesn't), whose clicks are reported with [sectionTrackCode].
     */
    sealed class Header(
        val sectionId: Int,
        val sectionTrackCode: String,
        val sectionIdRaw: String?,
        val header: SectionHeader
    ) : CatalogItem() {

        /** A header whose button runs its action. */
        class Regular(
            sectionId: Int,
            sectionTrackCode: String,
            sectionIdRaw: String?,
            header: SectionHeader
        ) : Header(sectionId, sectionTrackCode, sectionIdRaw, header)
    }

    /**
     * A placeholder shown while a section loads: [rowsCount] rows of empty app cells, with a header and
     * an indicator when asked, shimmering when [animated].
     */
    data class LoadingStub(
        val withHeader: Boolean,
        val withIndicator: Boolean,
        val rowsCount: Int,
        val animated: Boolean
    ) : CatalogItem()

    /** The content of a section. */
    sealed class Section : CatalogItem() {

        /** A tag to narrow the search by. */
        data class Tag(val tag: SearchTag) : Section()

        /** The tags the search is narrowed by, each removable. */
        data class TagGroup(val tags: Collection<SearchTag>) : Section()

        /** A section that lists apps. */
        sealed class ListItem : Section() {
            abstract val apps: List<SectionAppItem>

            /** The apps in one horizontally scrolling row. */
            data class HorizontalList(override val apps: List<SectionAppItem>) : ListItem()

            /** The apps in a horizontally scrolling grid of two rows. */
            data class HorizontalCellList(override val apps: List<SectionAppItem>) : ListItem()
        }
    }
}
