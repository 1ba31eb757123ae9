/*
 * Pairs a page index with the custom items loaded for it.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import com.vk.superapp.api.dto.app.catalog.CustomItem

internal data class PageChunk(val pageIndex: Int, val data: List<CustomItem>)
