package com.vk.auth.utils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks whether the soft keyboard is shown and how high it is, and tells the observers when
 * that changes. The screen that measures the keyboard reports it with [onKeyboardHeightChanged].
 */
object KeyboardController {

    interface Observer {
        fun onKeyboardOpened(height: Int)

        fun onKeyboardClosed()
    }

    private val observers = CopyOnWriteArrayList<Observer>()

    var isKeyboardOpened: Boolean = false
        private set

    /** Height of the open keyboard in px; 0 while it is closed. */
    var keyboardHeight: Int = 0
        private set

    fun addObserver(observer: Observer) {
        observers.addIfAbsent(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    /** A height above 0 means the keyboard is open; observers hear only real changes. */
    fun onKeyboardHeightChanged(height: Int) {
        val opened = height > 0
        if (opened == isKeyboardOpened && height == keyboardHeight) return
        isKeyboardOpened = opened
        keyboardHeight = if (opened) height else 0
        observers.forEach { if (opened) it.onKeyboardOpened(height) else it.onKeyboardClosed() }
    }
}
