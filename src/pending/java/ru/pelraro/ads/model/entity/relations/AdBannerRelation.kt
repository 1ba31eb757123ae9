/*
 * Loads a banner row with every provider row and statistic row whose banner_id column matches the
 * banner's id column, as one Room relation result.
 */
package ru.pelraro.ads.model.entity.relations

import androidx.room.Embedded
import androidx.room.Relation
import ru.pelraro.ads.model.entity.AdBannerEntity
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity

internal data class AdBannerRelation(

    @Embedded
    var banner: AdBannerEntity,

    @Relation(parentColumn = "id", entityColumn = "banner_id")
    var providers: List<AdProviderEntity>,

    @Relation(parentColumn = "id", entityColumn = "banner_id")
    var statistics: List<AdStatisticEntity>
)
