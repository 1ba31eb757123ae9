/*
 * Maps a RoutingResult to a PendingIntent. Execute becomes a broadcast on the background push
 * intent. ExecuteWhenOpen, OpenAndExecute and OpenUI become an activity on the UI push intent.
 * Every other result gives null. Both intents carry the result's intent under EXTRA_ACTION_INTENT
 * plus the outer extras, and both take request code and flags from params.
 */
package ru.pelraro.util.push.router.mapper

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle

import ru.pelraro.portal.app.adapter.routing.RoutingResult
import ru.pelraro.util.push.router.navigation.data.BaseParams

class PortalMapper(
    context: Context,
    private val params: BaseParams,
    private val outerExtra: Bundle
) : BaseMapper<RoutingResult>(context) {

    /**
     * The outerExtra parameter hides the property of the same name; map passes the property, so
     * both are the same Bundle.
     */
    private fun getBackgroundPendingIntent(action: RoutingResult, outerExtra: Bundle): PendingIntent {
        return getBackgroundPushIntent(params.notificationId, params.navigationType)
            .apply {
                putExtra(EXTRA_ACTION_INTENT, action.intent)
                // Merged after EXTRA_ACTION_INTENT, so an outer key named extra_action_intent
                // would replace the routed intent.
                putExtras(outerExtra)
            }
            .let {
                PendingIntent.getBroadcast(context, params.requestCode, it, params.flags)
            }
    }

    private fun getUiPendingIntent(action: RoutingResult, outerExtra: Bundle): PendingIntent {
        return getUiPushIntent(params.notificationId, params.navigationType)
            .apply {
                putExtra(EXTRA_ACTION_INTENT, action.intent)
                putExtras(outerExtra)
            }.let {
                PendingIntent.getActivity(context, params.requestCode, it, params.flags)
            }
    }

    override fun map(data: RoutingResult): PendingIntent? {
        return when (data) {
            is RoutingResult.Execute -> getBackgroundPendingIntent(data, outerExtra)
            is RoutingResult.ExecuteWhenOpen,
            is RoutingResult.OpenAndExecute,
            is RoutingResult.OpenUI -> getUiPendingIntent(data, outerExtra)
            else -> null
        }
    }

    companion object {
        const val EXTRA_ACTION_INTENT = "extra_action_intent"
    }
}
