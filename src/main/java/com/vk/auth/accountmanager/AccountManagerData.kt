package com.vk.auth.accountmanager

import com.vk.dto.common.id.UserId

/**
 * What the VK account in the system account manager keeps: whose account it is and the trusted
 * hash of its two-factor sign-in (null when there is none).
 */
data class AccountManagerData(
    val userId: UserId,
    val trustedHash: String?
)
