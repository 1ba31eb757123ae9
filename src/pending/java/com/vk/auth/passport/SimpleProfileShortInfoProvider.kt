/*
 * Loads the short profile info through the superapp account API without passing a token, so the
 * returned data always carries a null token.
 */
package com.vk.auth.passport

import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Single

internal class SimpleProfileShortInfoProvider : VkPassportContract.ProfileProvider {

    override fun getProfileShortInfo(): Single<VkPassportContract.ProfileProviderData> {
        return superappApi.account.sendGetProfileShortInfo()
            .v { profileShortInfo ->
                VkPassportContract.ProfileProviderData(profileShortInfo, null)
            }
    }
}
