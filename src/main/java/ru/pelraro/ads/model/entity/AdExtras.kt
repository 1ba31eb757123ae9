/*
 * Value object embedded into an owning Room row that groups per-ad extras: a banner id, a tracking
 * link, a type, ad choices text and two optional nested groups of parallax and rb data. Value
 * equality spans all six constructor values, with the nested groups compared through their own
 * equals.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded

class AdExtras(
    @ColumnInfo
    val bannerId: Long?,
    @ColumnInfo
    val trackingLink: String?,
    val type: ExtrasType,
    @ColumnInfo
    val adChoices: String?,
    @Embedded
    val parallax: AdParallaxExtras?,
    @Embedded
    val rbExtras: AdRbExtras?
) {

    override fun toString(): String {
        return "AdExtras(bannerId=$bannerId, trackingLink=$trackingLink, type=$type, adChoices=$adChoices, parallax=$parallax, rbExtras=$rbExtras)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdExtras) return false

        if (bannerId != other.bannerId) return false
        if (trackingLink != other.trackingLink) return false
        if (type != other.type) return false
        if (adChoices != other.adChoices) return false
        if (parallax != other.parallax) return false
        if (rbExtras != other.rbExtras) return false

        return true
    }

    /**
     * Nested groups hash through their own hashCode, and a null group adds 0, which matches the
     * null-safe comparison in equals.
     */
    override fun hashCode(): Int {
        var result = bannerId?.hashCode() ?: 0
        result = 31 * result + (trackingLink?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (adChoices?.hashCode() ?: 0)
        result = 31 * result + (parallax?.hashCode() ?: 0)
        result = 31 * result + (rbExtras?.hashCode() ?: 0)
        return result
    }
}
