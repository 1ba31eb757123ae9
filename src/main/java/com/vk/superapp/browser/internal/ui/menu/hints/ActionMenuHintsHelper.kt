/*
 * Shows a hint at most once per process: after the listener returns a non-null Dismissable, later
 * calls return null.
 */
package com.vk.superapp.browser.internal.ui.menu.hints

import com.vk.core.util.Dismissable

internal object ActionMenuHintsHelper {
    private var hintShown = false

    fun show(showListener: (() -> Dismissable?)? = null): Dismissable? {
        if (hintShown) return null

        return showListener?.invoke()?.apply { hintShown = true }
    }
}
