package ru.pelraro.portal.app.adapter.routing

/**
 * A pending action that is one routing result of the portal.
 */
class SinglePendingAction(private val result: RoutingResult) : PendingAction {
    fun b(): RoutingResult = result
}
