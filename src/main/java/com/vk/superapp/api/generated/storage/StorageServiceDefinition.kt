package com.vk.superapp.api.generated.storage

/**
 * The VK API methods of the per-app key-value storage (storage.*) section, in the form of the other generated services (each method
 * with a body that builds its call). No caller in the app uses one of them yet, so none is declared.
 */
interface StorageService
