package com.vk.superapp.api.generated.apps

/**
 * Factory returning an anonymous implementation that relies entirely on interface defaults.
 */
fun AppsService() = object : AppsService {}
