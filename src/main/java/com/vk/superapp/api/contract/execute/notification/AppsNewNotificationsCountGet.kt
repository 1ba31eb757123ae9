/*
 * Builds an execute request whose server script reads the account's notifications counter and
 * returns it as an integer, which parse takes from the response field.
 */
package com.vk.superapp.api.contract.execute.notification

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AppsNewNotificationsCountGet(

) : WebApiRequest<Int>("execute") {

    companion object {
        private const val notificationsCountCode =
            "return parseInt(API.account.getCounters({\"filter\":\"notifications\"}).notifications);"
    }

    init {
        param("code", notificationsCountCode)
    }

    override fun parse(responseJson: JSONObject): Int {
        // JSONObject.getInt throws a JSONException when the response field is missing or not
        // numeric.
        return responseJson.getInt("response")
    }
}
