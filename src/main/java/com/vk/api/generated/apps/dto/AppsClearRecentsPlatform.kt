package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson maps the wire string in value; only the constants callers name are listed.
 */
@Parcelize
enum class AppsClearRecentsPlatform(val value: String) : Parcelable {
;
}
