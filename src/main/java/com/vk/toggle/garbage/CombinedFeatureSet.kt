/*
 * Combines several feature sets into one: the keys of all sets are joined once at construction in
 * argument order, and clear and debugNotify are passed to each set in turn.
 */
package com.vk.toggle.garbage

class CombinedFeatureSet(private vararg val featureSets: FeatureSet) : FeatureSet {

    override val keys: List<String> = ArrayList<String>().apply {
        for (set in featureSets) {
            addAll(set.keys)
        }
    }

    override fun clear() {
        for (set in featureSets) {
            set.clear()
        }
    }

    override fun debugNotify() {
        for (set in featureSets) {
            set.debugNotify()
        }
    }
}
