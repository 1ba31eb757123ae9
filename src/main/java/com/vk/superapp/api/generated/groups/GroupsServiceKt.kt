/*
 * Creates a GroupsService as an anonymous object that overrides nothing.
 */
package com.vk.superapp.api.generated.groups

public fun GroupsService(): GroupsService = object : GroupsService {}
