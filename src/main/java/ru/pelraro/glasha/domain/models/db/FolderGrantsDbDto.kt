package ru.pelraro.glasha.domain.models.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.pelraro.glasha.domain.enums.GrantsEnum

/**
 * A row of folders_grants: the grants of one shared folder, seen from one account.
 */
@Entity(tableName = "folders_grants")
data class FolderGrantsDbDto(
    @PrimaryKey @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "owner_email") val ownerEmail: String?,
    @ColumnInfo(name = "account") val account: String?,
    @ColumnInfo(name = "grants") val grants: List<GrantsEnum>
)
