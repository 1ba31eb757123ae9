package com.vk.auth.main

import androidx.annotation.WorkerThread
import com.vk.dto.common.id.UserId

/**
 * Keeps the trusted hash the two-factor sign-in answers with, so the next sign-in on this device
 * skips the second factor.
 */
interface TrustedHashProvider {

    @WorkerThread
    fun get(): String?

    @WorkerThread
    fun save(uid: UserId, trustedHash: String?)

    @WorkerThread
    fun clearAll()
}
