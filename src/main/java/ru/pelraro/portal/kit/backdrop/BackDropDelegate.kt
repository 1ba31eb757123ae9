package ru.pelraro.portal.kit.backdrop

/**
 * The portal's backdrop: a back layer that can be pulled over the apps and put away again.
 */
interface BackDropDelegate {
    fun collapse()
}
