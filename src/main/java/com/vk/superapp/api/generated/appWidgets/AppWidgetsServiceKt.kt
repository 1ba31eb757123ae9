/*
 * Creates an AppWidgetsService as an anonymous object overriding none of its members.
 */
@file:JvmName("AppWidgetsServiceKt")

package com.vk.superapp.api.generated.appWidgets

public fun AppWidgetsService(): AppWidgetsService = object : AppWidgetsService {}
