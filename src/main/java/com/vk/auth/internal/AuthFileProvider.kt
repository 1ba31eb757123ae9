/*
 * Subclasses FileProvider and builds its authority string by appending ".vk.auth.core.provider" to
 * the app's package name.
 */
package com.vk.auth.internal

import android.content.Context
import androidx.core.content.FileProvider

internal class AuthFileProvider : FileProvider() {
    companion object {
        fun getAuthorities(context: Context): String = "${context.packageName}.vk.auth.core.provider"
    }
}
