/*
 * Turns CustomTabData into a PendingIntent chosen by its action string. The copy action gives a
 * broadcast built on the background push intent. Share and open give an activity built on the UI
 * push intent. Both kinds carry the action under EXTRA_CUSTOM_TAB_ACTION and use data.hashCode()
 * as the request code, so equal data objects always get the same request code.
 */
package ru.pelraro.util.push.router.mapper

import android.app.PendingIntent
import android.content.Context

import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.webcomponent.chrometabs.CustomTabData

class CustomTabMapper(context: Context) : BaseMapper<CustomTabData>(context) {

    private fun getBackgroundPendingIntent(data: CustomTabData): PendingIntent {
        val intent = backgroundPushIntent.apply {
            putExtra(EXTRA_CUSTOM_TAB_ACTION, data.action)
        }
        // Request code comes from data.hashCode(), so equal CustomTabData values map to the same
        // code.
        return PendingIntent.getBroadcast(context, data.hashCode(), intent, PendingIntentUtils.getPendingIntentFlags(true))
    }

    private fun getUiPendingIntent(data: CustomTabData): PendingIntent {
        val intent = uiPushIntent.apply {
            putExtra(EXTRA_CUSTOM_TAB_ACTION, data.action)
        }
        return PendingIntent.getActivity(context, data.hashCode(), intent, PendingIntentUtils.getPendingIntentFlags(true))
    }

    override fun map(data: CustomTabData): PendingIntent? {
        // Only the three listed actions get an intent; any other action string, including an empty
        // one, maps to null and the caller gets no PendingIntent.
        return when (data.action) {
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_copy" -> getBackgroundPendingIntent(data)
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_share",
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_open" -> getUiPendingIntent(data)
            else -> null
        }
    }

    companion object {
        const val EXTRA_CUSTOM_TAB_ACTION = "extra_custom_tab_action"
    }
}
