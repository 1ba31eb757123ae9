/*
 * Fetches exchange-login data for the single account behind the given credentials. onExecute
 * installs the token on the manager and runs the exchange-token, users.get and account-info
 * requests together through Single.zip. It then blocks for the result and hands the first two
 * responses to buildLoginData. An API error whose ban info parses becomes a banned-user exception,
 * and all other errors are rethrown.
 */
package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.generated.account.dto.AccountGetInfoFields
import com.vk.api.generated.auth.dto.AuthGetExchangeTokenResponse
import com.vk.api.generated.users.dto.UsersFields
import com.vk.api.generated.users.dto.UsersUserFull
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.generated.account.AccountService
import com.vk.superapp.api.generated.auth.AuthService
import com.vk.superapp.api.generated.users.UsersService
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import com.vk.superapp.core.api.models.BanInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal class AuthGetExchangeLoginDataCommand(
    private val accessToken: String,
    private val secret: String?,
    private val expiresInSec: Int,
    private val createdMs: Long

) : ApiCommand<VkAuthExchangeLoginData>() {

    private val authTokenCall = AuthService()
        .authGetExchangeToken()

    private val usersGetCall = UsersService()
        .usersGet(fields = listOf(UsersFields.PHOTO_100))

    private val accountInfoCall = AccountService()
        .accountGetInfo(
            fields = listOf(AccountGetInfoFields.COUNTRY)
        )

    override fun onExecute(manager: VKApiManager): VkAuthExchangeLoginData {
        manager.setCredentials(accessToken, secret, expiresInSec, createdMs)
        return try {
            // The combiner ignores the account-info response, but any failing request fails the
            // zip, and blockingGet rethrows that error into the catch.
            Single.zip(
                authTokenCall.toWebApiRequest().toUiSingle(),
                usersGetCall.toWebApiRequest().toUiSingle(),
                accountInfoCall.toWebApiRequest().toUiSingle(),
            ) { tokens, usersGet, _ ->
                buildLoginData(tokens, usersGet)
            }.blockingGet()
        } catch (throwable: Throwable) {
            // A ban-info string that fails to parse is swallowed, so the original API error
            // surfaces instead.
            if (throwable is VKApiExecutionException) {
                throwable.userBanInfo?.let {
                    runCatching { BanInfo.parse(it) }.getOrNull()?.let { banInfo ->
                        throw AuthExceptions.BannedUserException(banInfo)
                    }
                }
            }
            throw throwable
        }
    }

    fun toUiObservable(): Observable<VkAuthExchangeLoginData> {
        return toUiObservable(SuperappApiCore.apiManager, null, "AuthGetExchangeLoginData")
    }

    companion object {
        private fun buildLoginData(
            tokens: AuthGetExchangeTokenResponse,
            usersGet: List<UsersUserFull>
        ): VkAuthExchangeLoginData {
            // Only the first returned user counts; its id selects the matching entry among the
            // exchange tokens.
            val userInfo = usersGet.firstOrNull()
            val user = tokens.usersExchangeTokens
                ?.firstOrNull { it.userId == userInfo?.id }
            val commonToken = user?.commonToken
            // Both the user and its token must be present. The name is only the first name,
            // defaulting to empty when null.
            val exchangeLoginInfo = if (userInfo != null && commonToken != null) {
                VkAuthExchangeLoginData(
                    userInfo.firstName.orEmpty(),
                    userInfo.photo100,
                    commonToken
                )
            } else {
                null
            }
            // The message flags which of the two was missing; for example, an empty users list
            // gives "User info is null? true".
            return exchangeLoginInfo ?: throw EmptyDataException(
                "AuthGetExchangeLoginDataCommand: exchange token or user info is null. " +
                        "Exchange token is null? ${commonToken == null}; " +
                        "User info is null? ${userInfo == null}"
            )
        }
    }
}
