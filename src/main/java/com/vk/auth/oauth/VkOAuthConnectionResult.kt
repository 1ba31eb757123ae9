package com.vk.auth.oauth

/**
 * The sealed result of an attempt to connect to the OAuth service.
 */
sealed class VkOAuthConnectionResult(

    /**
     * OAuth service
     */
    val service: VkOAuthService
) {

    /**
     * The service is already connected
     *
     * @param service OAuth service
     */
    class AlreadyConnected(service: VkOAuthService) : VkOAuthConnectionResult(service)

    /**
     * The service has been activated
     *
     * @param service OAuth service
     */
    class Activated(service: VkOAuthService) : VkOAuthConnectionResult(service)

    /**
     * OAuth authorization was successful
     *
     * @param service OAuth service
     */
    class AuthCompleted(service: VkOAuthService) : VkOAuthConnectionResult(service)

    /**
     * There is an error with the OAuth connection
     *
     * @param service OAuth service
     */
    class Error(service: VkOAuthService) : VkOAuthConnectionResult(service)

}
