package com.vk.auth.main

import com.vk.silentauth.SilentAuthInfo

/**
 * Exchanges the silent token of a user that another VK app signed in for an access token of this
 * app. The host provides it; the call blocks, so it runs off the main thread.
 */
interface VkSilentTokenExchanger {

    /**
     * Exchanges [user]'s silent token; [modifiedUser] is the change the user made to the account
     * on the fast-login screen, if any, and [source] the flow the sign-in came from.
     */
    fun exchangeSilentToken(user: SilentAuthInfo, modifiedUser: VkFastLoginModifiedUser?, source: SilentAuthSource): Result

    sealed class Result {

        /** The token of user [uid] (a positive id; anything else is rejected). */
        class Success(val accessToken: String, val uid: Long) : Result()

        /**
         * The exchange failed with [cause]; [message] is what the user is shown, and
         * [silentTokenWasUsed] tells whether the silent token is spent and must not be offered again.
         */
        class Error(val cause: Throwable, val message: String, val silentTokenWasUsed: Boolean) : Result()
    }
}
