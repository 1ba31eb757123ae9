package ru.pelraro.logic.processors.auth

import ru.pelraro.auth.AccountManagerWrapper

/**
 * The sign-in dialog the manual auth resolver shows; it works on the accounts of the wrapper.
 */
class AuthDialogImpl(private val accountManagerWrapper: AccountManagerWrapper)
