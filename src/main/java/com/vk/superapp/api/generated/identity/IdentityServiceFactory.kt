@file:JvmName("IdentityServiceKt")

package com.vk.superapp.api.generated.identity

/**
 * Factory function to create [IdentityService] instance.
 *
 * @return New instance of [IdentityService].
 */
public fun IdentityService(): IdentityService = object : IdentityService {}
