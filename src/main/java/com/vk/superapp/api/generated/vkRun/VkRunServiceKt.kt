/*
 * Factory for a VkRunService that runs on the interface's default methods.
 */
@file:JvmName("VkRunServiceKt")

package com.vk.superapp.api.generated.vkRun

fun VkRunService(): VkRunService = object : VkRunService {}
