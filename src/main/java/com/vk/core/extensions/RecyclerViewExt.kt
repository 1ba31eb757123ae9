package com.vk.core.extensions

import androidx.recyclerview.widget.RecyclerView

/**
 * Runs [action] now, or just after the current layout pass when the list is computing its layout
 * (when changing its adapter or decorations would throw).
 */
fun RecyclerView.safeDoActionWhileNotComputingLayout(action: () -> Unit) {
    if (isComputingLayout) post { action() } else action()
}

/** Changes the list's adapter or decorations through [action] once that is allowed (see [safeDoActionWhileNotComputingLayout]). */
fun RecyclerView.safeUpdateAdapter(action: () -> Unit) = safeDoActionWhileNotComputingLayout(action)
