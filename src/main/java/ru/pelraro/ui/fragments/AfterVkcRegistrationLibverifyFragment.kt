/*
 * A registration screen variant shown after a social sign-in, either VK or ESIA, built on the
 * libverify registration fragment. newInstance packs the signup token, known fields, standard-card
 * flag and bind type into arguments. onCreateView reads them back and, outside the standard card,
 * swaps the main form for the compact one. When known fields arrive, onKnownFieldsLoaded fills the
 * name, gender, birth date, avatar and phone, and locks login and domain when both are known. In
 * the compact card, validation checks the email only.
 */
package ru.pelraro.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.RequestOptions
import com.my.mail.R
import com.vk.auth.main.VkClientAuthLib
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType.ESIA
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType.VK
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.imageloader.RoundedImageView
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "RegistrationMailRuVkcFragment", logLevel = Level.V)
class AfterVkcRegistrationLibverifyFragment : RegistrationLibverifyFragment() {

    /**
     * Set in onCreateView from the "known_fields" argument and null when none was passed.
     */
    private var knownFields: SocialAuthKnownFields? = null

    /**
     * Ties each registration field key to its container in this layout; "first_name" maps to the
     * full-name container, which shows first and last name together.
     */
    override fun getFieldContainerIds(): Map<String, Int> {
        return mapOf(
            "first_name" to R.id.vkc_full_name_container,
            "birthday" to R.id.vkc_birthday_container,
            "gender" to R.id.vkc_gender_container,
            "password" to R.id.password_container,
            "phone" to R.id.vkc_phone_container,
        )
    }

    override fun isRegularRegistration(): Boolean {
        return false
    }

    /**
     * The standard card uses the base checks. The compact card returns only the email check
     * result. An already-existing email adds an error to errors without changing the returned
     * value.
     */
    override fun isAccountDataValid(): Boolean {
        return if (isStdRegistrationCard()) {
            super.isAccountDataValid()
        } else {
            val result: Boolean = if (mEmailCheck.checkValue()) {
                mEmailRegView.showError(false)
                true
            } else {
                emailValidatorFailed()
                false
            }

            if (mIsEmailExist) {
                errors.addError(getString(R.string.reg_err_email_already_exists))
            }

            result
        }
    }

    /**
     * Always true, so the agreement checkbox never blocks this flow.
     */
    override fun isUserAgreementCheckBoxChecked(): Boolean {
        return true
    }

