/*
 * Creates a VkStartService that relies only on the interface's default methods.
 */
@file:JvmName("VkStartServiceKt")

package com.vk.superapp.api.generated.vkStart

public fun VkStartService(): VkStartService = object : VkStartService {}
