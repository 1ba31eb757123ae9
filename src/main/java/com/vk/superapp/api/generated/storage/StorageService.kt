/*
 * This factory returns an anonymous StorageService that declares no members of its own.
 */
package com.vk.superapp.api.generated.storage

public fun StorageService(): StorageService = object : StorageService {
}
