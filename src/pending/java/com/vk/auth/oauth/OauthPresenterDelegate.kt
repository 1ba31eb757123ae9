/*
 * Decides which OAuth sign-in services to offer, and supplies one shared Facebook model. Each
 * service needs its key in the enabled OAuth toggle. Facebook also needs one of the listed
 * packages installed, and ESIA needs its library dependency. Results are computed on the first
 * call and cached for the life of the delegate.
 */
package com.vk.auth.oauth

import android.content.Context
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthModel
import com.vk.toggle.anonymous.SakFeatures
import kotlin.Lazy

class OauthPresenterDelegate(context: Context) {

    companion object {
        private val facebookPackages = arrayOf(
            "com.facebook.orca", // messenger
            "com.facebook.katana", // facebook
            "com.example.facebook",
            "com.facebook.android"
        )
        private const val facebookFeatureKey = "facebook"
        private const val esiaFeatureKey = "esia"
    }

    /**
     * Evaluated lazily, so appContext, which is declared further down, is already set when the
     * package check runs.
     */
    private val isFacebookInstalled: Lazy<Boolean> = lazy {
        facebookPackages.any { packageName ->
            VKUtils.isAppInstalled(appContext, packageName)
        }
    }

    // The OAuth toggle must be enabled and list the key in its comma-separated value
    private fun isOauthFeatureEnabled(key: String): Boolean {
        val feature = SakFeatures.managerSak.getFeature(SakFeatures.Type.FEATURE_OAUTH_TOGGLE)
        val keys = feature?.value?.split(',')?.toSet()
        // A missing feature or value yields false, and keys must match exactly as split.
        return feature?.enable == true && keys?.contains(key) == true
    }

    private val appContext: Context = context.applicationContext

    private val availableOauthServices: Lazy<List<VkOAuthService>> = lazy {
        buildList(capacity = 2) {
            // Example: with the toggle enabled and valued "facebook,esia", an app installed and
            // the ESIA library present, the list is [FB, ESIA], in that order.
            if (isFacebookInstalled.value && isOauthFeatureEnabled(facebookFeatureKey)) {
                add(VkOAuthService.FB)
            }
            if (isOauthFeatureEnabled(esiaFeatureKey) && OAuthLibsInfo.isDependencyAdded(VkOAuthService.ESIA)) {
                add(VkOAuthService.ESIA)
            }
        }
    }

    private val facebookModelLazy: Lazy<AuthModel.FacebookModel> = lazy {
        AuthLibBridge.signUpModel.createFacebookModel()
    }

    fun getAvailableOauthServices(): List<VkOAuthService> {
        return availableOauthServices.value
    }

    fun getFacebookModel(): AuthModel.FacebookModel {
        return facebookModelLazy.value
    }

}
