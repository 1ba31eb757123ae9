package com.vk.superapp.bridges

/** The host app's look, as far as the VK screens follow it. */
interface SuperappUiBridge {

    /** Whether the host app shows its dark theme now. */
    fun isDarkThemeActive(): Boolean
}
