/*
 * Turns a generated city-list response into WebCity models, one per item and in the same order.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.base.dto.BaseBoolInt
import com.vk.api.generated.database.dto.DatabaseGetCitiesResponse
import com.vk.superapp.api.dto.identity.WebCity

class DatabaseMapper {

    fun mapCities(generated: DatabaseGetCitiesResponse): List<WebCity> {
        return generated.items.map {
            // A missing area or region becomes an empty string, and isImportant is true only when
            // the flag equals BaseBoolInt.YES.
            WebCity(
                id = it.id,
                title = it.title,
                area = it.area.orEmpty(),
                region = it.region.orEmpty(),
                isImportant = it.important == BaseBoolInt.YES
            )
        }
    }
}
