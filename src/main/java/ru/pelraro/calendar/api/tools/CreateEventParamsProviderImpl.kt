/*
 * Holds a CalendarAnalytics that wraps the given analytics, or EmptyAnalytics when none is passed,
 * along with a shared timestamp format.
 */
package ru.pelraro.calendar.api.tools

import android.annotation.SuppressLint

import java.text.SimpleDateFormat
import java.util.Locale

import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.EmptyAnalytics

class CreateEventParamsProviderImpl(analytics: Analytics = EmptyAnalytics()) : CreateEventParamsProvider {

    private val calendarAnalytics = CalendarAnalytics(analytics)

    companion object {
        // The format lives in the companion, so one instance, with the default locale read when
        // the class loads, serves every provider; Z writes an offset such as +0300.
        @SuppressLint("ConstantLocale")
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
    }
}
