/*
 * Shows a sign-in page in a WebView and turns the redirect to a fixed callback path into an
 * EsiaAuthResult. newInstance stores the start URL in the arguments, onCreate takes the callback
 * from CallbackHolder, and onCreateView loads the URL. The WebViewClient checks each navigation,
 * and when the callback path arrives with a query it reads error, code and state, reports to
 * analytics and passes the result to the callback. The callback is released and the holder cleared
 * when the fragment is destroyed for good, but they are kept across configuration changes.
 */
package ru.pelraro.credentialsexchanger.presentation.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "EsiaAuthFragment", logLevel = Level.D)
class EsiaAuthFragment: Fragment() {

    companion object{
        @JvmStatic
        private val log = Log.getLog(EsiaAuthFragment::class.java)

        /**
         * Puts the start URL under REDIRECT_URL, which onCreateView reads with !!, so a fragment
         * created without this factory throws there.
         */
        fun newInstance(redirectUrl: String): EsiaAuthFragment {
            return EsiaAuthFragment().apply {
                arguments = bundleOf(
                        "REDIRECT_URL" to redirectUrl
                )
            }
        }
    }

    private var callback: EsiaAuthFragmentCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is read once per creation, so CallbackHolder.esiaAuthCallback must be set
        // before the fragment is created; if it is null here, results and cancels are reported to
        // no one.
        callback = CallbackHolder.esiaAuthCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.c, container, false)
        val redirectUrl = arguments?.getString("REDIRECT_URL")
        val webView = view.findViewById<WebView>(R.id.z)
        val progress = view.findViewById<ProgressBar>(R.id.q)
        prepareWebView(webView, progress)
        webView.loadUrl(redirectUrl!!)
        // While the WebView has history and a callback is set, this button steps back one page;
        // otherwise it records a cancel and leaves the fragment.
        view.findViewById<ImageView>(R.id.a).setOnClickListener(View.OnClickListener { v: View? ->
            if (webView.canGoBack() && callback != null) {
                webView.goBack()
            }else {
                AnalyticsHolder.analytics?.esiaAuthCanceled()
                exit()
            }
        })
        return view
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun prepareWebView(webView: WebView, progress: ProgressBar) {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                log.d("onPageFinished url = $url")
                progress.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                log.d("onPageStarted url = $url")
                progress.visibility = View.VISIBLE
            }

            // Intercepts the OAuth callback redirect and reports its result
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                log.d("shouldOverrideUrlLoading url = ${request?.url} ")
                val analytics = AnalyticsHolder.analytics
                val path = request?.url?.path
                val query = request?.url?.query
                // Only a navigation to this exact path with a query is taken over. For example,
                // "…/mobile/callback?code=abc&state=xyz" yields Success("abc", "xyz"), while a
                // different path or no query returns false and the page loads normally.
                if (TextUtils.equals(path, "/api/v1/oauth2/esia/mobile/callback") && query != null) {
                    val error = request!!.url.getQueryParameter("error")
                    val code = request.url.getQueryParameter("code")
                    val state = request.url.getQueryParameter("state")
                    val errorDescription = request.url.getQueryParameter("error_description")
                    // An error parameter takes precedence even if code and state are also present.
                    if (error != null) {
                        analytics?.esiaAuthFail(error)
                        callback?.onResult(EsiaAuthResult.Fail("Fail while esia webview auth. Error = $error. $errorDescription"))
                    } else if (code != null && state != null) {
                        analytics?.esiaAuthSuccess()
                        exit()
                        callback?.onResult(EsiaAuthResult.Success(code, state))
                    } else {
                        exit()
                        analytics?.esiaAuthFail("Esia code or state is null")
                        callback?.onResult(EsiaAuthResult.Fail("Esia webview auth failed. Code or state is null."))
                    }
                    // Returning true stops the WebView from loading the callback URL itself.
                    return true
                }
                return false
            }
        }
        webView.settings.javaScriptEnabled = true
    }

    private fun exit() {
        log.d("exit")
        // Leaves through the host activity's back handling rather than removing the fragment
        // directly.
        activity?.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // On rotation the fragment is recreated and reads the same callback from the holder again,
        // so the callback is released only when the fragment is destroyed for good.
        if (!requireActivity().isChangingConfigurations) {
            releaseCallback()
        }
    }

    private fun releaseCallback() {
        log.d("onDestroyCallback")
        // Clears the shared holder first, then notifies the callback and drops this fragment's
        // reference to it.
        CallbackHolder.clear()
        callback?.onDestroy()
        callback = null
    }

    interface EsiaAuthFragmentCallback {
        fun onResult(result: EsiaAuthResult)
        fun onDestroy()
    }

}
