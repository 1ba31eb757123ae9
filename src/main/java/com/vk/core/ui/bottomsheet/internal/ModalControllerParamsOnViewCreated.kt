/*
 * A view callback that ignores the view it receives.
 */
package com.vk.core.ui.bottomsheet.internal

import android.view.View

internal object ModalControllerParamsOnViewCreated : (View) -> Unit {
    override fun invoke(view: View) {
        // do nothing
    }
}
