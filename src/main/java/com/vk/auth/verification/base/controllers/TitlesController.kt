/*
 * Sets the title, the two subtitles and the code field hint of a verification screen for the
 * current CodeState. The title resource is fixed at construction from the presenter info and the
 * sign-up flag. updateTitlesByState takes the first matching branch. A branch that skips a view
 * leaves that view's previous text or visibility in place, and states without a branch change
 * nothing.
 */
package com.vk.auth.verification.base.controllers

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.vk.auth.common.R
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.CodeState
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.palette.VkThemeHelperBase

class TitlesController(view: View, private val phoneMask: String, presenterInfo: CheckPresenterInfo, isSignUp: Boolean) {

    private val titleView = view.findViewById<TextView>(R.id.title)
    private val firstSubtitle = view.findViewById<TextView>(R.id.first_subtitle)
    private val secondSubtitle = view.findViewById<TextView>(R.id.second_subtitle)
    private val codeEditText = view.findViewById<TextView>(R.id.code_edit_text)
    private val context = view.context
    private val resources = context.resources

    /**
     * Only a SignUp presenter with isSignUp true gets the confirm-number title; every other
     * combination gets confirm-enter.
     */
    @StringRes
    private val titleResId: Int = when (presenterInfo) {
        is CheckPresenterInfo.SignUp -> {
            if (isSignUp)
                R.string.vk_auth_confirm_number
            else
                R.string.vk_auth_confirm_enter
        }
        else -> R.string.vk_auth_confirm_enter
    }

    fun updateTitlesByState(codeState: CodeState) {
        when {
            codeState is CodeState.SmsWait -> {
                titleView.setText(titleResId)
                firstSubtitle.setText(R.string.vk_auth_sms_was_sent)
                codeEditText.setHint(R.string.vk_auth_sms_code)
                secondSubtitle.text = VkPhoneFormatUtils.replacePhoneAsterisks(phoneMask)
                secondSubtitle.setVisible()
            }
            // The title is not set here. The caller mask has dashes turned into spaces and X into
            // bullets, so 12-XX becomes 12 ••.
            codeState is CodeState.CallResetWithPhoneWait -> {
                val callerPhone = codeState.callerPhoneMask
                firstSubtitle.setText(R.string.vk_auth_call_reset_subtitle_phone)
                secondSubtitle.setVisible()
                codeEditText.hint = ""
                secondSubtitle.text = callerPhone.replace('-', ' ').replace('X', '•')
            }
            codeState is CodeState.CallResetWait -> {
                val digitsCount = codeState.digitsCount

                titleView.setText(titleResId)
                codeEditText.hint = ""

                // digitsCount selects the plural form and also fills it, so 4 gives the form for
                // four with 4 inserted. That phrase is put inside the robot-call sentence and
                // coloured with vk_text_primary where indexOf first finds it.
                val title =
                    resources.getQuantityString(R.plurals.vk_auth_call_reset_title, digitsCount, digitsCount)
                val textWithSpan =
                    resources.getString(R.string.vk_auth_robot_will_call_last_digits, title)
                val spannableTopText = SpannableString(textWithSpan)
                val characterPosition = textWithSpan.indexOf(title)
                spannableTopText.setSpan(
                    ForegroundColorSpan(VkThemeHelperBase.resolveColor(context, R.attr.vk_text_primary)),
                    characterPosition, characterPosition + title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                firstSubtitle.text = spannableTopText
                secondSubtitle.setGone()
            }
            codeState is CodeState.AppWait -> {
                titleView.setText(titleResId)
                codeEditText.setHint(R.string.vk_auth_code_by_app)
                firstSubtitle.setText(R.string.vk_auth_code_was_sent_by_app)
                secondSubtitle.setGone()
            }
            // VoiceCallWait, EmailWait and CheckAccess keep whatever title was set before.
            codeState is CodeState.VoiceCallWait -> {
                firstSubtitle.setText(R.string.vk_auth_robot_will_call)
                codeEditText.hint = ""
                secondSubtitle.setGone()
            }
            codeState is CodeState.EmailWait -> {
                firstSubtitle.setText(R.string.vk_auth_email_was_sent)
                codeEditText.hint = ""
                // The second subtitle is shown without new text, so it keeps whatever was last
                // written to it.
                secondSubtitle.setVisible()
            }
            codeState is CodeState.CheckAccess -> {
                firstSubtitle.setText(R.string.vk_auth_sms_was_sent_no_phone)
                codeEditText.setHint(R.string.vk_auth_sms_code)
                secondSubtitle.setVisible()
            }
        }
    }

}
