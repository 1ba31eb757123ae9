package ru.pelraro.auth.webview

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import ru.pelraro.auth.AuthMessageCallback
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.Message

/**
 * Sign-in with VK ID. While the sign-in activity lives, it listens to the VK auth flows: a finished
 * VK sign-in goes to the activity as an AUTHENTICATE message of type VK_CONNECT, with the VK token
 * and user id in the extra bundle, and a cancelled one as AUTH_CANCELLED.
 */
@Parcelize
class VKConnectSignInDelegate : LifecycleDelegate, VkClientAuthCallback {

    @IgnoredOnParcel
    private var callback: AuthMessageCallback? = null

    override fun onCreate(activity: FragmentActivity, callback: AuthMessageCallback) {
        this.callback = callback
        VkClientAuthLib.addAuthCallback(this)
    }

    override fun onResume(activity: FragmentActivity, callback: AuthMessageCallback) {
        // The activity may have been recreated since onCreate; messages go to the current one.
        this.callback = callback
    }

    override fun onNewIntent(intent: Intent) {
        // VK ID reports through its auth callbacks, not through the activity's intents.
    }

    override fun onStop() {
        // The callback stays registered while stopped: VK ID finishes its flow in its own screens.
    }

    override fun onDestroy() {
        VkClientAuthLib.removeAuthCallback(this)
        callback = null
    }

    override fun onAuth(authResult: AuthResult) {
        val extra = Bundle().apply {
            putString(EXTRA_VK_ACCESS_TOKEN, authResult.accessToken)
            putString(EXTRA_VK_SECRET, authResult.secret)
            putLong(EXTRA_VK_USER_ID, authResult.uid.value)
            putInt(EXTRA_VK_EXPIRES_IN, authResult.expiresIn)
        }
        val args = Bundle().apply {
            putString("mailru_accountType", Authenticator.Type.VK_CONNECT.toString())
            putBundle("extra_bundle", extra)
        }
        callback?.onMessageHandle(Message(Message.Id.AUTHENTICATE, args))
    }

    override fun onCancel() {
        callback?.onMessageHandle(Message(Message.Id.AUTH_CANCELLED))
    }

    companion object {
        const val EXTRA_VK_ACCESS_TOKEN = "vk_access_token"
        const val EXTRA_VK_SECRET = "vk_secret"
        const val EXTRA_VK_USER_ID = "vk_user_id"
        const val EXTRA_VK_EXPIRES_IN = "vk_expires_in"
    }
}
