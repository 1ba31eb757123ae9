package com.vk.superapp.bridges

import androidx.annotation.StyleRes

/** The themes of the VK screens (SAK: the VK sign-in and mini-app screens). */
interface SuperappInternalUiBridge {

    /** The SAK theme that matches the host app's look as [ui] tells it (dark or light). */
    @StyleRes
    fun getSakTheme(ui: SuperappUiBridge): Int
}
