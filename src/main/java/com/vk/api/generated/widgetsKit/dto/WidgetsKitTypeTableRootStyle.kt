/*
 * Carries table root styling that Gson reads from the JSON keys "sizes" and "columns".
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Both lists are required, and nothing here ties their lengths together.
 */
@Parcelize
data class WidgetsKitTypeTableRootStyle(
    @SerializedName("sizes")
    val sizes: List<Int>,
    @SerializedName("columns")
    val columns: List<WidgetsKitTypeTableColumnItemRootStyle>
) : Parcelable
