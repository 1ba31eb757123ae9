/*
 * Returns an AuthService as an anonymous object that relies only on the interface's default
 * implementations.
 */
package com.vk.superapp.api.generated.auth

fun AuthService() = object : AuthService {}
