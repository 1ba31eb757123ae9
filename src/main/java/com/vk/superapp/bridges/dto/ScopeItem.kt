package com.vk.superapp.bridges.dto

/** An access right an app asks for, with the text that describes it to the user. */
data class ScopeItem(val scope: String, val description: String)
