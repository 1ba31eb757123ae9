/*
 * Sends navigation-dashboard analytics events. Each public method picks one event type and hands
 * it, with an optional flow service and flow type, to trackNavigationEvent, which logs the values
 * and then builds and sends one event. The companion holds string constants, and this class itself
 * never uses them.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.model.builders.SakNavigationDashboardEventBuilder
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.core.utils.VKCLogger

class SakNavigationDashboardTracker {
    companion object {
        const val SETTINGS_FLOW = "settings"
        const val ACCOUNT_ACTIONS_FLOW = "account_actions"
        const val FLOW_TYPE_WARNING_LEVEL_1 = "warning_level_1"
        const val FLOW_TYPE_WARNING_LEVEL_2 = "warning_level_2"
    }

    private fun trackNavigationEvent(
        type: SchemeStatSak.TypeVkConnectNavigationItem.EventType,
        flowService: String?,
        flowType: String?
    ) {
        // Both the event screen and the item's fromScreen take this value, so no event records a
        // real source screen.
        val screen = SchemeStatSak.EventScreen.NOWHERE
        // A null flowService or flowType is printed as "null" in this log line.
        VKCLogger.d("<$type> $flowService $screen $flowType")
        SakNavigationDashboardEventBuilder(
            screen = screen,
            navigationItem = SchemeStatSak.TypeVkConnectNavigationItem(
                navigation = type,
                flowService = flowService,
                flowType = flowType,
                fromScreen = screen
            )).buildAndSend()
    }

    /** клик перехода в ЛК */
    fun onEnterLkClick(flowService: String? = null, flowType: String? = null) {
        trackNavigationEvent(
            SchemeStatSak.TypeVkConnectNavigationItem.EventType.CLICK_ENTER_LK,
            flowService,
            flowType
        )
    }

    /** показ Кабинет перехода в Дашборд */
    fun onShowed(flowService: String? = null, flowType: String? = null) {
        trackNavigationEvent(
            SchemeStatSak.TypeVkConnectNavigationItem.EventType.SHOW_BAR_LK,
            flowService,
            flowType
        )
    }

    /** клик вью ВК Комбо */
    fun onVkComboClick(flowService: String? = null) {
        // VK Combo and VK Pay clicks carry no flow type, so the item always gets null for it.
        trackNavigationEvent(
            SchemeStatSak.TypeVkConnectNavigationItem.EventType.CLICK_VK_COMBO,
            flowService,
            null
        )
    }

    /** клик вью ВК Пэй */
    fun onVkPayClick(flowService: String? = null) {
        trackNavigationEvent(
            SchemeStatSak.TypeVkConnectNavigationItem.EventType.CLICK_VK_PAY,
            flowService,
            null
        )
    }
}
