package com.vk.superapp.bridges

import com.vk.superapp.api.dto.account.ProfileShortInfo
import io.reactivex.rxjava3.core.Single

/** The account section of the VK API. */
interface SuperappAccountApi {

    /**
     * The signed-in user's short profile; with [partialToken] or [superappToken] for that token's user
     * instead of the session's.
     */
    fun sendGetProfileShortInfo(partialToken: String? = null, superappToken: String? = null): Single<ProfileShortInfo>

    /** Whether the service policy of the sub-app [subAppId] must still be shown to the user. */
    fun checkNeedServicePolicy(subAppId: Long, superappToken: String?): Single<Boolean>
}
