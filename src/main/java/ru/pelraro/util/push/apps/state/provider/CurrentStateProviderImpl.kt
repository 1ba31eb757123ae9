package ru.pelraro.util.push.apps.state.provider

import android.content.Context

import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.util.push.apps.AppAdapterPusherApplicationConverterImpl
import ru.pelraro.util.push.apps.PusherApplication
import ru.pelraro.util.push.apps.state.State

/**
 * The state as it is now: every registered portal app that the push server serves and that
 * sends notifications, with its enabled tags, split by whether its notifications reach the user.
 */
class CurrentStateProviderImpl(private val context: Context) {

    fun getCurrentState(): State {
        val settings = Portal.Notifications.getSettings()
        val converter = AppAdapterPusherApplicationConverterImpl(context)
        val enabled = ArrayList<PusherApplication>()
        val disabled = ArrayList<PusherApplication>()
        for (appId in PortalKit.getInstance().getApps().keys) {
            if (!settings.isSupported(appId)) {
                continue
            }
            val type = converter.convertFromAppId(appId) ?: continue
            val application = PusherApplication(type, settings.getEnabledTags(appId))
            if (settings.isNotificationsEnabled(appId)) {
                enabled.add(application)
            } else {
                disabled.add(application)
            }
        }
        return State(enabled, disabled)
    }
}
