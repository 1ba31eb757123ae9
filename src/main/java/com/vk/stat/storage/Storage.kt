/*
 * Defines the event store, where each queue is picked by the important and product flags, and
 * remove takes back the StorageData that restore returned.
 */
package com.vk.stat.storage

import com.google.gson.JsonObject
import com.vk.stat.utils.EventData
import com.vk.stat.utils.Platform

internal interface Storage {

    /**
     * indexes holds row ids aligned with data, and obsoleteIndexes holds ids that are to be
     * removed unsent.
     */
    data class StorageData(val data: List<JsonObject>? = null,
                           val indexes: ArrayList<Int>? = null,
                           val obsoleteIndexes: ArrayList<Int>? = null)

    fun clear()

    fun removeAll(important: Boolean, isProduct: Boolean)

    fun save(important: Boolean, isProduct: Boolean, eventData: EventData)

    fun restore(important: Boolean, isProduct: Boolean, platform: Platform): StorageData

    fun remove(important: Boolean, isProduct: Boolean, data: StorageData)
}
