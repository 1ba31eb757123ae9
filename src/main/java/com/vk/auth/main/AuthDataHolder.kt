package com.vk.auth.main

/**
 * What the screens of one auth flow share while it runs: how the sign-in started.
 */
class AuthDataHolder {

    /** Read by the error handling of the flow; set when a sign-in starts. */
    @Volatile
    var authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY
}
