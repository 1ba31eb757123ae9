/*
 * Ad content values embedded inside AdExtras: mediation, title, description, icon and image urls,
 * rating, deep link, call to action, external id, disclaimer and age restrictions. Every value is
 * a nullable String, and most default to null. Only callToAction and externId have no default, so
 * every constructor call must pass them, even if as null. Equality and hashing cover all eleven
 * values.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo

class AdRbExtras(
    val mediation: String? = null,
    val title: String? = null,
    val description: String? = null,
    @ColumnInfo
    val iconUrl: String? = null,
    @ColumnInfo
    val imageUrl: String? = null,
    val rating: String? = null,
    @ColumnInfo
    val deepLink: String? = null,
    @ColumnInfo
    val callToAction: String?,
    @ColumnInfo
    val externId: String?,
    @ColumnInfo
    val disclaimer: String? = null,
    @ColumnInfo
    val ageRestrictions: String? = null
) {
    override fun toString(): String {
        return "AdRbExtras(mediation=$mediation, title=$title, description=$description, iconUrl=$iconUrl, imageUrl=$imageUrl, rating=$rating, deepLink=$deepLink, callToAction=$callToAction, externId=$externId, disclaimer=$disclaimer, ageRestrictions=$ageRestrictions)"
    }

    /**
     * Each of the eleven values is checked in declaration order, and the first mismatch returns
     * false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdRbExtras) return false

        if (mediation != other.mediation) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (iconUrl != other.iconUrl) return false
        if (imageUrl != other.imageUrl) return false
        if (rating != other.rating) return false
        if (deepLink != other.deepLink) return false
        if (callToAction != other.callToAction) return false
        if (externId != other.externId) return false
        if (disclaimer != other.disclaimer) return false
        if (ageRestrictions != other.ageRestrictions) return false

        return true
    }

    /**
     * With every value null the result stays 0 through all eleven steps, because each step
     * computes 31 * 0 + 0.
     */
    override fun hashCode(): Int {
        var result = mediation?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        result = 31 * result + (callToAction?.hashCode() ?: 0)
        result = 31 * result + (externId?.hashCode() ?: 0)
        result = 31 * result + (disclaimer?.hashCode() ?: 0)
        result = 31 * result + (ageRestrictions?.hashCode() ?: 0)
        return result
    }
}
