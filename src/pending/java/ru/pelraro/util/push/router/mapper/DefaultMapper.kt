/*
 * Rebuilds a ready PendingIntent into a new activity PendingIntent. getUiPushIntent builds the
 * intent from the navigation type, the notification id and the incoming PendingIntent. The outer
 * extras are merged into it, and it is wrapped using the request code from params.
 */
package ru.pelraro.util.push.router.mapper

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle

import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.util.push.router.navigation.NotificationNavigationType
import ru.pelraro.util.push.router.navigation.data.BaseParams

/**
 * Используется, когда в [PendingIntentWrapper] лежит уже готовый к использованию [PendingIntent]
 */
class DefaultMapper(
    context: Context,
    private val params: BaseParams,
    private val outerExtra: Bundle
) : BaseMapper<PendingIntent>(context) {

    private fun getResolvedPendingIntent(
        it: NotificationNavigationType,
        extra: Bundle,
        notificationId: Int,
        requestCode: Int,
        uiIntent: PendingIntent?
    ): PendingIntent {
        // putExtras runs after the intent is built, so any key in extra that the built intent
        // already has is replaced by the outer value.
        val intent = getUiPushIntent(it, notificationId, uiIntent).apply {
            putExtras(extra)
        }
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntentUtils.getPendingIntentFlags()
        )
    }

    /**
     * A null data is passed on to getUiPushIntent unchanged; this method itself never returns
     * null.
     */
    override fun map(data: PendingIntent?): PendingIntent {
        val intent = data
        return getResolvedPendingIntent(
            params.navigationType, outerExtra,
            params.notificationId, params.requestCode, intent
        )
    }
}
