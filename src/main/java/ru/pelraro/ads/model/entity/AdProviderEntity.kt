/*
 * Room entity for one ad provider entry. It holds embedded extras, a provider type, a placement
 * id, a delay timeout, several provider-specific payload strings and an optional banner id. Each
 * instance builds its own Moshi to turn the ad choices JSON in extras into AdChoicesExtras on
 * demand. withBannerId makes a copy with a new banner id, and a statistics list can be attached in
 * memory.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdChoicesExtras
import ru.pelraro.ads.model.entity.base.EntityId

@Entity
class AdProviderEntity(
    @Embedded
    val extras: AdExtras?,
    @ColumnInfo
    val type: AdProviderType,
    @ColumnInfo
    val placementId: String,
    @ColumnInfo
    val delayTimeout: Long,
    @ColumnInfo
    val mytargetPayload: String?,
    @ColumnInfo
    val mytargetData: String?,
    @ColumnInfo
    val fbBid: String?,
    @ColumnInfo
    val prebidId: String?,
    @ColumnInfo
    val bannerId: Long?
) : EntityId() {

    /**
     * Starts empty on every instance and is left out of equals, hashCode and toString.
     * withBannerId also does not carry it over.
     */
    @Transient
    var statistics: List<AdStatisticEntity> = emptyList()

    /**
     * Built once per entity instance. KotlinJsonAdapterFactory lets Moshi map Kotlin classes
     * through reflection.
     */
    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Yields null when extras or adChoices is null, or when parsing throws. For example, adChoices
     * set to "not json" raises an exception, which is caught here and turned into null.
     */
    fun parseAdChoices() = extras?.adChoices?.let {
        try {
            return@let moshi.adapter(AdChoicesExtras::class.java).fromJson(it)
        } catch (e: Exception) {
            return@let null
        }
    }

    /**
     * Always returns null, whatever the entity holds.
     */
    fun getCustomParams(): Map<String, String>? = null

    /**
     * Passes every constructor value except bannerId to a fresh instance. extras.bannerId and the
     * statistics list are not changed or copied.
     */
    fun withBannerId(bannerId: Long) =
        AdProviderEntity(extras, type, placementId, delayTimeout, mytargetPayload, mytargetData, fbBid, prebidId, bannerId)

    override fun toString(): String {
        return "AdProviderEntity(extras=$extras, type=$type, placementId=$placementId, delayTimeout=$delayTimeout, mytargetPayload=$mytargetPayload, mytargetData=$mytargetData, fbBid=$fbBid, prebidId=$prebidId, bannerId=$bannerId)"
    }

    /**
     * Compares all nine constructor values in order; statistics and the moshi instance are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdProviderEntity) return false

        if (extras != other.extras) return false
        if (type != other.type) return false
        if (placementId != other.placementId) return false
        if (delayTimeout != other.delayTimeout) return false
        if (mytargetPayload != other.mytargetPayload) return false
        if (mytargetData != other.mytargetData) return false
        if (fbBid != other.fbBid) return false
        if (prebidId != other.prebidId) return false
        if (bannerId != other.bannerId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = extras?.hashCode() ?: 0
        result = 31 * result + type.hashCode()
        result = 31 * result + placementId.hashCode()
        result = 31 * result + delayTimeout.hashCode()
        result = 31 * result + (mytargetPayload?.hashCode() ?: 0)
        result = 31 * result + (mytargetData?.hashCode() ?: 0)
        result = 31 * result + (fbBid?.hashCode() ?: 0)
        result = 31 * result + (prebidId?.hashCode() ?: 0)
        result = 31 * result + (bannerId?.hashCode() ?: 0)
        return result
    }
}
