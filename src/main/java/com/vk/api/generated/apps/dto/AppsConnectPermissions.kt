/*
 * Holds one permission an app may request, read from JSON through the Gson field names and passed
 * between Android components as a Parcelable: the permission kind is required, while its title and
 * description may be absent and default to null.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
public data class AppsConnectPermissions(
    @SerializedName("name")
    public val name: Name,
    @SerializedName("title")
    public val title: String? = null,
    @SerializedName("description")
    public val description: String? = null
) : Parcelable {

    /**
     * Each constant keeps its JSON string in value, the same text as its SerializedName
     * annotation, so the string can be read back without Gson.
     */
    @Parcelize
    public enum class Name(
        public val value: String
    ): Parcelable {
    
        @SerializedName("phone_number")
        PHONE_NUMBER("phone_number"),
    
        @SerializedName("email")
        EMAIL("email"),
    
        @SerializedName("geo_data")
        GEO_DATA("geo_data");
    }
}
