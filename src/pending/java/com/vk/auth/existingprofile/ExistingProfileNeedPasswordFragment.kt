/*
 * Shows the existing-profile screen variant that asks for a password. It loads the avatar and
 * name, puts the full name into the login button text, and pushes every password edit into the
 * presenter through a text watcher. initAdditionalViews wires the views and registers two keyboard
 * observers and the watcher, and detachAdditionalViews removes the same three, so the two calls go
 * in pairs. While the keyboard is open, the scroll container moves to the login button's bottom
 * and the button margin shrinks from 16 to 12 dp. Error display swaps the field background and
 * shows or hides the error text.
 */
package com.vk.auth.existingprofile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.KeyboardController
import com.vk.auth.utils.OpenKeyboardObserver
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setMarginBottom
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.core.util.Screen
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.auth.common.R as VkAuthR

internal class ExistingProfileNeedPasswordFragment : BaseExistingProfileFragment() {

    override var contentLayoutId: Int =
        VkAuthR.layout.vk_auth_existing_profile_login_need_password_fragment
    override var askPassword: Boolean = true

    private lateinit var passwordView: EditText
    private lateinit var errorView: TextView

    private lateinit var scrollingKeyboardObserver: OpenKeyboardObserver
    /**
     * Kept as a field so that the same instance can be removed in detachAdditionalViews. The
     * bottom margin is 12 dp while the keyboard is open and 16 dp once it closes.
     */
    private val loginButtonKeyboardObserver = object : KeyboardController.Observer {
        override fun onKeyboardOpened(keyboardHeightPx: Int) {
            loginButton.setMarginBottom(Screen.dp(12))
        }

        override fun onKeyboardClosed() {
            loginButton.setMarginBottom(Screen.dp(16))
        }
    }

    /**
     * Must run only after initAdditionalViews, because scrollingKeyboardObserver and passwordView
     * are lateinit. Removing the watcher stops later text changes from reaching the presenter.
     */
    override fun detachAdditionalViews() {
        KeyboardController.removeObserver(scrollingKeyboardObserver)
        KeyboardController.removeObserver(loginButtonKeyboardObserver)
        passwordView.removeTextChangedListener(passwordTextWatcher)
    }

    override fun initAdditionalViews(view: View, savedInstanceState: Bundle?) {
        scrollingContainer =
            view.findViewById<NestedScrollView>(VkAuthR.id.base_auth_scrollable_content_container)

        view.findViewById<VkAuthPasswordView>(VkAuthR.id.password_container)
        view.findViewById<View>(VkAuthR.id.existing_fragment_forget_password)
            .setOnClickListenerWithLock { presenter.onForgetPasswordClick() }

        passwordView = view.findViewById(VkAuthR.id.vk_password)
        // Every edit reaches presenter.password, whose setter hides the error and recomputes the
        // login button lock.
        passwordView.addTextChangedListener(passwordTextWatcher)

        errorView = view.findViewById(VkAuthR.id.auth_existing_profile_error)
        // Keep the login button visible while the keyboard is open
        scrollingKeyboardObserver = OpenKeyboardObserver(scrollingContainer) {
            // Uses the button's bottom edge as the vertical scroll offset, with x held at 0, so
            // the button stays in view above the keyboard.
            scrollingContainer?.scrollTo(0, loginButton.bottom)
        }
        KeyboardController.addObserver(scrollingKeyboardObserver)
        KeyboardController.addObserver(loginButtonKeyboardObserver)
        // Posted to the view's message queue so the keyboard request runs later, not in the middle
        // of view setup.
        view.post { showPasswordKeyboard() }
    }

    override fun fillFromProfileInfo() {
        val param = VkAuthViewUtils.createAvatarImageParams(context = requireContext())
        avatarController.load(data.authProfileInfo.avatar, param)
        nameView.text = data.authProfileInfo.fullName
        loginButton.text = getString(
            VkAuthR.string.vk_auth_log_in_as,
            data.authProfileInfo.fullName
        )
    }

    /**
     * Only the password field is toggled here.
     */
    override fun setUiLocked(locked: Boolean) {
        passwordView.isEnabled = !locked
    }

    override fun hideIncorrectLoginError() {
        passwordView.setBackgroundResource(VkAuthR.drawable.vk_auth_bg_edittext_stated)
        errorView.setGone()
    }

    override fun showIncorrectLoginError(message: String) {
        passwordView.setBackgroundResource(VkAuthR.drawable.vk_auth_bg_edittext_error)
        errorView.setVisible()
        errorView.text = message
    }

    /**
     * login is not used because this layout has no login field. A non-null password is written and
     * the cursor moved to its end: "abc" puts the cursor at 3. Null clears the field. setText also
     * fires the watcher, so the presenter's password setter runs again.
     */
    override fun fillLoginAndPassword(login: String, password: String?) {
        if (password == null) passwordView.setText("") else {
            passwordView.setText(password)
            passwordView.setSelection(password.length)
        }
    }

    private fun showPasswordKeyboard() {
        AuthUtils.showKeyboard(passwordView)
    }

    override fun getEventScreen(): SchemeStatSak.EventScreen =
        SchemeStatSak.EventScreen.REGISTRATION_EXISTENT_ACCOUNT

    /**
     * Only afterTextChanged does any work. The other two callbacks are empty because the interface
     * requires them.
     */
    private val passwordTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            presenter.password = s.toString()
        }
    }
}
