package com.vk.superapp.api.generated.settings

/**
 * Factory function, returns a ready-to-use instance of [SettingsService].
 */
public fun SettingsService(): SettingsService = object : SettingsService {}
