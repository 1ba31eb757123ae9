/*
 * Hosts the VK Pay web app in a browser fragment and links its JavaScript bridge to a
 * VkPayPresenter. Builder fills the argument Bundle, turning a "vkpay" URL into the configured pay
 * endpoint and choosing an app id. The for-result flag is read from those arguments in onAttach
 * and later decides how finish closes the screen. Pages outside the pay host are opened through
 * the links bridge instead of loading in place. The callback and JS provider are created on first
 * use, and the provider reads the base presenter at that moment.
 */
package com.vk.superapp.browser.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import com.vk.core.util.lazyUnsafe
import com.vk.permission.PermissionHelper
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.bridges.VkJsInterfaceProvider
import com.vk.superapp.browser.internal.bridges.js.JavascriptInterface
import com.vk.superapp.browser.internal.bridges.js.JsVkPayBridge
import com.vk.superapp.browser.internal.delegates.VkUiVkPayView
import com.vk.superapp.browser.internal.delegates.presenters.VkPayPresenter
import com.vk.superapp.browser.internal.delegates.presenters.VkUiDataProvider
import com.vk.superapp.browser.internal.utils.VkUiAppIds
import com.vk.superapp.browser.utils.VkBrowserUtils
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.WebLogger
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

/**
 * Экран расчетов
 */
open class VKPaySuperAppFragment : VkBrowserFragment(), VkUiVkPayView {
    /**
     * Set once in onAttach from the arguments. It decides whether finish ends the activity or acts
     * like a back press.
     */
    private var forResult = false

