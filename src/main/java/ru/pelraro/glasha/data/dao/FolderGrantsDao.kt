package ru.pelraro.glasha.data.dao

import androidx.lifecycle.LiveData
import ru.pelraro.glasha.domain.models.business.GrantsModel
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto

interface FolderGrantsDao {
    fun insertOrReplace(item: FolderGrantsDbDto)

    fun insertOrReplace(items: List<@JvmWildcard FolderGrantsDbDto>)

    fun delete(item: FolderGrantsDbDto)

    fun delete(items: List<@JvmWildcard FolderGrantsDbDto>)

    /**
     * Drops every folder's row kept for the account.
     */
    fun deleteByAccount(account: String?)

    /**
     * The shared folders of the account with their owners' system folders and permissions,
     * updated whenever either table changes.
     */
    fun observeGrantsByAccount(account: String?): LiveData<List<GrantsModel>>

    fun getAllGrants(): List<GrantsModel>
}
