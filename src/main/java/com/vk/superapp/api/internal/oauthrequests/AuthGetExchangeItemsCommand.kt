/*
 * Builds exchange-login data for one signed-in user and for the other accounts available under the
 * same credentials. onExecute installs the given token on the manager, runs three requests in
 * parallel through Single.zip and blocks for the combined result. buildLoginInfos joins the
 * account list with the exchange tokens. onExecute then splits the joined list into the account
 * matching userId and all the others. An error carrying parseable ban info becomes a banned-user
 * exception; every other error passes through unchanged.
 */
package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.generated.account.dto.AccountGetInfoFields
import com.vk.api.generated.account.dto.AccountGetMultiResponse
import com.vk.api.generated.auth.dto.AuthGetExchangeTokenResponse
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.generated.account.AccountService
import com.vk.superapp.api.generated.auth.AuthService
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import com.vk.superapp.core.api.models.BanInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal class AuthGetExchangeItemsCommand(
    private val userId: UserId,
    private val accessToken: String,
    private val secret: String?,
    private val expiresInSec: Int,
    private val createdMs: Long
) : ApiCommand<VkAuthExchangeLoginData>() {

    /**
     * buildLoginInfos uses these fields: first_name becomes the displayed name, photo_100 the
     * avatar and profile_type the account type.
     */
    private val accountMultiCall = AccountService()
        .accountGetMulti(fields = listOf("first_name", "photo_100", "profile_type"))

    private val authTokenCall = AuthService()
        .authGetExchangeToken()

    private val accountInfoCall = AccountService()
        .accountGetInfo(
            fields = listOf(AccountGetInfoFields.COUNTRY)
        )

    override fun onExecute(manager: VKApiManager): VkAuthExchangeLoginData {
        // Credentials are installed before the requests are executed, so the requests run under
        // this token.
        manager.setCredentials(accessToken, secret, expiresInSec, createdMs)
        return try {
            // blockingGet holds the calling thread until all three responses arrive. The combiner
            // discards the third response, but an error from any request still fails the zip and
            // lands in the catch below.
            val items: List<VkAuthExchangeLoginInfo> = Single.zip(
                accountMultiCall.toWebApiRequest().toUiSingle(),
                authTokenCall.toWebApiRequest().toUiSingle(),
                accountInfoCall.toWebApiRequest().toUiSingle()
            ) { usersGet, tokens, _ ->
                buildLoginInfos(usersGet, tokens)
            }.blockingGet()
            // The first item whose id equals userId is the main account, and every item with a
            // different id goes to additionalData. With ids [5, 7, 9] and userId 7, the main
            // account is 7 and the others are 5 and 9.
            val mainAccount: VkAuthExchangeLoginInfo? = items.firstOrNull { it.getUserId2() == userId }
            val others: List<VkAuthExchangeLoginInfo> = items.filter { it.getUserId2() != userId }
            val additionalData = others.map {
                VkAuthExchangeLoginData.AdditionalPersonalityData(
                    it.getUserId2(),
                    it.getFullName(),
                    it.getAvatarUrl(),
                    it.getExchangeToken(),
                    it.getProfileType()
                )
            }
            // This is reached when userId is absent from the accounts or has no exchange token.
            // The catch below also sees this exception and rethrows it as is.
            if (mainAccount == null) {
                throw EmptyDataException("AuthGetExchangeItemsCommand: main account is null")
            }
            VkAuthExchangeLoginData(
                mainAccount.getFullName(),
                mainAccount.getAvatarUrl(),
                mainAccount.getExchangeToken(),
                mainAccount.getProfileType(),
                additionalData
            )
        } catch (throwable: Throwable) {
            // Only API errors are inspected. When their ban info parses, a banned-user exception
            // replaces them; a parse failure is swallowed by runCatching and the original error is
            // rethrown.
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

    /**
     * Immutable join of one account with its exchange token; its fields are read only through the
     * getters.
     */
    private data class VkAuthExchangeLoginInfo(
        private val userId: UserId,
        private val profileType: AccountProfileType,
        private val avatarUrl: String?,
        private val fullName: String,
        private val exchangeToken: String
    ) {
        fun getUserId2(): UserId = userId
        fun getProfileType(): AccountProfileType = profileType
        fun getAvatarUrl(): String? = avatarUrl
        fun getFullName(): String = fullName
        fun getExchangeToken(): String = exchangeToken
    }

    companion object {
        private fun buildLoginInfos(
            usersGet: AccountGetMultiResponse,
            tokens: AuthGetExchangeTokenResponse
        ): List<VkAuthExchangeLoginInfo> {
            val result: MutableList<VkAuthExchangeLoginInfo> = mutableListOf()
            // The result keeps the order of usersGet.items. An account with no matching token, or
            // any account when the token list is null, is skipped: ids [1, 2] with a token only
            // for 2 yield just account 2.
            usersGet.items.forEach { userInfo ->
                val userId = userInfo.id
                val token = tokens.usersExchangeTokens
                    ?.firstOrNull { it.userId == userId }
                    ?.commonToken

                val profileType: VkAuthExchangeLoginInfo? =
                    if (token != null) {
                        // A missing or unrecognised profile code falls back to NORMAL.
                        val type = AccountProfileType.findByCode(userInfo.profileType?.value) ?: AccountProfileType.NORMAL
                        VkAuthExchangeLoginInfo(
                            userId = userId,
                            profileType = type,
                            avatarUrl = userInfo.photo100,
                            fullName = userInfo.firstName.orEmpty(),
                            exchangeToken = token
                        )
                    } else {
                        null
                    }

                profileType?.let(result::add)
            }
            return result
        }
    }
}
