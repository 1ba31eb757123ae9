package ru.pelraro.glasha.utils.converter

import androidx.room.TypeConverter
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum

/**
 * Stores permissions as their names joined by commas; unknown names are skipped when read back.
 */
class UserPermissionsConverter {

    @TypeConverter
    fun fromPermissions(permissions: List<UserPermissionsEnum>?): String? =
        permissions?.joinToString(SEPARATOR) { it.name }

    @TypeConverter
    fun toPermissions(value: String?): List<UserPermissionsEnum> = value.splitNames().mapNotNull { name ->
        UserPermissionsEnum.values().firstOrNull { it.name == name }
    }
}
