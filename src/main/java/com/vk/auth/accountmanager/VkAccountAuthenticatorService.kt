/*
 * Exposes the app's account authenticator to the Android account system. When the system binds
 * with the authenticator action, it gets the binder of a lazily built authenticator. Each
 * authenticator callback is forwarded unchanged to the superapp account manager bridge, which
 * produces the result bundles. Removal is the exception: the default permission answer is kept,
 * and when that answer allows removal, the bridge is told the account was deleted in the system.
 */
package com.vk.auth.accountmanager

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.vk.superapp.bridges.superappAccountManagerBridge

class VkAccountAuthenticatorService : Service() {

    /**
     * Built on the first matching bind only, so binds with other actions never create it; later
     * binds reuse the same authenticator and binder.
     */
    private val authenticator = lazy { AccountAuthenticatorImpl(this) }

    override fun onBind(intent: Intent?): IBinder? {
        // A null intent gets no binder, the same as an unrecognised action.
        val actualIntent = intent ?: return null
        return if (actualIntent.action == AccountManager.ACTION_AUTHENTICATOR_INTENT) {
            authenticator.value.iBinder
        } else null
    }

    private class AccountAuthenticatorImpl(context: Context) : AbstractAccountAuthenticator(context) {

        /**
         * The nullable parameters are passed to the bridge as received, so the bridge decides how
         * null values are handled.
         */
        override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? {
            return superappAccountManagerBridge.serviceEditProperties(response, accountType)
        }

        override fun addAccount(
            response: AccountAuthenticatorResponse?,
            accountType: String?,
            authTokenType: String?,
            strings: Array<out String>?,
            bundle: Bundle?
        ): Bundle? {
            return superappAccountManagerBridge.serviceAddAccount(response, accountType, authTokenType, strings, bundle)
        }

        override fun confirmCredentials(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            options: Bundle?
        ): Bundle? {
            return superappAccountManagerBridge.serviceConfirmCredentials(response, account, options)
        }

        override fun getAuthToken(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            authTokenType: String?,
            options: Bundle?
        ): Bundle? {
            return superappAccountManagerBridge.serviceGetAuthToken(response, account, authTokenType, options)
        }

        override fun getAuthTokenLabel(authTokenType: String?): String? {
            return superappAccountManagerBridge.serviceGetAuthTokenLabel(authTokenType)
        }

        override fun updateCredentials(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            authTokenType: String?,
            options: Bundle?
        ): Bundle? {
            return superappAccountManagerBridge.serviceUpdateCredentials(response, account, authTokenType, options)
        }

        override fun hasFeatures(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            features: Array<out String>?
        ): Bundle? {
            return superappAccountManagerBridge.serviceHasFeatures(response, account, features)
        }

        override fun getAccountRemovalAllowed(
            response: AccountAuthenticatorResponse?,
            account: Account?
        ): Bundle {
            // The base class allows removal by setting KEY_BOOLEAN_RESULT to true, and the check
            // ties the notification to that answer, so a bundle without a true result never
            // notifies the bridge.
            return super.getAccountRemovalAllowed(response, account).also {
                if (it.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)) {
                    superappAccountManagerBridge.onAccountDeletedInSystem()
                }
            }
        }
    }
}
