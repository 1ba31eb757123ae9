package com.vk.superapp.apps.redesignv2.mvp

import com.vk.superapp.api.dto.app.catalog.SectionAppItem

/** Hears the clicks on the apps of the catalog. */
interface AppClickListener {
    /** [appItem] of the section [sectionTrackCode] was clicked, at [innerIndex] in its row if known. */
    fun openApp(appItem: SectionAppItem, sectionTrackCode: String, innerIndex: Int?)
}
