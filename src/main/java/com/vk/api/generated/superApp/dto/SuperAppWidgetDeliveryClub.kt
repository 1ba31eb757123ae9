/*
 * Describes a widget data object that Gson fills from JSON through the SerializedName keys and
 * that can be passed between Android components as a Parcelable. writeToParcel flattens the fields
 * in a fixed order, and CREATOR.createFromParcel reads them back in that same order, so adding or
 * reordering a field means changing both sides together. Required values are written directly.
 * Each nullable non-string value is preceded by an int flag, 1 when present and 0 when absent,
 * while nullable strings rely on Parcel's own null handling. The nested State enum travels as its
 * constant name.
 */
package com.vk.api.generated.superApp.dto

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import com.vk.api.generated.widgetsKit.dto.WidgetsKitImageItem

/**
 * @param appId - Application ID
 */
data class SuperAppWidgetDeliveryClub(
    @SerializedName("title")
    val title: String,
    @SerializedName("app_id")
    val appId: Int,
    @SerializedName("webview_url")
    val webviewUrl: String,
    @SerializedName("state")
    val state: State,
    @SerializedName("header_icon")
    val headerIcon: List<WidgetsKitImageItem>? = null,
    @SerializedName("queue")
    val queue: String? = null,
    @SerializedName("payload")
    val payload: SuperAppWidgetDeliveryClubState? = null,
    @SerializedName("track_code")
    val trackCode: String? = null,
    @SerializedName("accessibility")
    val accessibility: SuperAppAccessibility? = null,
    @SerializedName("additional_header_icon")
    val additionalHeaderIcon: WidgetsKitAdditionalHeaderIcon? = null,
    @SerializedName("header_right_type")
    val headerRightType: WidgetsKitHeaderRightType? = null,
    @SerializedName("weight")
    val weight: Float? = null,
    @SerializedName("type")
    val type: SuperAppWidgetPayloadTypes? = null,
) : Parcelable {
    /**
     * Each constant keeps its JSON string in value, and the SerializedName annotations let Gson
     * map those same strings to the constants.
     */
    enum class State(val value: String) : Parcelable {
        @SerializedName("request_geo")
        REQUEST_GEO("request_geo"),

        @SerializedName("geo_restaurants")
        GEO_RESTAURANTS("geo_restaurants");

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes the Kotlin constant name, for example "REQUEST_GEO", rather than value,
            // because the reader passes it to valueOf.
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<State> {
            /**
             * valueOf throws IllegalArgumentException for a name with no matching constant, and
             * the !! throws if the parcel holds a null string at this position.
             */
            override fun createFromParcel(parcel: Parcel): State = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeInt(appId)
        writeString(webviewUrl)
        // state is non-null, so it is written inline with no presence flag before it.
        state.writeToParcel(parcel, flags)
        if (headerIcon == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The count goes before the items so the reader knows how many to read back. An empty
            // list writes flag 1 and count 0, which reads back as an empty list, not null.
            writeInt(headerIcon.size)
            for (item in headerIcon) {
                item.writeToParcel(parcel, flags)
            }
        }
        // writeString accepts null itself, so queue and trackCode get no separate presence flag.
        writeString(queue)
        if (payload == null) {
            writeInt(0)
        } else {
            writeInt(1)
            payload.writeToParcel(parcel, flags)
        }
        writeString(trackCode)
        if (accessibility == null) {
            writeInt(0)
        } else {
            writeInt(1)
            accessibility.writeToParcel(parcel, flags)
        }
        if (additionalHeaderIcon == null) {
            writeInt(0)
        } else {
            writeInt(1)
            additionalHeaderIcon.writeToParcel(parcel, flags)
        }
        if (headerRightType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            headerRightType.writeToParcel(parcel, flags)
        }
        if (weight == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // With weight 1.5f the parcel gets int 1 followed by float 1.5. With null it gets only
            // int 0, and the reader then skips readFloat.
            writeFloat(weight)
        }
        if (type == null) {
            writeInt(0)
        } else {
            writeInt(1)
            type.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetDeliveryClub> {
        /**
         * Reads each value in exactly the order writeToParcel wrote it. The !! on title and
         * webviewUrl throws if a null string was stored there.
         */
        override fun createFromParcel(parcel: Parcel) = SuperAppWidgetDeliveryClub(
            title = parcel.readString()!!,
            appId = parcel.readInt(),
            webviewUrl = parcel.readString()!!,
            state = State.CREATOR.createFromParcel(parcel),
            headerIcon = if (parcel.readInt() != 0) {
                // items are written one after another, without a per-item null flag
                val size = parcel.readInt()
                // Capacity is preset to the written count, and the loop adds exactly that many
                // items; for example, size 3 reads three items in a row.
                val list = ArrayList<WidgetsKitImageItem>(size)
                var i = 0
                while (i != size) {
                    // kotlinx.parcelize's parcelableCreator supplies the CREATOR of the item type,
                    // and each call consumes one item's data from the parcel.
                    list.add(parcelableCreator<WidgetsKitImageItem>().createFromParcel(parcel))
                    i++
                }
                list
            } else null,
            queue = parcel.readString(),
            payload = if (parcel.readInt() != 0) SuperAppWidgetDeliveryClubState.CREATOR.createFromParcel(parcel) else null,
            trackCode = parcel.readString(),
            accessibility = if (parcel.readInt() != 0) parcelableCreator<SuperAppAccessibility>().createFromParcel(parcel) else null,
            additionalHeaderIcon = if (parcel.readInt() != 0) parcelableCreator<WidgetsKitAdditionalHeaderIcon>().createFromParcel(parcel) else null,
            headerRightType = if (parcel.readInt() != 0) parcelableCreator<WidgetsKitHeaderRightType>().createFromParcel(parcel) else null,
            weight = if (parcel.readInt() != 0) parcel.readFloat() else null,
            type = if (parcel.readInt() != 0) parcelableCreator<SuperAppWidgetPayloadTypes>().createFromParcel(parcel) else null,
        )

        /**
         * Parcel uses this to allocate arrays of this type, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<SuperAppWidgetDeliveryClub?> = arrayOfNulls(size)
    }
}
