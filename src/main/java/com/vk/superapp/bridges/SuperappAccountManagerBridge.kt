package com.vk.superapp.bridges

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.os.Bundle

/**
 * What the host app answers to the system account manager for the VK account type.
 */
interface SuperappAccountManagerBridge {
    fun serviceEditProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle?

    fun serviceAddAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle?

    fun serviceConfirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle?

    fun serviceGetAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle?

    fun serviceGetAuthTokenLabel(authTokenType: String?): String?

    fun serviceUpdateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle?

    fun serviceHasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle?

    /** The user removed the VK account in the system settings. */
    fun onAccountDeletedInSystem()
}
