package com.vk.superapp.api.dto.identity

/**
 * The user's identity card: the entries of each kind, the countries and cities their addresses
 * name, and the limits per kind.
 */
class WebIdentityCardData(
    val phones: List<WebIdentityPhone>,
    val emails: List<WebIdentityEmail>,
    val addresses: List<WebIdentityAddress>,
    val countries: List<WebCountry>,
    val cities: List<WebCity>,
    val limits: List<WebIdentityLimit>
)
