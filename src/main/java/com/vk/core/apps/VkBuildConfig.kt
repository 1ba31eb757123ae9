/*
 * Exposes app build settings read from the package info and the manifest meta-data bundle. init
 * stores the context and loads that bundle, and each property reads its value on first access and
 * caches it. init must run before the other getters, or the lateinit fields throw. Later init
 * calls do not change values already read.
 */
package com.vk.core.apps

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

@SuppressLint("StaticFieldLeak")
object VkBuildConfig {
    @Volatile
    private lateinit var context: Context

    private lateinit var metadata: Bundle

    private val applicationIdLazy = lazy { context.packageName }
    private val buildVersionNameLazy = lazy {
        // Throws instead of returning null when the package manager or version name is missing.
        context.packageManager
            ?.getPackageInfo(context.packageName, 0)
            ?.versionName
            ?: throw IllegalStateException("Please specify version name!")
    }
    private val isMessengerLazy = lazy { metadata.getBoolean("com.vk.STANDALONE_MESSENGER", false) }
    private val isDynamicBuildLazy = lazy { metadata.getBoolean("com.vk.IS_DYNAMIC_BUILD", false) }
    private val bugtrackerAppIdLazy = lazy {
        // Returns -1 when the key is absent.
        metadata.getInt("com.vk.bugtracker.android.appIdentifier", -1)
    }

    private val appStoreLazy = lazy {
        // Falls back to DEFAULT when the key is absent or deserialize yields null.
        metadata.getString("com.vk.APP_STORE_NAME")?.let { VkBuildAppStore.deserialize(it) } ?: VkBuildAppStore.DEFAULT
    }

    // Falls back to false when init() has not been called yet
    private val isAutoTestLazy = lazy {
        if (this::metadata.isInitialized) metadata.getBoolean("com.vk.is.autotest", false) else false
    }

    private val isSslPinningEnabledLazy = lazy {
        // Defaults to true when the key is missing, unlike the other flags.
        metadata.getBoolean("com.vk.network.is_ssl_pinning", true)
    }

    val applicationId: String
        get() = applicationIdLazy.value

    val buildVersionName: String
        get() = buildVersionNameLazy.value

    @Deprecated("")
    val isMessenger: Boolean
        get() = isMessengerLazy.value

    val isDynamicBuild: Boolean
        get() = isDynamicBuildLazy.value

    val bugtrackerAppId: Int
        get() = bugtrackerAppIdLazy.value

    val appStore: VkBuildAppStore
        get() = appStoreLazy.value

    val isAutoTest: Boolean
        get() = isAutoTestLazy.value

    val isSslPinningEnabled: Boolean
        get() = isSslPinningEnabledLazy.value

    @Throws(PackageManager.NameNotFoundException::class)
    fun init(context: Context) {
        this.context = context
        val pm = context.packageManager!!
        metadata = pm.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).applicationInfo.metaData
    }
}
