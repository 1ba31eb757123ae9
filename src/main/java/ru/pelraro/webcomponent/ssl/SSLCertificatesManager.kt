package ru.pelraro.webcomponent.ssl

import android.app.Activity
import android.content.Context
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.log.Log

/**
 * Follows the installation of the service's root certificates into the device's store, which the
 * system runs as a screen of its own: the answer of that screen is kept, so the app knows whether
 * the web views can trust the service's hosts.
 */
class SSLCertificatesManager(context: Context) {

    private val preferences = context.applicationContext
        .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
        if (requestCode != RequestCode.INSTALL_SSL_CERTIFICATES.id()) {
            return
        }
        val installed = resultCode == Activity.RESULT_OK
        LOG.i("Certificates installation from ${activity.javaClass.simpleName}: installed=$installed")
        preferences.edit().putBoolean(KEY_INSTALLED, installed).apply()
    }

    private companion object {
        val LOG: Log = Log.getLog(SSLCertificatesManager::class.java)
        const val PREFERENCES_NAME = "ssl_certificates"
        const val KEY_INSTALLED = "certificates_installed"
    }
}
