package com.vk.auth.main

/** Gets the accounts for fast sign-in back from the host app once it has changed how they look. */
interface VkFastLoginUsersModifierCallback {
    fun onModifySuccess(modifiedUsers: List<VkFastLoginModifiedUser>)

    fun onModifyError(error: Throwable?)
}
