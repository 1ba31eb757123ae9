/*
 * Room entity that ties a configuration by configId to at most three embedded banner kinds
 * (folder, in-message and interstitial), each defaulting to null. Its data class equals covers
 * only these four properties.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import ru.pelraro.ads.model.entity.base.EntityId

@Entity
internal data class AdBannerEntity(
    @Embedded
    val folderBanner: FolderBannerEntity? = null,
    @Embedded
    val inMessageBanner: InMessageBannerEntity? = null,
    @Embedded
    val interstitialBanner: InterstitialEntity? = null,

    @ColumnInfo
    val configId: Long
) : EntityId()
