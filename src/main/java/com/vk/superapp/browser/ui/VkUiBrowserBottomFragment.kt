/*
 * Shows a mini app inside a bottom-sheet dialog. Builder packs the app and URL parts into the
 * arguments bundle. createChildFragment later reads them back, tags both URLs with a popup
 * window-type query parameter and asks superappUiRouter for the inner fragment. While the view
 * exists, a VkUiClosedEvent on vkUiRxBus dismisses the sheet, and each dismissal is passed on to
 * the optional listener that Builder set.
 */
package com.vk.superapp.browser.ui

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappBrowserFeatures
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.utils.VkUiClosedEvent
import com.vk.superapp.browser.utils.vkUiRxBus
import com.vk.superapp.ui.VkBottomSheetContainerDialogFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

open class VkUiBrowserBottomFragment : VkBottomSheetContainerDialogFragment() {

    /**
     * Built at most once, on the first getChildFragment call, so the arguments bundle must already
     * be set by then.
     */
    protected val fragment: Lazy<Fragment> = lazy { createChildFragment() }
    protected val disposibles = CompositeDisposable()
    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun createChildFragment(): Fragment {
        // An instance made without Builder has no arguments and fails here with an explanatory
        // message.
        val args = arguments ?: error("Arguments is null! You must create the instance of this class with ${javaClass.simpleName}.Builder()")
        // The app is required, so a missing or wrongly typed entry throws here.
        val app = (args.getParcelable<Parcelable>(ARGS_APP) as? WebApiApplication)!!
        val viewUrl = args.getString(ARGS_VIEW_URL)
        val linkParams = args.getString(ARGS_LINK_PARAMS)
        val ref = args.getString(ARGS_REF)
        val sourceUrl = args.getString(ARGS_SOURCE_URL)

        app.webViewUrl = appendPopupWindowType(app.webViewUrl.toString())
        val fullUrl = appendPopupWindowType("$viewUrl$linkParams")
        val fragment = superappUiRouter.createVkUiFragment(
            app = app,
            viewUrl = fullUrl,
            refferer = ref,
            sourceUrl = sourceUrl,
            isBridgeEnabled = true
        )

        if (fragment == null) {
            dismiss()
        }

        return fragment!!
    }

    override fun getChildFragment(): Fragment {
        return fragment.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (superappBrowserFeatures?.miniAppsNavigationRedesignFeature?.isFeatureAvailable() == true) {
            setStyle(DialogFragment.STYLE_NORMAL, com.vk.superapp.ui.R.style.VkBottomSheetTransparentTheme)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)?.apply {
            // The subscription is made for each view and cleared in onDestroyView, so a recreated
            // view does not stack duplicate subscriptions.
            disposibles.add(vkUiRxBus.events.filter { it is VkUiClosedEvent }.subscribe { dismiss() })
        }

    override fun onDestroyView() {
        super.onDestroyView()
        disposibles.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is kept only on this instance and not in the arguments, so it is null after
        // the system recreates the fragment.
        dismissListener?.onDismiss(requireDialog())
    }

    private fun appendPopupWindowType(url: String): String =
        runCatching {
            Uri.parse(url)
                .buildUpon()
                .appendQueryParameter(QUERY_WINDOW_TYPE_KEY, QUERY_WINDOW_POPUP_VALUE)
                .build().toString()
        }.getOrDefault(url)

    /**
     * Defaults are ref 'menu' and empty linkParams, with viewUrl and sourceUrl null.
     */
    class Builder(
        app: WebApiApplication,
        viewUrl: String? = null,
        ref: String = "menu",
        linkParams: String = "",
        sourceUrl: String? = null
    ) {

        private var dismissListener: DialogInterface.OnDismissListener? = null
        private val args = Bundle().apply {
            putParcelable(ARGS_APP, app)
            putString(ARGS_VIEW_URL, viewUrl)
            putString(ARGS_REF, ref)
            putString(ARGS_LINK_PARAMS, linkParams)
            putString(ARGS_SOURCE_URL, sourceUrl)
        }

        fun onDismissListener(listener: DialogInterface.OnDismissListener): Builder {
            dismissListener = listener
            return this
        }

        fun build(): VkUiBrowserBottomFragment = VkUiBrowserBottomFragment().apply {
            arguments = args
            dismissListener = this@Builder.dismissListener
        }
    }

    /**
     * These are the bundle keys shared by Builder and createChildFragment, plus the query
     * parameter name and value added to each URL.
     */
    private companion object {
        const val ARGS_APP = "args_app"

        const val ARGS_VIEW_URL = "args_view_url"
        const val ARGS_REF = "args_ref"
        const val ARGS_LINK_PARAMS = "args_link_params"
        const val ARGS_SOURCE_URL = "args_source_url"
        const val QUERY_WINDOW_TYPE_KEY = "ui_window_type"
        const val QUERY_WINDOW_POPUP_VALUE = "popup"
    }
}
