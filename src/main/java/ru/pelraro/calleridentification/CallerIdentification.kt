/*
 * Keeps an Android Context and an enabled flag that starts as false and is reported by isEnabled.
 */
package ru.pelraro.calleridentification

import android.content.Context

class CallerIdentification(private val context: Context) {

    private var enabled = false

    fun start() {

    }

    fun setUpdatePeriodInHours(callersDataUpdatePeriodInHours: Int) {

    }

    fun isEnabled() = enabled

    companion object
}
