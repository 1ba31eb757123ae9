package com.vk.superapp.bridges

import android.content.Context
import android.net.Uri

/** Opens links for the VK parts the way the host app opens them. */
interface SuperappLinksBridge {

    /** Opens terms or privacy [link]. */
    fun openTermsUri(context: Context, link: Uri)
}
