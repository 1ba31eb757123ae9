/*
 * Gates the add, read, update and clear calls of a wrapped AccountManagerRepository behind a
 * switch that is checked again on every call, so toggling it needs no new proxy. While the switch
 * is off, those calls log and return null, or false for clearing, without touching the delegate.
 */
package com.vk.auth.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.vk.superapp.core.utils.WebLogger

class AccountManagerRepositoryProxy(
    private val delegate: AccountManagerRepository,
    private val isEnabled: () -> Boolean
) : AccountManagerRepository {

    private inline fun <T> invokeIfEnabled(default: T, predicate: () -> T): T {
        return if (isEnabled()) predicate() else {
            WebLogger.i("AccountManager is not enabled")
            default
        }
    }

    override fun addAccountToAccountManager(data: AccountManagerData): Account? {
        return invokeIfEnabled(null) { delegate.addAccountToAccountManager(data) }
    }

    override fun getAccountData(): AccountManagerData? {
        return invokeIfEnabled(null) { delegate.getAccountData() }
    }

    override fun updateData(data: AccountManagerData): Account? {
        return invokeIfEnabled(null) { delegate.updateData(data) }
    }

    override fun clearAccount(): Boolean {
        return invokeIfEnabled(false) { delegate.clearAccount() }
    }

    /**
     * Not gated: callers still get the manager, context and account type from the delegate while
     * the switch is off.
     */
    override fun getAccountManager(): AccountManager {
        return delegate.getAccountManager()
    }

    override fun contextProvider(): Context {
        return delegate.contextProvider()
    }

    override fun getAccountType(): String {
        return delegate.getAccountType()
    }
}
