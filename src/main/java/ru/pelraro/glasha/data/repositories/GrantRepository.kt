package ru.pelraro.glasha.data.repositories

import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.glasha.domain.models.business.GrantsModel

/**
 * The grants of the folders shared with the accounts on this device.
 */
interface GrantRepository {
    fun getGrants(): List<GrantsModel>

    /**
     * Keeps the grants the server reported for the shared folders of their accounts, in place of
     * the ones kept so far.
     */
    fun saveGrants(grants: List<FolderGrants>)
}
