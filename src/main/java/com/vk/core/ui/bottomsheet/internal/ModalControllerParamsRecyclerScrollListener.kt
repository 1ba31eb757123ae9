/*
 * A RecyclerViewState callback that ignores every state passed to it.
 */
package com.vk.core.ui.bottomsheet.internal

import com.vk.core.ui.adapter.RecyclerViewState

internal object ModalControllerParamsRecyclerScrollListener : (RecyclerViewState) -> Unit {
    override fun invoke(state: RecyclerViewState) {
        // do nothing
    }
}
