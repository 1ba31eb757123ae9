package com.vk.core.extensions

import android.view.KeyEvent
import android.view.View

/** Runs [action] after every layout of this view. */
fun View.doOnEachLayout(action: (View) -> Unit) {
    addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ -> action(view) }
}

/**
 * Runs [action] when the back key is released while this view has focus; the key is consumed when
 * [action] returns true.
 */
fun View.doOnKeyBack(action: () -> Boolean) {
    setOnKeyListener { _, keyCode, event ->
        if (keyCode != KeyEvent.KEYCODE_BACK) return@setOnKeyListener false
        // The press is taken along with the release it belongs to, so nothing else sees half a key.
        if (event.action == KeyEvent.ACTION_UP) action() else true
    }
}
