/*
 * Contract for the host's accounts: it exposes the active account and the account list. Registered
 * listeners hear about logins, logouts, additions, removals and active-account changes, and one
 * handler can be set for auth failures.
 */
package ru.pelraro.portal.app.adapter.auth

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

interface AuthManager : ActiveLoginProvider {

    interface AccountsStateListener {
        /**
         * Login and logout have empty defaults, so a listener must implement only the other three.
         */
        fun onAccountLoggedIn(account: HostAccountInfo) {}
        fun onAccountLoggedOut(account: HostAccountInfo) {}
        fun onAccountRemoved(removedAccount: HostAccountInfo)
        fun onAccountAdded(addedAccount: HostAccountInfo)
        fun onActiveAccountChanged(newActiveAccount: HostAccountInfo)
    }

    interface AuthFailureHandler {
        /**
         * The handler gets the failing login and reports the outcome through the two callbacks.
         */
        fun onAuthFailure(
            login: String,
            onUserReauthorized: () -> Unit,
            onError: () -> Unit
        )
    }

    fun addAccountsStateListener(listener: AccountsStateListener)
    fun removeAccountsStateListener(listener: AccountsStateListener)

    fun setAuthFailureHandler(handler: AuthFailureHandler)

    val authProvider: AuthProvider

    val activeAccount: HostAccountInfo?

    val accounts: List<HostAccountInfo>

    fun refreshAccounts()
}
