/*
 * Forwards every EventFilter call to one underlying filter picked on first use. A SakEventFilter
 * is picked when the browser core reports itself public, and a VkEventFilter is picked otherwise.
 */
package com.vk.auth.internal

import com.vk.stat.model.StatEvent
import com.vk.stat.sak.SakEventFilter
import com.vk.stat.utils.EventFilter
import com.vk.stat.utils.VkEventFilter
import com.vk.superapp.SuperappBrowserCore

internal class DefaultEventFilter : EventFilter {

    /**
     * The choice is made once, so a later change in isPublic does not switch filters.
     */
    private val eventFilterLazy = lazy<EventFilter> {
        if (SuperappBrowserCore.isPublic()) SakEventFilter() else VkEventFilter()
    }

    private fun eventFilter() = eventFilterLazy.value

    override fun canLogEvents() = eventFilter().canLogEvents()

    override fun disallowProductEventsSend() = eventFilter().disallowProductEventsSend()

    override fun isAvailable(event: StatEvent, anonymousEvent: Boolean) = eventFilter().isAvailable(event, anonymousEvent)

    override fun clear() = eventFilter().clear()
}