    /**
     * The browser is reached through a lambda, so the delegate does not capture it when it is
     * constructed.
     */
    private val contactsDelegate by lazy {
        VkUIContactsDelegate { browserView.browser }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If there are no arguments or the key is absent, the flag is false.
        forResult = arguments?.getBoolean(KEY_FOR_RESULT, false) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses can override requestOrientation to change or skip the portrait lock.
        requestOrientation()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    protected open fun requestOrientation() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun finishWithResult(resultCode: Int, data: Intent?) {
        // A null Intent uses the overload without data, so only the result code is set.
        when (data) {
            null -> setResult(resultCode)
            else -> setResult(resultCode, data)
        }
        // The result is set first, then finish is run through ThreadUtils.runUiThread so the
        // activity is touched on the UI thread.
        ThreadUtils.runUiThread {
            finish()
        }
    }

    fun setResult(resultCode: Int) {
        activity?.setResult(resultCode)
    }

    fun setResult(resultCode: Int, data: Intent) {
        activity?.setResult(resultCode, data)
    }

    open fun finish() {
        if (forResult) {
            activity?.finish()
        } else {
            activity?.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // After the first data load, every resume sends UPDATE_INFO with an empty JSON object so
        // the page can refresh itself.
        if (dataWasLoaded) {
            browserView.browser.sendDataEvent(JsApiEvent.UPDATE_INFO, JSONObject())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 21, an OK result with an Intent asks for contacts permission before the
        // picked contact is read. Any other outcome for code 21 reports "Cancelled" to the page.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK && data != null) {
            PermissionHelper.checkAndRequestPermissionsWithCallback(
                activity,
                PermissionHelper.getContactsPermissions(),
                R.string.vk_permissions_contacts_vkpay,
                R.string.vk_permissions_contacts_vkpay_settings,
                {
                    // Throws if the returned Intent carries no data URI.
                    contactsDelegate.handleContactsData(requireActivity(), data.data!!)
                }
            )
        } else if (requestCode == 21) {
            contactsDelegate.sendContactReceivedError("Cancelled")
        }
    }

    /**
     * The token is ignored here.
     */
    override fun setPayToken(token: String) = Unit

    /**
     * The provider is built once, on first call, so the presenter must already exist by then.
     */
    override fun getJsProvider(): VkJsInterfaceProvider {
        return jsProvider.value
    }

    protected open fun provideJsInterfaceProvider(presenter: VkPayPresenter): VkJsInterfaceProvider {
        return JsInternalPaymentProvider(presenter)
    }

    protected override fun getCallback(): VKPayCallback {
        return callback.value
    }

    protected open class VKPayCallback(fragment: VKPaySuperAppFragment) : Callback(fragment) {
        /**
         * Returning false lets the pay page load in place, and returning true means the URL was
         * handed off. A host passes if it equals the pay host or ends with "." plus that host, so
         * a host that only shares trailing letters does not match. If the endpoint has no host,
         * every URL is handed off.
         */
        override fun onWebShouldOverrideUrlLoading(url: String): Boolean {
            val host = Uri.parse(url).host
            val payHost = Uri.parse(superappAuth.settings.vkPayEndpointV2).host

            return if (host != null && !payHost.isNullOrEmpty() &&
                (host.equals(payHost, ignoreCase = true) || host.endsWith(".$payHost", ignoreCase = true))
            ) {
                false
            } else {
                VkBrowserUtils.openLinkInAppOrBridge(fragment.requireContext(), superappLinksBridge, url)
                true
            }
        }
    }

    class Builder(url: String?) {
        private val args = Bundle()

        init {
            // An id of 0 falls back to VkUiAppIds.vkPayId.
            val appId = VkUiAppIds.APP_ID_VK_PAY.id
            val resultUrl = resolveUrl(url)

            if (appId != 0L) {
                args.apply {
                    putString("key_url", resultUrl)
                    putLong("key_application_id", appId)
                }
            } else {
                args.apply {
                    putString("key_url", resultUrl)
                    putLong("key_application_id", VkUiAppIds.vkPayId.id)
                }
            }
        }

        /**
         * For example, "vkpay/pay?aid=7" becomes the endpoint followed by "/pay?aid=7", and only
         * the first "vkpay" is replaced. A null or empty URL gives the bare endpoint, and any
         * other URL passes through unchanged.
         */
        private fun resolveUrl(url: String?): String {
            val vkPayEndpoint = superappAuth.settings.vkPayEndpointV2
            return when {
                url.isNullOrEmpty() -> vkPayEndpoint
                url.startsWith("vkpay") -> Uri.parse(
                    url.replaceFirst(
                        "vkpay",
                        vkPayEndpoint
                    )
                ).buildUpon().toString()
                else -> url
            }
        }

        /**
         * This sets the flag that onAttach reads.
         */
        fun forResult(): Builder = apply {
            args.putBoolean(KEY_FOR_RESULT, true)
        }

        fun build(): VKPaySuperAppFragment = VKPaySuperAppFragment().apply {
            arguments = args
        }

        /**
         * Returns the builder's own Bundle, so calling forResult afterwards still changes it.
         */
        fun buildArgs(): Bundle = args
    }

    class JsInternalPaymentProvider(private val presenter: VkPayPresenter) : VkJsInterfaceProvider {
        override fun get(): JavascriptInterface {
            return JavascriptInterface(
                "AndroidBridge",
                JsVkPayBridge(presenter)
            )
        }
    }

    companion object {
        private const val KEY_FOR_RESULT = "for_result"

        /**
         * For example, appId "7", action "pay" and params {"sum":10} give
         * "vkpay/pay?aid=7&sum=10".
         */
        fun builder(appId: String, action: String, params: JSONObject?): Builder {
            val url = "vkpay/$action?aid=$appId${processParamsFromJson(params)}"

            return Builder(url)
        }

        // Turns the JSON fields into "&key=value" query parameters, URL-encoding the values
        private fun processParamsFromJson(jsonObject: JSONObject?): String {
            if (jsonObject == null) return ""
            return jsonObject.keys().asSequence()
                .mapNotNull { key ->
                    try {
                        // Each value is turned into a string, so nested objects become JSON text
                        // before encoding. Spaces are sent as %20 rather than "+".
                        val value = jsonObject.get(key).toString()
                        "$key=${URLEncoder.encode(value, "utf-8").replace("+", "%20")}"
                    } catch (e: JSONException) {
                        // A key whose value cannot be read is logged and left out of the query.
                        WebLogger.e(e)
                        null
                    }
                }
                .joinToString(separator = "&", prefix = "&")
        }
    }

    /**
     * The denial callback does nothing, so only grantCallback reacts to the outcome.
     */
    override fun requestContactsPermission(grantCallback: (() -> Unit)?) {
        PermissionHelper.checkAndRequestPermissionsWithCallback(
            activity,
            PermissionHelper.getContactsPermissions(),
            R.string.vk_permissions_contacts_vkpay,
            R.string.vk_permissions_contacts_vkpay_settings,
            grantCallback,
            {
            }
        )
    }

    override fun openContacts() {
        contactsDelegate.openContacts(this)
    }

    protected override fun providePresenter(dataProvider: VkUiDataProvider): VkPayPresenter {
        return VkPayPresenter(this, dataProvider)
    }

    /**
     * The callback is created on first access and reused after that.
     */
    private val callback: Lazy<VKPayCallback> =
        lazy { VKPayCallback(this) }
    private val jsProvider: Lazy<VkJsInterfaceProvider> =
        lazyUnsafe { provideJsInterfaceProvider(presenter as VkPayPresenter) }
}
