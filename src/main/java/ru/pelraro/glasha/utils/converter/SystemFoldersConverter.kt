package ru.pelraro.glasha.utils.converter

import androidx.room.TypeConverter
import ru.pelraro.glasha.domain.models.business.SystemFolder

/**
 * Stores system folders as "id:type" joined by commas: "950:spam,500002:trash". An entry that does
 * not parse is skipped when read back.
 */
class SystemFoldersConverter {

    @TypeConverter
    fun fromSystemFolders(folders: List<SystemFolder>?): String? =
        folders?.joinToString(SEPARATOR) { "${it.id}$ID_SEPARATOR${it.type}" }

    @TypeConverter
    fun toSystemFolders(value: String?): List<SystemFolder> = value.splitNames().mapNotNull { entry ->
        val parts = entry.split(ID_SEPARATOR, limit = 2)
        val id = parts[0].toLongOrNull()
        if (parts.size == 2 && id != null) SystemFolder(id, parts[1]) else null
    }

    private companion object {
        const val ID_SEPARATOR = ":"
    }
}
