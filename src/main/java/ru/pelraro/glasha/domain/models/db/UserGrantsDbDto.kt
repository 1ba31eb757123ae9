package ru.pelraro.glasha.domain.models.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum
import ru.pelraro.glasha.domain.models.business.SystemFolder

/**
 * A row of user_grants: the system folders of the owner of a shared folder and the permissions on
 * the owner's behalf; joined to folders_grants by id.
 */
@Entity(tableName = "user_grants")
data class UserGrantsDbDto(
    @PrimaryKey @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "owner_email") val ownerEmail: String?,
    @ColumnInfo(name = "system_folders") val systemFolders: List<SystemFolder>,
    @ColumnInfo(name = "permissions") val permissions: List<UserPermissionsEnum>
)
