package com.vk.toggle.internal.storage

import com.vk.toggle.FeatureStorage

/**
 * The helper a [FeatureStorage] hands out with itself ([FeatureStorage.helper]); it holds the
 * storage it was made for. No caller in the tree uses a member of it beyond that.
 */
class ToggleStorageHelper(val storage: FeatureStorage)
