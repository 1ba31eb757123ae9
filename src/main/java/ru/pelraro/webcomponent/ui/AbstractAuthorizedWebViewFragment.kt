/*
 * Builds a fragment that inflates a layout, finds a WebView in it, wraps that WebView, and passes
 * the wrapper to a presenter that a subclass creates. The fragment forwards its lifecycle events
 * to the presenter. It also serves as the presenter's View, showing toasts, starting intents and
 * offering a WebView update dialog when the presenter asks. Subclasses supply createPresenter,
 * createWebViewWrapper and initView, and may override the layout and WebView ids. The presenter
 * must be assigned in onCreateView before any later callback uses it.
 */
package ru.pelraro.webcomponent.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator
import ru.pelraro.webcomponent.R
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

abstract class AbstractAuthorizedWebViewFragment<P : AuthorizedWebViewPresenter, W : WebViewWrapper> : Fragment(), AuthorizedWebViewPresenter.View {

    /**
     * Null until onCreateView runs, and still null if the layout has no view with getWebViewId();
     * the wrapper then receives null.
     */
    open var webView: WebView? = null
    /**
     * Assigned on both paths of onCreateView, because onStart, onStop, onSaveInstanceState and
     * onDestroyView all read it.
     */
    open lateinit var presenter: P
    private lateinit var rootView: View

    override fun setTitle(title: String) {
    }

    override fun showErrorToast() {
        context?.let {
            Toast.makeText(it.applicationContext, getErrorMessage(), Toast.LENGTH_LONG).show()
        }
    }

    open fun getErrorMessage(): String? {
        return context?.getString(R.string.g)
    }

    override fun close() {
        presenter.onDestroy()
    }

    override fun startIntent(intent: Intent) {
        requireActivity().startActivity(intent)
    }

    override fun showWebViewUpdateDialog() {
        // activity?.apply skips the dialog when the fragment is not attached to an activity.
        activity?.apply {
            Locator.from(this).locate(WebViewUpdateDialogCreator::class.java).showDialog(this@AbstractAuthorizedWebViewFragment)
        }
    }

    open fun onHomePressed() {
    }

    abstract fun createPresenter(context: Context, webViewWrapper: W): P

    @LayoutRes
    open fun getLayoutId(): Int {
        return R.layout.a
    }

    @IdRes
    open fun getWebViewId(): Int {
        return R.id.a
    }

    abstract fun initView(view: View)

    abstract fun createWebViewWrapper(webView: WebView?): W

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return try {
            rootView = inflater.inflate(getLayoutId(), container, false)
            webView = rootView.findViewById(getWebViewId())
            presenter = createPresenter(requireContext(), createWebViewWrapper(webView))
            // The presenter is set up before the subclass's initView runs. On first creation,
            // restoreState receives a null bundle.
            presenter.onCreate()
            presenter.restoreState(savedInstanceState)
            presenter.onViewCreated()
            initView(rootView)
            rootView
        } catch (e: RuntimeException) {
            // WebView could not be created: offer a WebView update and fall back to an empty view
            showWebViewUpdateDialog()
            // A presenter is still created here so that later lifecycle callbacks find the
            // lateinit property set.
            presenter = createPresenter(requireContext(), createWebViewWrapper(webView))
            View(requireContext())
        }
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar Up button is consumed here; every other item goes to the default
        // handling.
        if (item.itemId == android.R.id.home) {
            onHomePressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The presenter writes its state before the superclass saves the bundle.
        presenter.onSaveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }
}
