/*
 * Creates an ExploreService as an anonymous object that overrides nothing.
 */
package com.vk.superapp.api.generated.explore

public fun ExploreService(): ExploreService = object : ExploreService {}
