package com.vk.auth.main

import android.content.Context
import android.net.Uri
import com.vk.superapp.bridges.superappLinksBridge

/**
 * Opens a link of the legal notes (terms, privacy policy) the way the host app opens them.
 */
class LegalInfoOpenerDelegate(private val context: Context) {

    fun handleUrl(url: String) {
        superappLinksBridge.openTermsUri(context, Uri.parse(url))
    }
}
