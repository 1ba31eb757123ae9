package com.vk.superapp.api.generated.identity

/**
 * The VK API methods of the identity card: the user's phones, emails and addresses (identity.*) section, in the form of the other generated services (each method
 * with a body that builds its call). No caller in the app uses one of them yet, so none is declared.
 */
interface IdentityService
