package com.vk.api.sdk

import org.json.JSONObject

/** Hears when the API rejects the session's credentials, so that the app can end the session. */
interface VKApiIllegalCredentialsListener {

    /**
     * The call [methodName] failed because the token is not valid (any more); [userBanInfo] is the
     * ban the API reported with it, if the user is banned.
     */
    fun onInvalidCredentials(methodName: String?, userBanInfo: JSONObject?)

    /** The call [methodName] failed because the user's profile is deactivated. */
    fun onUserDeactivated(methodName: String?)
}
