package ru.pelraro.glasha.domain.models.business

import ru.pelraro.glasha.domain.enums.GrantsEnum

/**
 * The grants of one shared folder as the server reports them to an account: the folder, its
 * owner's email and what the account may do in it.
 */
data class FolderGrants(
    val folderId: Long,
    val ownerEmail: String?,
    val account: String?,
    val grants: List<GrantsEnum>
)
