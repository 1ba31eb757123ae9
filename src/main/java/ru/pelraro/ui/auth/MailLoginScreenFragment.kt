/*
 * Extends the shared login screen with mail app behaviour. It themes the inflated view and can add
 * a toolbar whose navigation leads back. On pause before login finishes, it saves the entered
 * login for session restore. Code auth availability is checked against config and reported back
 * through the listener callback. After login finishes, the located request arbiter is reset.
 */
package ru.pelraro.ui.auth

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AuthUtil
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.CodeAuthDelegate
import ru.pelraro.auth.LoginScreenFragment
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.restoreauth.LoginParams
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "MailLoginScreenFragment")
open class MailLoginScreenFragment : LoginScreenFragment(), CodeAuthDelegate.CodeAuthAvailabilityListener {

    /**
     * Emptied by clearViews, which onDestroyView calls so no views outlive the fragment's view.
     */
    private val viewCache = mutableMapOf<Int, View>()

    protected override fun performLogin() {
        // Starts the login trace before the base class runs the login.
        PerformanceMonitor.getInstance(context).loginAccountTrace.start()
        super.performLogin()
    }

    open fun clearViews() {
        viewCache.clear()
    }

    // Saves the entered login so that the session can be restored later
    protected open fun restoreSession(context: Context) {
        val hasAccounts = AuthUtil.hasAccounts(context)
        // Saving happens only when the build variant allows session restore and the service is a
        // mail domain; a null or empty login is skipped.
        if (BuildVariantHelper.isSessionRestoreAvailable() && this.mailServiceResources.isMailDomain) {
            val login = this.login

            if (login != null && login.isNotEmpty()) {
                SessionRestoreHelper(context).save(LoginParams(login, mailServiceResources, Authenticator.Type.DEFAULT, hasAccounts))
            }
        }
    }

    override fun getAppPackageName(): String = "com.my.mail"

    override fun checkCodeAuth() {
        // The check runs only when code auth is enabled in config; the answer arrives later
        // through onAuthCodeAvailable, since this fragment is the listener.
        if (ConfigurationRepository.getRepository(context).configuration.isCodeAuthEnabled) {
            CodeAuthDelegate(context).checkAuthCodeAvailability(login, this)
        }
    }

    override fun onAuthCodeAvailable() {
        log.d("onCodeAuthAvailable")
        // Shows code auth only if the base class currently allows it.
        if(this.canShowCodeAuth()) this.showCodeAuth()
    }

    override fun resolveAccountType(login: String, isAlreadyExistingAccount: Boolean): Authenticator.Type {
        val config = ConfigurationRepository.getRepository(context).configuration
        // Existing accounts are matched against existingAccountPattern and new ones against
        // newAccountPattern.
        return Authenticator.getAuthType(
            login,
            if (isAlreadyExistingAccount)
                config.existingAccountPattern
            else
                config.newAccountPattern
        )
    }

    override fun onLoginFinished() {
        super.onLoginFinished()
        activity?.applicationContext?.let {
            // Runs only while the fragment is attached to an activity.
            Locator.locate(it, RequestArbiter::class.java).reset()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater is cloned with the login theme, so the base layout is inflated with that
        // theme.
        val originalView = super.onCreateView(
            inflater.cloneInContext(ContextThemeWrapper(activity, R.style.MailRuLogin_Theme)),
            container, savedInstanceState
        )

        // The toolbar is inserted at index 0, placing it first in the root; the cast requires the
        // base view to be a ViewGroup.
        if (AuthenticatorConfig.getInstance().isFeatureAvailable) {
            val view = Toolbar(requireContext()).apply {
                title = getString(R.string.add_your_email)
                setBackgroundColor(Color.TRANSPARENT)
                setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.text_inverse))
                setNavigationOnClickListener(MailLoginScreenClickListener(this@MailLoginScreenFragment))
            }

            (originalView as ViewGroup).addView(view, 0)
        }

        return originalView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onPause() {
        super.onPause()
        // Saves the login for later restore only when the user leaves before login has finished.
        if (!isLoginFinished()) {
            context?.let { restoreSession(it) }
        }
    }

    companion object {
        private val log = Log.getLog(MailLoginScreenFragment::class.java)

        /**
         * The toolbar's navigation goes back.
         */
        @JvmStatic
        fun onNavigationClick(fragment: MailLoginScreenFragment, view: View) {
            // Delegates to the activity's back handling.
            fragment.requireActivity().onBackPressed()
        }
    }
}
