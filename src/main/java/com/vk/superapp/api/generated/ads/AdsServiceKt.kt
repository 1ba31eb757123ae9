/*
 * Creates an AdsService as an anonymous object overriding none of its members.
 */
@file:JvmName("AdsServiceKt")

package com.vk.superapp.api.generated.ads

public fun AdsService(): AdsService = object : AdsService {}
