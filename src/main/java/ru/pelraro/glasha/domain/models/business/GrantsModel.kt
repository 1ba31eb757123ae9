package ru.pelraro.glasha.domain.models.business

import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum

/**
 * A folder shared with this account: its owner, what may be done in it, the owner's system folders
 * and what may be done on the owner's behalf. The lists are empty when nothing is known.
 */
data class GrantsModel(
    val folderId: Long,
    val owner: String?,
    val grants: List<GrantsEnum>,
    val systemFolders: List<SystemFolder>,
    val permissions: List<UserPermissionsEnum>
)
