/*
 * Creates a FriendsService as an anonymous object that overrides nothing.
 */
package com.vk.superapp.api.generated.friends

public fun FriendsService(): FriendsService = object : FriendsService {}
