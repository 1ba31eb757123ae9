package com.vk.superapp.api.dto.notification

import org.json.JSONObject

/**
 * What the notifications script answers: the page of notifications as notifications.get returns it,
 * and the count of new notifications, which the script adds only to a first page (null otherwise).
 */
data class AppsNotificationsGetResponse(
    val notifications: JSONObject?,
    val newNotificationsCount: Int?
) {
    companion object {
        fun parse(json: JSONObject): AppsNotificationsGetResponse = AppsNotificationsGetResponse(
            notifications = json.optJSONObject("notifications"),
            newNotificationsCount = if (json.has("new_notifications_count")) json.optInt("new_notifications_count") else null
        )
    }
}
