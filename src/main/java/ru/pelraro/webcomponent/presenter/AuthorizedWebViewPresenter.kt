package ru.pelraro.webcomponent.presenter

import android.content.Intent
import android.os.Bundle

/**
 * Presenter of a web page shown with the user's authorization; the fragment forwards its
 * lifecycle here.
 */
interface AuthorizedWebViewPresenter {
    fun onCreate()

    fun restoreState(savedState: Bundle?)

    fun onViewCreated()

    fun onStart()

    fun onStop()

    fun onSaveState(outState: Bundle)

    fun onDestroy()

    interface View {
        fun setTitle(title: String)

        fun showErrorToast()

        fun close()

        fun startIntent(intent: Intent)

        fun showWebViewUpdateDialog()

        fun onAuthFailed()
    }
}
