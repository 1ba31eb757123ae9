package com.vk.registration.funnels

import android.text.Editable
import android.text.TextWatcher
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * Text watcher that tracks changes in field [trackingElement]
 *
 * @param trackingElement element to track
 * @param elementsTracker tracker class
 * @param firstInteractionEvent optional event passed along with each interaction to [elementsTracker]
 */
class TrackingTextWatcher(
    private val trackingElement: TrackingElement.Registration,
    private val elementsTracker: ElementsTracker,
    private val firstInteractionEvent: SchemeStatSak.TypeRegistrationItem.EventType? = null
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Fires on any insertion or deletion, so every edit is reported, not only the first; a
        // change with nothing removed and nothing added is ignored.
        if (before > 0 || count > 0) {
            elementsTracker.trackInteraction(trackingElement, firstInteractionEvent)
        }
    }
}
