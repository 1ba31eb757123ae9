package com.vk.auth.main

/**
 * The setup of the auth flows in progress: [dataHolder] keeps what the screens of one flow share.
 */
data class AuthConfig(
    val dataHolder: AuthDataHolder = AuthDataHolder()
)
