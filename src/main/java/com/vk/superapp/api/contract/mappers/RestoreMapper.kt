/*
 * Maps an instant-auth-by-notification response into VkRestoreInstantAuth, passing most fields
 * through and filling defaults for absent ones.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.restore.dto.RestoreGetInstantAuthByNotifyInfoResponse
import com.vk.superapp.api.dto.restore.VkRestoreInstantAuth

public class RestoreMapper {
    /**
     * The arguments are positional and must follow the constructor's order. A missing creation
     * time becomes 0L, a missing status is parsed as 0, and a missing city becomes an empty
     * string.
     */
    public fun mapToVkRestoreInstantAuth(response: RestoreGetInstantAuthByNotifyInfoResponse): VkRestoreInstantAuth =
        VkRestoreInstantAuth(
            response.device,
            response.timeCreatedAt?.toLong() ?: 0L,
            response.place,
            VkRestoreInstantAuth.Status.parse(response.status ?: 0),
            response.firstName,
            response.lastName,
            response.photo,
            response.city.orEmpty()
        )
}
