/*
 * Creates a WidgetsKitService that relies only on the interface's default methods.
 */
@file:JvmName("WidgetsKitServiceKt")

package com.vk.superapp.api.generated.widgetsKit

public fun WidgetsKitService(): WidgetsKitService = object : WidgetsKitService {}
