package com.vk.core.extensions

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.content.Context
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Finds a view of the holder's item by id.
 */
fun <T : View> RecyclerView.ViewHolder.view(@IdRes id: Int): T =
    itemView.findViewById<T>(id) ?: throw IllegalArgumentException("No view with id $id in the item")

/**
 * Lets one click through and then refuses clicks for [delayMs], so a double tap does not open a
 * screen twice.
 */
class ClickLock(private val delayMs: Long) {
    private var lockedAt = 0L
    private var locked = false

    fun checkAndMaybeLock(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (locked && now - lockedAt < delayMs) return false
        locked = true
        lockedAt = now
        return true
    }
}

/**
 * One lock shared by every view: a click on any locked view holds the others for the delay too.
 */
val viewExtClickLock = ClickLock(400L)

fun View.setOnClickListenerWithLock(listener: (View) -> Unit) {
    setOnClickListener { view ->
        if (viewExtClickLock.checkAndMaybeLock()) listener(view)
    }
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun View.setPaddingTop(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

fun View.setPaddingBottom(bottom: Int) = setPadding(paddingLeft, paddingTop, paddingRight, bottom)

fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) = setPadding(left, top, right, bottom)

/** Sets the start margin; does nothing when the view's layout params carry no margins. */
fun View.setMarginStart(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginStart = margin
    layoutParams = params
}

/** Sets the bottom margin; does nothing when the view's layout params carry no margins. */
fun View.setMarginBottom(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.bottomMargin = margin
    layoutParams = params
}

fun View.setLayoutWidth(width: Int) {
    val params = layoutParams ?: return
    params.width = width
    layoutParams = params
}

/** Lets [block] adjust the node info the view reports to accessibility services. */
fun View.modifyAccessibilityInfo(block: AccessibilityNodeInfoCompat.() -> Unit) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.block()
        }
    })
}

/** Makes accessibility services announce the node as a button. */
@Suppress("UNUSED_PARAMETER")
fun AccessibilityNodeInfoCompat.roleButton(context: Context) {
    className = Button::class.java.name
}
