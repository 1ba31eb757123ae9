package com.vk.auth.ui.fastlogin

import android.graphics.Bitmap
import com.vk.auth.main.VkFastLoginModifiedUser
import com.vk.silentauth.SilentAuthInfo

/** An account in the fast sign-in list, with how its avatar is drawn. */
data class VkSilentAuthUiInfo(
    val user: SilentAuthInfo,
    val modifiedData: VkFastLoginModifiedUser?,
    val borderColor: Int,
    val bottomIconBitmap: Bitmap?
)
