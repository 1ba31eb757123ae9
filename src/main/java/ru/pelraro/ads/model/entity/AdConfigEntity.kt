/*
 * Room entity row holding one ad configuration: a segment, an optional version, a ttl and a
 * creation timestamp. Equality and hashing use exactly those four constructor values.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import ru.pelraro.ads.model.entity.base.EntityId

@Entity
internal class AdConfigEntity(
    val segment: String,
    val version: String?,
    val ttl: Int,
    @ColumnInfo
    val dateCreated: Long
) : EntityId() {

    override fun toString(): String {
        return "AdConfigEntity(segment=$segment, version=$version, ttl=$ttl, dateCreated=$dateCreated)"
    }

    /**
     * Whatever EntityId holds is not compared, so two rows with equal segment, version, ttl and
     * dateCreated are equal even if their inherited state differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdConfigEntity) return false

        if (segment != other.segment) return false
        if (version != other.version) return false
        if (ttl != other.ttl) return false
        if (dateCreated != other.dateCreated) return false

        return true
    }

    /**
     * Uses the same four values as equals, so equal objects hash alike; a null version adds 0 at
     * its step.
     */
    override fun hashCode(): Int {
        var result = segment.hashCode()
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + ttl
        result = 31 * result + dateCreated.hashCode()
        return result
    }
}
