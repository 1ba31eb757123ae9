/*
 * Wraps a no-argument action as a view callback, ignoring the view.
 */
package com.vk.core.ui.bottomsheet.internal

import android.view.View

internal class ModalControllerSetupContent(private val action: () -> Unit) : (View) -> Unit {
    override fun invoke(view: View) {
        action()
    }
}
