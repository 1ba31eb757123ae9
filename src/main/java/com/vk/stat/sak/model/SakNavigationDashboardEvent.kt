package com.vk.stat.sak.model

import com.vk.stat.model.StatEvent
import com.vk.stat.sak.scheme.SchemeStatSak

/** A SAK product event: the user moved through the VK account dashboard ([navigationItem]) on [screen]. */
data class SakNavigationDashboardEvent(
    val screen: SchemeStatSak.EventScreen,
    val navigationItem: SchemeStatSak.TypeVkConnectNavigationItem
) : StatEvent() {
    override val isProductStatEvent: Boolean
        get() = true
}
