/*
 * Factory for an UtilsService that runs on the interface's default methods.
 */
@file:JvmName("UtilsServiceKt")

package com.vk.superapp.api.generated.utils

fun UtilsService(): UtilsService = object : UtilsService {}
