package com.vk.stat.model

/**
 * An event of the statistics: a product event (what users do, sent to the product statistics) or a
 * benchmark event (how the app performs).
 */
abstract class StatEvent {

    /** A product event rather than a benchmark one. */
    abstract val isProductStatEvent: Boolean

    /** Whether saving the event waits (briefly) until it is stored, e.g. for events sent just before the app closes. */
    open val storeImmediately: Boolean = false
}
