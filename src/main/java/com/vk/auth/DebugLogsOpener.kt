/*
 * Counts clicks on a view and opens the debug logs screen once the count reaches a threshold, five
 * by default.
 */
package com.vk.auth

import android.view.View
import com.vk.superapp.bridges.superappUiRouter
import kotlin.jvm.internal.Ref

class DebugLogsOpener {

    fun openAfterFewClicks(view: View?, clickCountToReaction: Int = 5) {
        val clickCounter = Ref.IntRef()
        view?.setOnClickListener { onCountedClick(clickCounter, clickCountToReaction, it) }
    }

    private fun onCountedClick(clickCounter: Ref.IntRef, requiredClicks: Int, view: View) {
        // The counter is never reset, so every click after the threshold opens the logs again.
        clickCounter.element++
        if (clickCounter.element >= requiredClicks) {
            superappUiRouter.openDebugLogs(view.context)
        }
    }

    companion object
}
