package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize

/** The header of a catalog section: its title, an optional subtitle and an optional button. */
@Parcelize
data class SectionHeader(
    val title: SectionTitle,
    val subtitle: SectionTitle?,
    val button: Button?
) : Parcelable {

    /** A header's button: its words and what it does. */
    @Parcelize
    data class Button(val title: String, val action: WebAction?) : Parcelable
}
