package ru.pelraro.ads.ui.folder.rb.parallax

/**
 * Sizes of the mail list rows a parallax banner takes its places from.
 */
interface ParallaxSettingsProvider {

    fun shouldUseDefaultLayout(): Boolean

    fun getItemHeight(isCompact: Boolean): Int

    /**
     * A place is one mail row, of the compact or the full layout.
     */
    fun getPlaceSize(isCompact: Boolean): Int = getItemHeight(isCompact)

    fun isCompact(): Boolean = !shouldUseDefaultLayout()
}
