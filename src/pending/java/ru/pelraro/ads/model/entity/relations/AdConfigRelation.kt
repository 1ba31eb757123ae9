/*
 * Loads an ad config with its banners, matching ad_config_id to the config id, and expands each
 * banner into an AdBannerRelation.
 */
package ru.pelraro.ads.model.entity.relations

import androidx.room.Embedded
import androidx.room.Relation
import ru.pelraro.ads.model.entity.AdBannerEntity
import ru.pelraro.ads.model.entity.AdConfigEntity

internal data class AdConfigRelation(

    @Embedded
    var adConfig: AdConfigEntity,

    @Relation(parentColumn = "id", entityColumn = "ad_config_id", entity = AdBannerEntity::class)
    var banners: List<AdBannerRelation>
)
