package ru.pelraro.util.push.apps

import android.content.Context

import com.my.mail.R

import ru.pelraro.util.push.AppAdapterPusherApplicationConverter
import ru.pelraro.util.push.PusherApplicationType

/**
 * Finds the push server application by the portal app's id. The mail app itself is not one: its
 * pushes are the mail's own.
 */
class AppAdapterPusherApplicationConverterImpl(private val context: Context) : AppAdapterPusherApplicationConverter {

    override fun convertFromAppId(appId: String): PusherApplicationType? {
        if (appId == context.getString(R.string.mail_app_adapter_id)) {
            return null
        }
        return PusherApplicationType.fromAppId(appId)
    }
}
