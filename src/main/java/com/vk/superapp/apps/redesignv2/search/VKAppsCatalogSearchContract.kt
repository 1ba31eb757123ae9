package com.vk.superapp.apps.redesignv2.search

/** The apps search screen. */
interface VKAppsCatalogSearchContract {

    interface Presenter {
        /** Clears the user's recently opened apps and shows the search placeholder again. */
        fun clearRecentApps()
    }
}