    override fun onKnownFieldsLoaded(fieldValues: SocialAuthKnownFields.KnownFieldValues) {
        // Values passed with the fragment arguments take precedence over the received ones
        val knownFieldValues = knownFields?.fieldValues ?: fieldValues
        super.onKnownFieldsLoaded(knownFieldValues)

        // view is null once the view is destroyed; every lookup below is null-safe, so missing
        // views are simply skipped.
        val root = view
        val header = root?.findViewById<TextView>(R.id.tvRegCreateVkIdTitle)?.apply {
            visibility = View.VISIBLE
        }

        val socialBindType = getSocialBindType()
        val esiaType = ESIA
        // Only ESIA replaces the header text; VK keeps the layout's title.
        if (socialBindType == esiaType && header != null) {
            header.text = requireContext().getString(R.string.esia_signup_title)
        }

        // The standard card stops here, after the header, and leaves the compact-form views
        // unfilled.
        if (isStdRegistrationCard()) {
            return
        }

        // For example, first name "Anna" with last name "Smith" gives "Anna Smith", and with no
        // last name gives "Anna"; an empty first name leaves the view untouched.
        val firstName = knownFieldValues.firstName
        if (!firstName.isNullOrEmpty()) {
            root?.findViewById<TextView>(R.id.vkc_reg_username)?.also {
                // The last name, when present, is appended after the first name.
                it.text = knownFieldValues.firstName + (knownFieldValues.lastName?.let { " $it" } ?: "")
            }
        }

        // "m" maps to male and "f" or "w" to female; any other value leaves the gender text as it
        // is.
        knownFieldValues.gender?.takeIf { it.isNotEmpty() }?.let {
            when (it) {
                "m" -> {
                    root?.findViewById<TextView>(R.id.vkc_reg_gender)?.also {
                        it.text = resources.getString(R.string.vk_auth_sign_up_gender_male)
                    }
                }

                "f", "w" -> {
                    root?.findViewById<TextView>(R.id.vkc_reg_gender)?.also {
                        it.text = resources.getString(R.string.vk_auth_sign_up_gender_female)
                    }
                }

                else -> {}
            }
        }

        // The birthday month is 1-based while GregorianCalendar months are 0-based, so year 1990,
        // month 3, day 5 becomes March 5 and prints as "05 Mar 1990", with the month abbreviation
        // taken from the default locale.
        root?.findViewById<TextView>(R.id.vkc_reg_birth)?.also {
            it.text = SimpleDateFormat("dd MMM yyyy").format(
                GregorianCalendar(
                    knownFieldValues.birthday.year,
                    (knownFieldValues.birthday.month - 1),
                    knownFieldValues.birthday.day
                ).time
            )
        }

        // VK loads the profile's 200-pixel photo with a placeholder and shows the VK phone. ESIA
        // shows only the placeholder and hides the phone container.
        when (socialBindType) {
            VK -> {
                root?.findViewById<RoundedImageView>(R.id.vkc_avatar_view)?.also {
                    context.run {
                        Locator.from(this).locate(ImageLoaderRepository::class.java)
                    }.getImageLoader().loadBitmap(
                        VkClientAuthLib.getProfileInfo()?.photo200,
                        BaseBitmapDownloadedCallback(it),
                        RequestOptions().placeholder(R.drawable.ic_avatar_placeholder),
                        context,
                        null
                    )
                }
                // The phone text is set only when the VK profile provides one.
                VkClientAuthLib.getProfileInfo()?.phone?.let { phone ->
                    root?.findViewById<TextView>(R.id.vkc_reg_phone)?.also {
                        it.text = phone
                    }
                }
            }

            ESIA -> {
                root?.findViewById<RoundedImageView>(R.id.vkc_avatar_view)?.apply {
                    setImageResource(R.drawable.ic_avatar_placeholder)
                }
                root?.findViewById<ViewGroup>(R.id.vkc_phone_container)?.apply {
                    visibility = View.GONE
                }
            }

            else -> {}
        }

        // Both must be non-blank. For example, login "anna" and domain "example.org" fill the
        // login field and the domain "@example.org", then disable both so the user cannot change
        // them.
        val login = knownFieldValues.login
        val domain1 = knownFieldValues.domain
        if (!login.isNullOrBlank() && !domain1.isNullOrBlank()) {
            loginView.setText(knownFieldValues.login)
            setDomain("@" + knownFieldValues.domain)
            loginView.isEnabled = false
            disableDomain()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view is built first; outside the standard card, the main and bottom forms are
        // hidden, the compact form is shown and next is enabled at once.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        if (!isStdRegistrationCard()) {
            if (view != null) {
                view.findViewById<View>(R.id.main_reg_form_box).visibility = View.GONE
                view.findViewById<View>(R.id.bottom_main_reg_form_box).visibility = View.GONE
                view.findViewById<View>(R.id.vkc_reg_form_box).visibility = View.VISIBLE
                view.findViewById<Button>(R.id.next).isEnabled = true
            }
        }

        arguments?.let {
            // A missing or null token yields "", and signupPrepareToken is overwritten only by a
            // non-blank token.
            val token = it.getString("signup_token", "")
            // The arguments may hold no known fields, since create stores a nullable value under
            // this key.
            knownFields = it.getSerializable("known_fields") as SocialAuthKnownFields?
            if (!token.isNullOrBlank()) {
                accountData.signupPrepareToken = token
            }
        }

        setSocialRegistration(true)

        // Fires on every view creation, including recreation.
        MailAppDependencies.analytics(context).onAfterVkRegOpened()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Turns the stored stringToken back into a type; a missing or unknown token falls back to VK.
     */
    private fun getSocialBindType(): CredentialsExchanger.SocialBindType {
        return when (
            arguments?.getString("social_bind_type_key")
        ) {
            ESIA.stringToken -> {
                ESIA
            }

            VK.stringToken -> {
                VK
            }

            else -> {
                VK
            }
        }
    }

    /**
     * False when there are no arguments or the flag is absent.
     */
    private fun isStdRegistrationCard(): Boolean {
        return arguments?.getBoolean("extra_std_registration_card", false) ?: false
    }

    companion object {
        @JvmStatic
        fun newInstance(
            signupToken: String?,
            knownFields: SocialAuthKnownFields?,
            stdRegCard: Boolean,
            type: CredentialsExchanger.SocialBindType
        ): Fragment {
            // Stores the four values under the keys that onCreateView, getSocialBindType and
            // isStdRegistrationCard read, with the type saved as its stringToken.
            return AfterVkcRegistrationLibverifyFragment().apply {
                arguments = Bundle().apply {
                    putString("signup_token", signupToken)
                    putSerializable("known_fields", knownFields)
                    putBoolean("extra_std_registration_card", stdRegCard)
                    putString("social_bind_type_key", type.stringToken)
                }
            }
        }
    }
}
