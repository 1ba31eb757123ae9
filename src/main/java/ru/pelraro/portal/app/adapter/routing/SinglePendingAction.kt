package ru.pelraro.portal.app.adapter.routing

/**
 * A pending action that is one routing result of the portal.
 */
class SinglePendingAction(val result: RoutingResult) : PendingAction
