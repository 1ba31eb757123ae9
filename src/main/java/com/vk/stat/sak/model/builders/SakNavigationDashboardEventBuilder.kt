package com.vk.stat.sak.model.builders

import com.vk.stat.Stat
import com.vk.stat.sak.model.SakNavigationDashboardEvent
import com.vk.stat.sak.scheme.SchemeStatSak

/** Builds the dashboard navigation event of [navigationItem] on [screen] and hands it to the statistics. */
class SakNavigationDashboardEventBuilder(
    private val screen: SchemeStatSak.EventScreen,
    private val navigationItem: SchemeStatSak.TypeVkConnectNavigationItem
) {
    /** Saves the event to be sent with the next product events (nothing when the statistics are off). */
    fun buildAndSend() {
        Stat.save(SakNavigationDashboardEvent(screen, navigationItem), important = false)
    }
}
