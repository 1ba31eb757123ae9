/*
 * Writes and removes user_grants rows, singly or in lists; it declares no queries.
 */
package ru.pelraro.glasha.data.dao

import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto

interface UserGrantsDao {
    fun insertOrReplace(item: UserGrantsDbDto)

    fun insertOrReplace(items: List<@JvmWildcard UserGrantsDbDto>)

    fun delete(item: UserGrantsDbDto)

    fun delete(items: List<@JvmWildcard UserGrantsDbDto>)
}
