package com.vk.superapp.api.states

import com.vk.superapp.api.dto.auth.VkAuthCredentials

/**
 * What a sign-in asks the VK ID server for a token with: a login and password (with the session id of
 * a phone validation when the login is a confirmed phone), an external service's token, or nothing
 * ([empty]) when the token comes from another part of the call, as with a silent token. The request
 * itself goes through superappApi.auth, which reads these fields.
 */
class VkAuthState private constructor(
    val username: String?,
    val password: String?,
    /** The session id of the phone validation or sign-up this sign-in continues; null without one. */
    val sid: String?,
    /** True when [sid] is the session of a phone confirmation that stands for the login. */
    val isPhoneSid: Boolean,
    /** The external service ("facebook", ...) whose [externalToken] signs in; null for other sign-ins. */
    val externalServiceName: String?,
    val externalToken: String?
) {

    /**
     * The login and password of a sign-in by password, as they are saved to and deleted from the
     * credentials store; null for other sign-ins and for a sign-in by session id alone (blank login).
     */
    val authCredentials: VkAuthCredentials?
        get() = if (!username.isNullOrBlank() && password != null) VkAuthCredentials(username, password) else null

    companion object {

        /** No fields: the token is obtained with what the call adds (a silent token and its uuid). */
        @JvmStatic
        fun empty(): VkAuthState = VkAuthState(null, null, null, false, null, null)

        @JvmStatic
        fun byUsernamePassword(
            username: String,
            password: String,
            sid: String? = null,
            isPhoneSid: Boolean = false
        ): VkAuthState = VkAuthState(username, password, sid, isPhoneSid, null, null)

        /** Signs in with [token] that the external [service] gave. */
        @JvmStatic
        fun byExternalService(service: String, token: String): VkAuthState =
            VkAuthState(null, null, null, false, service, token)
    }
}
