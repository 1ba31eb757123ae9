/*
 * Describes the calendar screens the web page can be routed to. Each screen has a JavaScript-side
 * name, a toolbar flag and a title resolved from a Context. The four calendar objects always show
 * the calendar toolbar and can be looked up by a name coming from JavaScript. Other always carries
 * the name "custom", takes its own toolbar flag, and is never returned by the lookup.
 */
package ru.pelraro.calendar.api

import android.content.Context
import ru.pelraro.util.log.LogBuilder

sealed class CalendarRouterState private constructor(
    val jsName: String,
    private val withCalendarToolbar: Boolean,
    private val title: (Context) -> (String)
) {

    abstract class Calendar(
        name: String,
        title: (Context) -> (String)
    ) : CalendarRouterState(name, true, title)

    object Day : Calendar("day", { context -> context.getString(R.string.day) })

    object Agenda : Calendar("agenda", { context -> context.getString(R.string.agenda) })

    object JustCalendar : Calendar("calendar", { context -> context.getString(R.string.calendar) })

    object NewEvent : Calendar("newEvent", { context -> context.getString(R.string.new_event) })

    class Other(withCalendarToolbar: Boolean, title: (Context) -> (String)) : CalendarRouterState("custom", withCalendarToolbar, title)

    companion object {
        // Exact, case-sensitive match, so "newEvent" gives NewEvent, while "custom" or any unknown
        // name gives null.
        fun findByJsName(jsName: String): CalendarRouterState? = listOf(Day, Agenda, JustCalendar, NewEvent).find { it.jsName == jsName }
    }

    override fun toString(): String {
        return LogBuilder()
            .addObject("CalendarRouterState")
            .addString("jsName", jsName)
            .addBool("withCalendarToolbar", withCalendarToolbar)
            .addString("title", title.toString())
            .endObject()
            .build()
    }
}
