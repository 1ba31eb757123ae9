package com.vk.auth.main

import android.graphics.Bitmap
import com.vk.silentauth.SilentAuthInfo

/**
 * An account offered for fast sign-in as the host app wants it shown: with its own border color
 * and a badge under the avatar.
 */
data class VkFastLoginModifiedUser(
    val user: SilentAuthInfo,
    val modifyInfo: ModifyInfo?
) {
    data class ModifyInfo(
        val borderColor: Int,
        val bottomIconBitmap: Bitmap?
    )
}
