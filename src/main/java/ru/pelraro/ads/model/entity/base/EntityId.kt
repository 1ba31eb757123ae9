package ru.pelraro.ads.model.entity.base

import androidx.room.PrimaryKey

/**
 * Base of the ad database rows: the generated row id. It is 0 until the row is inserted, and
 * takes no part in the entities' equals and hashCode.
 */
abstract class EntityId {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
