/*
 * Connects the shared push transport to the VKPNS channel. One VkpnsPushKitWrapper is built from
 * the context and handed to the base class through getPushKitWrapper, and the transport reports
 * its type as PushType.VKPNS. New tokens reach that wrapper first and only then the base handling.
 */
package ru.pelraro.util.push.vkpns

import android.content.Context

import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.AvailabilityChecker
import ru.pelraro.util.push.PushKitWrapper
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.PushType
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier
import ru.pelraro.util.push.token.PushTokenManager

@LogConfig(logTag = "VkpnsPushTransport", logLevel = Level.D)
class VkpnsPushTransport(
    context: Context,
    pushTokenRefreshedNotifier: PushTokenRefreshedNotifier,
    pushMessageReceivedNotifier: PushMessageReceivedNotifier,
    pushTokenManager: PushTokenManager,
    availabilityChecker: AvailabilityChecker
) : PushMessagesTransport(
    context,
    pushTokenRefreshedNotifier,
    pushMessageReceivedNotifier,
    pushTokenManager,
    availabilityChecker
) {

    /**
     * Created once per transport, so getPushKitWrapper returns this same instance on every call.
     */
    private val vkpnsPushKitWrapper = VkpnsPushKitWrapper(context)

    override fun getPushKitWrapper(): PushKitWrapper = vkpnsPushKitWrapper

    override fun onNewToken(token: String) {
        // The wrapper is given the token before super.onNewToken runs, so it already holds the new
        // token during the base handling.
        vkpnsPushKitWrapper.onNewTokenFromSdk(token)
        super.onNewToken(token)
    }

    override fun onMessageReceived(data: Map<String?, String?>, from: String?) {

    }

    override fun getPushMessageType(): PushType = PushType.VKPNS
}
