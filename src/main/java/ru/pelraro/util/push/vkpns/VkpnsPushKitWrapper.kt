package ru.pelraro.util.push.vkpns

import android.content.Context
import ru.pelraro.util.push.AvailabilityCheckResult
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable
import ru.pelraro.util.push.PushKitWrapper

/**
 * VK's push service as the transport sees it: the service hands its token over through
 * [onNewTokenFromSdk]; until it has, the service counts as not available.
 */
class VkpnsPushKitWrapper(private val context: Context) : PushKitWrapper {

    @Volatile
    private var token: String? = null

    fun onNewTokenFromSdk(token: String) {
        this.token = token
    }

    override fun checkForAvailability(): AvailabilityCheckResult =
        if (token != null) Available else AvailabilityCheckResultNotAvailable()

    override fun getToken(): String? = token

    override fun deleteToken() {
        token = null
    }

    private object Available : AvailabilityCheckResult {
        override fun isAvailable() = true

        override fun isUserRecoverable() = false

        override fun showUserRecoveryNotification(context: Context) {
            throw UnsupportedOperationException("VK push service is available")
        }
    }
}
