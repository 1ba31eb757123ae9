/*
 * Turns pending actions into PendingIntents by type. A PendingIntentWrapper goes to DefaultMapper
 * and a SinglePendingAction goes to PortalMapper. Both mappers are built once, at construction,
 * from the same params and outer extras, and every visit logs its kind before mapping.
 */
package ru.pelraro.util.push.router.navigation

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle

import ru.pelraro.portal.app.adapter.routing.PendingActionVisitor
import ru.pelraro.portal.app.adapter.routing.PendingIntentWrapper
import ru.pelraro.portal.app.adapter.routing.SinglePendingAction
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.mapper.DefaultMapper
import ru.pelraro.util.push.router.mapper.PortalMapper
import ru.pelraro.util.push.router.navigation.data.BaseParams

class PendingIntentVisitor(
        val context: Context,
        val params: BaseParams,
        val outerExtra: Bundle,
        val logger: RedirectLogger
) : PendingActionVisitor {

    /**
     * Shared by all visits, so every result is built with this visitor's params and outerExtra.
     */
    val portalMapper = PortalMapper(context, params,outerExtra)
    val defaultMapper = DefaultMapper(context, params, outerExtra)

    override fun visit(action: PendingIntentWrapper): PendingIntent {
        logger.log("visit PendingIntentWrapper")
        // DefaultMapper returns a non-null PendingIntent even when the wrapped one is null.
        return defaultMapper.map(action.pendingIntent)
    }

    override fun visit(action: SinglePendingAction): PendingIntent? {
        logger.log("visit SinglePendingAction")
        // The result is null when the routing result is not one of the four kinds that
        // PortalMapper handles.
        return portalMapper.map(action.result)
    }
}
