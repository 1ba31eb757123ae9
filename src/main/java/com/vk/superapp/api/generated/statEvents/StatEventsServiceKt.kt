/*
 * Creates service instances that rely entirely on the interface's default method bodies.
 */
package com.vk.superapp.api.generated.statEvents

public fun StatEventsService(): StatEventsService = object : StatEventsService {
}
