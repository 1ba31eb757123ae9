package com.vk.superapp.api.dto.email

/** Whether a new mailbox name can be taken, why not, and names to take instead. */
data class EmailCreationResponse(
    val status: Boolean,
    val reason: String?,
    val suggestions: List<String>?
)
