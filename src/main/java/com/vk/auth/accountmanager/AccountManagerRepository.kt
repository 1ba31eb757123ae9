package com.vk.auth.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

/**
 * The VK account of the system account manager: one account of [getAccountType] with its data.
 */
interface AccountManagerRepository {

    /** Adds the account for [data]; null when the account manager refused it. */
    fun addAccountToAccountManager(data: AccountManagerData): Account?

    /** The data of the account; null when there is no account. */
    fun getAccountData(): AccountManagerData?

    /** Writes [data] to the account of its user, adding the account when there is none. */
    fun updateData(data: AccountManagerData): Account?

    /** Removes the account; true when none is left. */
    fun clearAccount(): Boolean

    fun getAccountManager(): AccountManager

    fun contextProvider(): Context

    fun getAccountType(): String
}
