package com.vk.superapp.api.generated.restore

/**
 * Factory function, returns a ready-to-use instance of [RestoreService].
 */
public fun RestoreService(): RestoreService = object : RestoreService {}
