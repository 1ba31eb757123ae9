/*
 * Keeps an in-memory trace of a MailViewFragment's lifecycle events. The logger registers itself
 * on the fragment's lifecycle when constructed. Each event adds a line with a millisecond
 * timestamp, the event and the fragment's current message id.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class FragmentLifecycleLogger(private val fragment: MailViewFragment) : LifecycleEventObserver {

    private val eventLog = mutableListOf<String>()

    fun getEventLog(): List<String> = eventLog

    init {
        fragment.lifecycle.addObserver(this)
    }


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The check runs before adding, so recording stops at 21 entries and later events are
        // dropped.
        if (eventLog.size > 20) return
        val timestamp = System.currentTimeMillis()
        val id = fragment.headerInfo?.mailMessageId
        eventLog.add("$timestamp $event id=$id")
    }

}
