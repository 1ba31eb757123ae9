package com.vk.auth.accountmanager

import android.accounts.AccountManager
import android.content.Context
import com.vk.auth.common.R

/**
 * Gives the repository of the VK account when the app registers an authenticator for its type
 * ([R.string.vk_account_manager_account_type]); without one the account manager can't keep it.
 */
class AccountManagerFactory {

    fun repository(contextProvider: () -> Context): AccountManagerRepository? {
        val context = contextProvider()
        val accountType = context.getString(R.string.vk_account_manager_account_type)
        val registered = AccountManager.get(context).authenticatorTypes.any { it.type == accountType }
        return if (registered) AccountManagerRepositoryImpl(contextProvider, accountType) else null
    }
}
