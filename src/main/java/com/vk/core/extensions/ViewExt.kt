package com.vk.core.extensions

import android.os.SystemClock
import android.view.View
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
