package ru.pelraro.ads.ui.folder.tracking

import ru.pelraro.ads.model.entity.AdStatisticEntity

/**
 * Sends the statistic urls of a shown banner.
 */
interface AdStatTracker {

    fun track(statistics: List<AdStatisticEntity>)
}
