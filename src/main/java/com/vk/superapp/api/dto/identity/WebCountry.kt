package com.vk.superapp.api.dto.identity

/** A country from the VK places database. */
class WebCountry(
    var id: Int = 0,
    var name: String = ""
)
