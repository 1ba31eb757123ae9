package ru.pelraro.ads.model.dto

/**
 * A location of the ad config: its type (a LocationType name) and the folders it is limited to
 * or excluded from.
 */
data class AdLocationDto(
    val type: String?,
    val folders: List<Long>?,
    val excludeFolders: List<Long>?
)
