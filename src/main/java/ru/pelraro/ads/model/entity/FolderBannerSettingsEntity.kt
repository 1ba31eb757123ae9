/*
 * Holds per-folder banner settings as Room columns: minimum letters for an ad, an optional close
 * timeout, a prefetch distance and a foreground reload flag.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo

internal data class FolderBannerSettingsEntity(
        @ColumnInfo private val minLettersForAd: Int,
        @ColumnInfo private val closeTimeout: Long?,
        @ColumnInfo private val prefetchDistance: Int,
        @ColumnInfo private val isForegroundReloadEnabled: Boolean)
