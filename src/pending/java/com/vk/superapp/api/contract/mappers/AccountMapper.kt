/*
 * Converts generated account and auth response DTOs into the superapp's own account models, with
 * one stateless method per response type. Each method copies fields directly. It adds fallbacks
 * for nullable flags, missing card digits and unknown payment types. It also reads a loosely typed
 * token payload map into typed identifiers.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.account.dto.AccountGetProfileNavigationInfoResponse
import com.vk.api.generated.account.dto.AccountGetTogglesResponse
import com.vk.api.generated.account.dto.AccountUserSettings
import com.vk.api.generated.auth.dto.AuthInitPasswordCheckResponse
import com.vk.dto.common.id.toUserId
import com.vk.superapp.api.dto.account.AccountAnonymousFeature
import com.vk.superapp.api.dto.account.AccountAnonymousToggles
import com.vk.superapp.api.dto.account.AccountCheckPasswordResponse
import com.vk.superapp.api.dto.account.ProfileNavigationInfo
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.auth.InitPasswordCheckResponse

class AccountMapper {

    /**
     * Keeps the response version and maps each toggle one to one in list order.
     */
    fun mapToAccountAnonymousToggles(
        response: AccountGetTogglesResponse
    ): AccountAnonymousToggles = AccountAnonymousToggles(
        version = response.version,
        toggles = response.toggles.map {
            AccountAnonymousFeature(
                name = it.name,
                enabled = it.enabled,
                value = it.value
            )
        }
    )

    /**
     * The generated security level's raw value is parsed again into the superapp's own
     * SecurityLevel, and the message is copied unchanged.
     */
    fun mapToAccountCheckPasswordResponse(
        response: com.vk.api.generated.account.dto.AccountCheckPasswordResponse
    ): AccountCheckPasswordResponse {
        return AccountCheckPasswordResponse(
            securityLevel = AccountCheckPasswordResponse.SecurityLevel.parse(
                response.securityLevel.value
            ),
            securityMessage = response.securityMessage
        )
    }

    /**
     * Only the access factor is carried over, looked up by its raw value through Flow.find.
     */
    fun mapToInitPasswordCheckResponse(
        response: AuthInitPasswordCheckResponse
    ): InitPasswordCheckResponse {
        return InitPasswordCheckResponse(
            accessFlow = InitPasswordCheckResponse.Flow.find(response.accessFactor.value)
        )
    }

    fun mapToProfileNavigationInfo(
        info: AccountGetProfileNavigationInfoResponse
    ): ProfileNavigationInfo {
        // The remaining ProfileShortInfo fields are filled with positional nulls. The nullable VK
        // Pay and combo flags become false unless they are exactly true. Missing card digits
        // become an empty string, an unrecognised payment type falls back to OPEN, and the
        // security info is looked up by its raw value.
        return ProfileNavigationInfo(
            profileInfo = ProfileShortInfo(
                firstName = info.accountNavigationInfo.firstName,
                lastName = info.accountNavigationInfo.lastName,
                phone = info.accountNavigationInfo.phone,
                photo200 = info.accountNavigationInfo.photo200,
                null,
                null,
                null
            ),
            vkPayNavigationInfo = ProfileNavigationInfo.VkPayNavigationInfo(
                isEnabled = info.vkpayPaymentsNavigationInfo.isEnabled == true,
                cardLastDigits = info.vkpayPaymentsNavigationInfo.cardDigits.orEmpty(),
                type = ProfileNavigationInfo.Type.find(
                    info.vkpayPaymentsNavigationInfo.type
                ) ?: ProfileNavigationInfo.Type.OPEN
            ),
            vkComboNavigationInfo = ProfileNavigationInfo.VkComboNavigationInfo(
                isEnabled = info.comboSubscriptionsNavigationInfo.isEnabled == true,
                isShow = info.comboSubscriptionsNavigationInfo.isShow == true
            ),
            securityInfo = ProfileNavigationInfo.SecurityInfo.find(
                info.securityNavigationInfo.securityLevel.value
            )
        )
    }

    fun mapToProfileShortInfo(
        settings: AccountUserSettings
    ): ProfileShortInfo {
        // tokenPayload is untyped, so it is read only when it is a Map, and any other value leaves
        // payload null. A missing or differently typed app_id becomes 0, and user_id falls back to
        // 0L before toUserId, so an Int user_id also yields user id 0.
        val payload = (settings.tokenPayload as? Map<*, *>)?.let {
            ProfileShortInfo.Payload(
                appId = it["app_id"] as? Int ?: 0,
                userId = (it["user_id"] as? Long ?: 0L).toUserId()
            )
        }

        // Unlike the navigation mapping, this one also carries userHash and the parsed payload,
        // with a single positional null after photo200.
        return ProfileShortInfo(
            firstName = settings.firstName,
            lastName = settings.lastName,
            phone = settings.phone,
            photo200 = settings.photo200,
            null,
            userHash = settings.userHash,
            tokenPayload = payload
        )
    }
}
