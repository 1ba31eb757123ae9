package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import kotlinx.parcelize.Parcelize

/** A title line of a catalog section, with the image shown beside it, if any. */
@Parcelize
data class SectionTitle(val title: String, val image: WebImage?) : Parcelable
