/*
 * Integer boolean: Gson maps the JSON values 0 and 1 onto NO and YES.
 */
package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class BaseBoolInt(val value: Int) : Parcelable {
    @SerializedName("0")
    NO(0),
    @SerializedName("1")
    YES(1)
}
