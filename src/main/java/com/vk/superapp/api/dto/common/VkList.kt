package com.vk.superapp.api.dto.common

/**
 * One page of a longer list: the items of the page, and count, the size of the whole list on the
 * server (at least the number of items here).
 */
class VkList<T>(val count: Int, items: List<T>) : ArrayList<T>(items)
