package ru.pelraro.glasha.utils.converter

import androidx.room.TypeConverter
import ru.pelraro.glasha.domain.enums.GrantsEnum

/**
 * Stores grants as their names joined by commas; names this version does not know are skipped
 * when read back.
 */
class FolderGrantsConverter {

    @TypeConverter
    fun fromGrants(grants: List<GrantsEnum>?): String? = grants?.joinToString(SEPARATOR) { it.name }

    @TypeConverter
    fun toGrants(value: String?): List<GrantsEnum> = value.splitNames().mapNotNull { name ->
        GrantsEnum.values().firstOrNull { it.name == name }
    }
}

internal const val SEPARATOR = ","

internal fun String?.splitNames(): List<String> =
    if (isNullOrEmpty()) emptyList() else split(SEPARATOR).filter { it.isNotEmpty() }
