package com.vk.superapp.api.dto.identity

/** A city from the VK places database. */
class WebCity(
    var id: Int = 0,
    var title: String = "",
    var area: String = "",
    var region: String = "",
    isImportant: Boolean = false
) {
    var important: Boolean = isImportant
}
