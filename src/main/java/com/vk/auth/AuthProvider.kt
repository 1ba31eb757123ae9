/*
 * Supplies optional access and secret tokens, both null unless overridden.
 */
package com.vk.auth

interface AuthProvider {
    fun getAccessToken() : String? { return null }
    fun getSecretToken() : String? { return null }
}
