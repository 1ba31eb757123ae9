/*
 * Keeps the VK account in the system AccountManager under one account type. Each account is named
 * by the user id in decimal, and the user id and trusted hash go in its user data. updateData
 * writes in place when an account for the same user exists; otherwise it clears every account of
 * the type and adds one. Each call gets the AccountManager afresh from the context provider.
 */
package com.vk.auth.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.vk.dto.common.id.UserId

/**
 * The account is named after its user's id; the data is kept as the account's user data.
 */
internal class AccountManagerRepositoryImpl(
    private val context: () -> Context,
    private val accountType: String
) : AccountManagerRepository {

    /**
     * The first account the AccountManager lists; any further accounts of the type are not looked
     * at.
     */
    private fun findAccount(): Account? = getAccountManager().getAccountsByType(accountType).firstOrNull()

    override fun addAccountToAccountManager(data: AccountManagerData): Account? {
        val account = Account(data.userId.value.toString(), accountType)
        return if (getAccountManager().addAccountExplicitly(account, null, data.toBundle())) account else null
    }

    override fun getAccountData(): AccountManagerData? {
        val account = findAccount() ?: return null
        val manager = getAccountManager()
        // The stored user_id comes first; if it is missing or not a number, the account name is
        // used, so name "123" gives UserId(123). If neither parses, the result is null.
        val userId = manager.getUserData(account, KEY_USER_ID)?.toLongOrNull() ?: account.name.toLongOrNull() ?: return null
        return AccountManagerData(UserId(userId), manager.getUserData(account, KEY_TRUSTED_HASH))
    }

    override fun updateData(data: AccountManagerData): Account? {
        val manager = getAccountManager()
        val account = manager.getAccountsByType(accountType).firstOrNull { it.name == data.userId.value.toString() }
            ?: return run { clearAccount(); addAccountToAccountManager(data) }
        manager.setUserData(account, KEY_USER_ID, data.userId.value.toString())
        manager.setUserData(account, KEY_TRUSTED_HASH, data.trustedHash)
        return account
    }

    override fun clearAccount(): Boolean {
        val manager = getAccountManager()
        // all stops at the first failed removal and returns false, leaving the later accounts in
        // place; with no accounts it returns true.
        return manager.getAccountsByType(accountType).all { account ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                manager.removeAccountExplicitly(account)
            } else {
                @Suppress("DEPRECATION")
                manager.removeAccount(account, null, null).result
            }
        }
    }

    override fun getAccountManager(): AccountManager = AccountManager.get(context())

    override fun contextProvider(): Context = context()

    override fun getAccountType(): String = accountType

    private fun AccountManagerData.toBundle() = Bundle().apply {
        putString(KEY_USER_ID, userId.value.toString())
        putString(KEY_TRUSTED_HASH, trustedHash)
    }

    private companion object {
        const val KEY_USER_ID = "user_id"
        const val KEY_TRUSTED_HASH = "trusted_hash"
    }
}
