package ru.pelraro.auth

/**
 * The VK account the user signed in with through VK ID: its token is what the VK requests of the
 * mail app (the VK counters) send. It lives as long as the process; signing in through VK again
 * replaces it, signing out of VK clears it.
 */
class VKAuthenticator {

    data class VKAccount(val accessToken: String, val userId: String?)

    companion object {

        @Volatile
        private var currentAccount: VKAccount? = null

        /**
         * Null until a VK sign-in has finished in this process.
         */
        fun getCurrentAccount(): VKAccount? = currentAccount

        fun setCurrentAccount(account: VKAccount?) {
            currentAccount = account
        }
    }
}
