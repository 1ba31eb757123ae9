@file:JvmName("MarusiaServiceKt")

package com.vk.superapp.api.generated.marusia

/**
 * Factory function to create [MarusiaService] instance.
 *
 * @return New instance of [MarusiaService].
 */
public fun MarusiaService(): MarusiaService = object : MarusiaService {}
