/*
 * Creates a NotificationsService that overrides nothing, so it runs the interface's default
 * method.
 */
package com.vk.superapp.api.generated.notifications

fun NotificationsService(): NotificationsService = object : NotificationsService {

}
