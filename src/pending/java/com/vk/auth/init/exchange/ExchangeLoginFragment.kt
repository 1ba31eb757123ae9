/*
 * Login screen that offers to continue as one of the saved accounts, switch account, register or
 * edit the account list. View references are bound in onViewCreated, and click listeners forward
 * to ExchangeLoginPresenter. A settings mode puts the carousel into its configuring state and
 * fades the surrounding controls. Subclasses can extend the open hooks for settings and selection.
 */
package com.vk.auth.init.exchange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.vk.auth.common.R
import com.vk.auth.init.carousel.BaseProfileCarouselFragment
import com.vk.auth.terms.TermsControllerNew
import com.vk.auth.ui.carousel.UserItem
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setInvisible
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.stat.sak.scheme.SchemeStatSak

internal open class ExchangeLoginFragment :
    BaseProfileCarouselFragment<ExchangeLoginPresenter>(),
    ExchangeLoginView {

    private lateinit var useAnotherAccountButton: View
    /**
     * Nullable so that a layout without a register view is tolerated, and every use goes through a
     * safe call.
     */
    private var registerButton: View? = null
    private lateinit var disabledSettingsButtons: Group
    private lateinit var settingsButton: View
    private lateinit var settingsDoneButton: View
    private lateinit var legalNotesView: TextView
    private lateinit var termsController: TermsControllerNew

    override val eventScreen: SchemeStatSak.EventScreen
        get() = SchemeStatSak.EventScreen.START_PROCEED_AS

    override fun createPresenter(savedInstanceState: Bundle?): ExchangeLoginPresenter {
        return ExchangeLoginPresenter(savedInstanceState)
    }

    override fun attachView() {
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vk_auth_exchange_login_fragment, container, false)
    }

    override fun onDestroyView() {
        termsController.onDestroyView()
        super.onDestroyView()
    }

    protected open fun onSettingsDone() {
        startSettingsTransition()
        userCarousel.setConfiguring(false)
        disabledSettingsButtons.setVisible()
        settingsDoneButton.setGone()
    }

    protected open fun onSettingsOpen() {
        startSettingsTransition()
        userCarousel.setConfiguring(true)
        // Invisible rather than gone, so the hidden buttons keep their layout space while the done
        // button is shown.
        disabledSettingsButtons.setInvisible()
        settingsDoneButton.setVisible()
    }

    protected open fun onUserSelected(users: List<UserItem>, index: Int) {
        updateContinueButton(users, index)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        useAnotherAccountButton = view.findViewById(R.id.use_another_account)
        useAnotherAccountButton.setOnClickListenerWithLock {
            presenter.onUseAnotherAccountCLick()
        }

        registerButton = view.findViewById(R.id.register)
        registerButton?.setOnClickListenerWithLock {
            presenter.onSignUpClick()
        }

        settingsButton = view.findViewById(R.id.settings)
        settingsButton.setOnClickListener { onSettingsOpen() }

        settingsDoneButton = view.findViewById(R.id.settings_done)
        settingsDoneButton.setOnClickListener { onSettingsDone() }

        disabledSettingsButtons = view.findViewById(R.id.disabled_settings_buttons)

        legalNotesView = view.findViewById(R.id.exchange_login_legal_notes)
        // The notify text is read from the continue button once, when the view is created, and
        // later label changes made by updateContinueButton do not reach the controller.
        termsController = TermsControllerNew(
            presenter = presenter,
            legalNotes = legalNotesView,
            authNotifyText = continueButton?.text?.toString().orEmpty()
        )

        // The logo is optional in the layout, and the safe call skips the listener when it is
        // missing.
        view.findViewById<View>(R.id.logo)?.setOnClickListenerWithLock {
            presenter.onLogoClick()
        }
    }

    override fun updateContinueButton(users: List<UserItem>, index: Int) {
        continueButton?.setText(
            if (users.size > 1) {
                getString(R.string.vk_auth_account_continue_as, users[index].name)
            } else {
                getString(R.string.vk_auth_account_continue)
            }
        )
    }

    override fun setUiLocked(isLocked: Boolean) {
        super.setUiLocked(isLocked)
        // True while the UI is not locked, so these three buttons are enabled only when unlocked.
        val isUiLocked = !isLocked
        useAnotherAccountButton.isEnabled = isUiLocked
        registerButton?.isEnabled = isUiLocked
        settingsButton.isEnabled = isUiLocked
    }

    private fun startSettingsTransition() {
        // Fades the controls that change in settings mode, leaving out the carousel and its
        // children so they are not faded along with them.
        val transition = TransitionSet()
            .addTransition(Fade())
            .excludeTarget(userCarousel, true)
            .excludeChildren(userCarousel, true)
        // The fragment's root view must be a ViewGroup, or the cast throws.
        TransitionManager.beginDelayedTransition(view as ViewGroup, transition)
    }
}
