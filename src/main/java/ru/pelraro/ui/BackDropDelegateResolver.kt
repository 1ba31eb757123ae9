package ru.pelraro.ui

import ru.pelraro.portal.kit.backdrop.BackDropDelegate

/**
 * A screen with a backdrop; null while it has none.
 */
interface BackDropDelegateResolver {
    fun getBackDropDelegate(): BackDropDelegate?
}
