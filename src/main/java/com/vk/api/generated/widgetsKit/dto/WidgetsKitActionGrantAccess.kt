/*
 * Describes an action that asks the user to grant permissions. It carries a type tag and the list
 * of permissions still needed.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitActionGrantAccess(
    /**
     * Action type.
     */
    @SerializedName("type")
    val type: Type,
    /**
     * Permissions that are needed.
     */
    @SerializedName("needed_permissions")
    val neededPermissions: List<WidgetsKitPermissions>
) : Parcelable {
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        /**
         * Only one constant exists, so any valid JSON type string here must be "grant_access".
         */
        @SerializedName("grant_access")
        GRANT_ACCESS("grant_access")
    }
}
