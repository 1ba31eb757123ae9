/*
 * Sends a single execute request whose script can mark notifications viewed up to a given time,
 * fetches a page of notifications, adds the new-notification count only on a first page, and can
 * mark all notifications viewed afterwards. The init block sets the parameters the script reads as
 * Args. The script also passes Args whole to notifications.get. parse hands the response object to
 * AppsNotificationsGetResponse.parse.
 */
package com.vk.superapp.api.contract.execute.notification

import com.vk.superapp.api.dto.notification.AppsNotificationsGetResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AppsNotificationsGet(
    nextFrom: String?,
    count: Int,
    markAsViewedBeforeTime: Int,
    markAsViewedAfter: Boolean,
    startTime: Int?
) : WebApiRequest<AppsNotificationsGetResponse>("execute") {

    companion object {
        /**
         * The script treats an empty, null or "0" start_from as the first page and only then calls
         * getCounters, so later pages carry no new_notifications_count.
         */
        private const val notificationsCode = "var res = {};\n" +
                "\n" +
                "if (Args.mark_as_viewed_before_time > 0) {\n" +
                "    API.notifications.markAsViewed({\n" +
                "        \"view_time\":Args.mark_as_viewed_before_time\n" +
                "    });\n" +
                "}\n" +
                "\n" +
                "res.notifications = API.notifications.get(Args);\n" +
                "\n" +
                "if (Args.start_from == \"\" || Args.start_from == null || Args.start_from == \"0\") {\n" +
                "    var counters = API.account.getCounters({\"filter\":\"notifications\"});\n" +
                "    res.new_notifications_count = parseInt(counters.notifications);\n" +
                "}\n" +
                "\n" +
                "if (Args.mark_as_viewed_after == 1) {\n" +
                "    API.notifications.markAsViewed();\n" +
                "}\n" +
                "\n" +
                "return res;"
    }

    override fun parse(responseJson: JSONObject): AppsNotificationsGetResponse {
        val jsonObject = responseJson.getJSONObject("response")
        return AppsNotificationsGetResponse.parse(jsonObject)
    }

    init {
        // When startTime is given, start_from is not sent at all, so the nextFrom paging cursor is
        // ignored for that call.
        if (startTime != null) {
            param("start_time", startTime)
        } else {
            param("start_from", nextFrom)
        }

        // Zero or negative values are left out, which matches the script's own greater-than-zero
        // guard, so no markAsViewed call runs before the fetch.
        if (markAsViewedBeforeTime > 0) {
            param("mark_as_viewed_before_time", markAsViewedBeforeTime)
        }

        // The script runs its final markAsViewed only when this arrives as 1.
        param("mark_as_viewed_after", markAsViewedAfter)
        param("count", count)
        param("photo_sizes", 1)
        param("code", notificationsCode)
    }
}
