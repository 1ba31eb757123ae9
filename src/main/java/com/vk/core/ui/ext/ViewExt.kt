/*
 * Extension helpers for Android views. They cover a window-insets listener that fills a rect, a
 * one-shot callback after the next layout, size and padding updates, and child lookup with click
 * binding. Every insets callback reuses one module-level rect, so a body should copy its values
 * rather than keep the rect.
 */
package com.vk.core.ui.ext

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

fun View.onApplyWindowInsets(body: Rect.() -> Unit) {
    setOnApplyWindowInsetsListener { view, insets -> applyWindowInsets(body, view, insets) }
}

@JvmOverloads
fun View.runOnLayout(callback: () -> Unit, delay: Long = 0) {
    object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removing itself first makes the callback fire only after the next layout pass; the
            // delay is in milliseconds.
            removeOnLayoutChangeListener(this)
            postDelayed({ callback() }, delay)
        }
    }.also {
        addOnLayoutChangeListener(it)
    }
}

// Fills the shared rect with the insets and hands it to the body; the insets are passed on unconsumed.
private fun applyWindowInsets(body: Rect.() -> Unit, view: View, insets: WindowInsets): WindowInsets {
    with (tmpRect) {
        set(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        body()
    }
    return insets
}

fun View.setHeight(height: Int) {
    // Keeps the current width; the cast throws when the view has no layout params yet.
    setSize ((layoutParams as ViewGroup.LayoutParams).width, height)
}

fun View.setSize(width: Int, height: Int) {
    val params = layoutParams ?: return
    // Reassigning layoutParams requests a layout, so equal sizes skip it: with 100x50 set,
    // setSize(100, 50) does nothing.
    if (width != params.width || height != params.height) {
        params.width = width
        params.height = height
        layoutParams = params
    }
}

/**
 * Each side defaults to its current value, so updatePadding(top = 8) changes only the top.
 */
fun View.updatePadding(left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom) {
    setPadding(left, top, right, bottom)
}

@Suppress("UNCHECKED_CAST")
fun <T : View> View.view(viewId: Int, onClickListener: View.OnClickListener): T? {
    // The cast to T is unchecked, so a wrong type fails where the caller uses the result.
    return findViewById<View>(viewId)?.also { it.setOnClickListener(onClickListener) } as T?
}

@Suppress("UNCHECKED_CAST")
fun <T : View> View.view(viewId: Int, onClickListener: ((View) -> Unit)? = null): T? {
    return findViewById<View>(viewId)?.also {
        // A null listener leaves any existing click listener in place.
        if (onClickListener != null) it.setOnClickListener { v -> onClickListener(v) }
    } as T?
}

// Shared rect reused for every insets callback.
private val tmpRect = Rect()
