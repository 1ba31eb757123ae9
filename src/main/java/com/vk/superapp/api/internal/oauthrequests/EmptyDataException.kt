package com.vk.superapp.api.internal.oauthrequests

/**
 * An exchange command got answers that lack the data it needs (token or user info).
 */
internal class EmptyDataException(message: String) : IllegalStateException(message)
