/*
 * A view callback that does nothing when invoked.
 */
package com.vk.core.ui.bottomsheet.internal

import android.view.View

internal object ModalControllerOnViewCreated : (View) -> Unit {
    override fun invoke(view: View) {
        // do nothing
    }
}
