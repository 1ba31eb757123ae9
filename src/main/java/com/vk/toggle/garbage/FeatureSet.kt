package com.vk.toggle.garbage

/**
 * A set of feature toggles known by their keys.
 */
interface FeatureSet {

    /** The keys of the toggles in this set. */
    val keys: List<String>

    fun clear()

    fun debugNotify()
}
