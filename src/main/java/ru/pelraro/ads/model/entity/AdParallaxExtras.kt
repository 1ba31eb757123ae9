/*
 * Parallax image settings stored as embedded columns: an image url, optional width and height, and
 * two place counts that default to 2 and 0. The fallback and alternate links point to other
 * settings objects in memory only, and they play no part in equality or hashing.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo

class AdParallaxExtras(
    @ColumnInfo
    val imageUrl: String? = null,
    @ColumnInfo
    val imageWidth: Int?,
    @ColumnInfo
    val imageHeight: Int?,
    @ColumnInfo
    val places: Int = 2,
    @ColumnInfo
    val compactPlaces: Int = 0
) {
    /**
     * The transient modifier keeps these links out of persistence and serialization, so a rebuilt
     * instance starts with both set to null.
     */
    @Transient
    var fallback: AdParallaxExtras? = null

    @Transient
    var alternate: AdParallaxExtras? = null

    override fun toString(): String {
        return "AdParallaxExtras(imageUrl=$imageUrl, imageWidth=$imageWidth, imageHeight=$imageHeight, places=$places, compactPlaces=$compactPlaces)"
    }

    /**
     * fallback and alternate are left out, so two settings that differ only in their links compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdParallaxExtras) return false

        if (imageUrl != other.imageUrl) return false
        if (imageWidth != other.imageWidth) return false
        if (imageHeight != other.imageHeight) return false
        if (places != other.places) return false
        if (compactPlaces != other.compactPlaces) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imageUrl?.hashCode() ?: 0
        result = 31 * result + (imageWidth?.hashCode() ?: 0)
        result = 31 * result + (imageHeight?.hashCode() ?: 0)
        // places and compactPlaces are Ints, so they are added as they are. With the defaults,
        // these two steps add 2 and then 0.
        result = 31 * result + places
        result = 31 * result + compactPlaces
        return result
    }
}
