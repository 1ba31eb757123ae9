/*
 * Builds, without sending, a call for the database.getCities method: arguments become request
 * parameters and the parser unwraps the JSON envelope.
 */
package com.vk.superapp.api.generated.database

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.database.dto.DatabaseGetCitiesResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface DatabaseService {
    object DatabaseGetCitiesRestrictions {
        const val COUNTRY_ID_MIN: Long = 0
        const val REGION_ID_MIN: Long = 0
        const val OFFSET_MIN: Long = 0
        const val COUNT_MIN: Long = 0
        const val COUNT_MAX: Long = 1000
    }

    fun databaseGetCities(
        countryId: Int,
        regionId: Int? = null,
        q: String? = null,
        needAll: Boolean? = null,
        offset: Int? = null,
        count: Int? = null,
    ): ApiMethodCall<DatabaseGetCitiesResponse> {
        // Gson loses the generic argument at runtime, so the parser builds
        // RootResponseDto<DatabaseGetCitiesResponse> via TypeToken.getParameterized and returns
        // only its response field.
        val call = InternalApiMethodCall(
            method = "database.getCities",
            parser = { json ->
                GsonHolder.gson.fromJson<RootResponseDto<DatabaseGetCitiesResponse>>(json,
                        TypeToken.getParameterized(RootResponseDto::class.java,
                            DatabaseGetCitiesResponse::class.java).type)
                    .response
            }
        )
        // country_id is always sent; each optional parameter is added only when non-null, so null
        // leaves the key out.
        call.addParam("country_id", countryId, 0)
        regionId?.let { call.addParam("region_id", it, 0) }
        q?.let { call.addParam("q", it) }
        needAll?.let { call.addParam("need_all", it) }
        offset?.let { call.addParam("offset", it, 0) }
        // count alone gets an upper bound, 1000, matching COUNT_MAX; these literals do not read
        // the constants above.
        count?.let { call.addParam("count", it, 0, 1000) }
        return call
    }
}
