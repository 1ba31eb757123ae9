/*
 * Drives the retry button, info text, continue button and login-by-password button of a code
 * verification screen from one immutable ButtonContainerState. Each public method copies the
 * current state with some fields changed and passes it to applyState. applyState rewrites texts,
 * listeners and visibility, and rebuilds layout constraints only when the password button's
 * visibility or the error flag changed. It stores the new state last, so those comparisons see the
 * previous state.
 */
package com.vk.auth.verification.base.controllers

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.vk.auth.common.R
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.verification.base.CodeState
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.util.Screen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max

class ButtonsController(
    container: ConstraintLayout,
    private val restoreClickListener: View.OnClickListener,
    private val resendClickListener: (Boolean) -> View.OnClickListener,
    loginByPasswordClickListener: View.OnClickListener,
    private val login: String?
) {
    private val containerLayout: ConstraintLayout
    private val retryButton = container.findViewById<TextView>(R.id.retry_button)
    private val infoText = container.findViewById<TextView>(R.id.info_text)
    private val continueButton = container.findViewById<VkLoadingButton>(R.id.continue_btn)
    private val loginByPasswordButton = container.findViewById<View>(R.id.login_by_password)
    private val resources = container.resources

    /**
     * Last applied state. Every setter builds on it with copy, so fields a call does not name keep
     * their previous values.
     */
    private var buttonState = ButtonContainerState()

    /**
     * containerLayout is assigned before applyState reads it. The default state equals
     * buttonState, so no constraints are rebuilt here, and continue starts disabled with retry
     * hidden.
     */
    init {
        this.containerLayout = container
        applyState(buttonState)
        loginByPasswordButton.setOnClickListener(loginByPasswordClickListener)
    }

    fun updateButtonsByState(codeState: CodeState) {
        // Retry is visible only for NotReceive; every other state shows the info text instead.
        applyState(buttonState.copy(codeState = codeState, isRetryVisible = codeState is CodeState.NotReceive))
    }

    fun setLoginByPasswordVisible() {
        applyState(buttonState.copy(isLoginByPasswordVisible = true))
    }

    fun setErrorState(isInErrorState: Boolean) {
        applyState(buttonState.copy(isInErrorState = isInErrorState))
    }

    fun lockContinueButton() = applyState(buttonState.copy(isContinueEnable = false))

    fun unlockContinueButton() = applyState(buttonState.copy(isContinueEnable = true))

    private fun applyState(buttonState: ButtonContainerState) {
        continueButton.isEnabled = buttonState.isContinueEnable

        // A null code state, before the first updateButtonsByState, leaves the retry text, the
        // listener and the info text untouched.
        val currentCodeState = buttonState.codeState
        if (currentCodeState != null) {
            if (currentCodeState is CodeState.AppWait) {
                retryButton.setText(R.string.vk_auth_confirm_another_way)
                // With a non-empty login, the other way goes through restoreClickListener;
                // otherwise the resend listener is built with false.
                if (!TextUtils.isEmpty(login)) {
                    retryButton.setOnClickListener(restoreClickListener)
                } else {
                    retryButton.setOnClickListener(resendClickListener(false))
                }
            } else {
                // When prev() and next() of the state are equal, the button reads confirm again
                // and the resend listener gets true; otherwise it offers another way and gets
                // false.
                val noCall = currentCodeState?.prev() == currentCodeState?.next()
                retryButton.setText(if (noCall) R.string.vk_auth_confirm_again else R.string.vk_auth_confirm_another_way)
                retryButton.setOnClickListener(resendClickListener(noCall))
            }
            if (currentCodeState is CodeState.WithTime) {
                val initTime = currentCodeState.initTime
                val delay = currentCodeState.delay
                // The remaining time is clamped at zero and formatted in UTC, so the zone adds no
                // hours. A deadline 75,000 ms after now gives 01:15, and a past deadline gives
                // 00:00.
                val time = max(0L, initTime + delay - System.currentTimeMillis())
                val text = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(time))
                // States that are not WithTime leave the info text as last set.
                infoText.text = if (currentCodeState is CodeState.SmsWait) {
                    resources.getString(R.string.vk_auth_sms_will_be_received_during, text)
                } else {
                    resources.getString(
                        R.string.vk_auth_confirm_in,
                        resources.getString(R.string.vk_auth_confirm_via_sms),
                        text
                    )
                }
            }
        }

        loginByPasswordButton.setVisibleOrGone(buttonState.isLoginByPasswordVisible)

        if (buttonState.isRetryVisible) {
            retryButton.setVisible()
            infoText.setGone()
        } else {
            retryButton.setGone()
            infoText.setVisible()
        }

        // Constraints are rebuilt only when one of these two flags differs from the stored state,
        // which is why buttonState is replaced only at the end.
        if (this.buttonState.isLoginByPasswordVisible != buttonState.isLoginByPasswordVisible || this.buttonState.isInErrorState != buttonState.isInErrorState) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(containerLayout)
            // Tops and bottoms are cleared first, so the connections below replace those of the
            // previous layout instead of adding to them.
            listOf(R.id.continue_btn, R.id.info_text, R.id.retry_button).forEach {
                constraintSet.clear(it, ConstraintSet.TOP)
                constraintSet.clear(it, ConstraintSet.BOTTOM)
            }
            val marginDp = Screen.dp(12)
            // With the password button shown, continue sits between the bottom barrier and that
            // button. Info and retry then hang below the error subtitle in error state, or below
            // the code container otherwise. Without it, continue follows the code container and
            // the other two sit above the password button.
            if (buttonState.isLoginByPasswordVisible) {
                constraintSet.apply {
                    connect(R.id.continue_btn, ConstraintSet.TOP, R.id.info_buttons_bottom_barrier, ConstraintSet.BOTTOM, marginDp)
                    connect(R.id.continue_btn, ConstraintSet.BOTTOM, R.id.login_by_password, ConstraintSet.TOP, marginDp)
                    connect(R.id.info_text, ConstraintSet.TOP, if (buttonState.isInErrorState) R.id.error_subtitle else R.id.code_container, ConstraintSet.BOTTOM, marginDp)
                    connect(R.id.retry_button, ConstraintSet.TOP, if (buttonState.isInErrorState) R.id.error_subtitle else R.id.code_container, ConstraintSet.BOTTOM, marginDp)
                }
            } else {
                constraintSet.apply {
                    connect(R.id.continue_btn, ConstraintSet.TOP, R.id.code_container, ConstraintSet.BOTTOM, marginDp)
                    connect(R.id.continue_btn, ConstraintSet.BOTTOM, R.id.info_buttons_top_barrier, ConstraintSet.TOP, marginDp)
                    connect(R.id.info_text, ConstraintSet.BOTTOM, R.id.login_by_password, ConstraintSet.TOP, marginDp)
                    connect(R.id.retry_button, ConstraintSet.BOTTOM, R.id.login_by_password, ConstraintSet.TOP, marginDp)
                }
            }
            constraintSet.applyTo(containerLayout)
        }

        this.buttonState = buttonState
    }

    private data class ButtonContainerState(
            val codeState: CodeState? = null,
            val isRetryVisible: Boolean = false,
            val isContinueEnable: Boolean = false,
            val isLoginByPasswordVisible: Boolean = false,
            val isInErrorState: Boolean = false
    )

    companion object

}
