package ru.pelraro.glasha.data.repositories

import ru.pelraro.glasha.domain.models.business.GrantsModel

/**
 * The grants of the folders shared with the accounts on this device.
 */
interface GrantRepository {
    fun getGrants(): List<GrantsModel>
}
