/*
 * The screen is built from its arguments. newInstance packs the accounts, the limit flag, the
 * signed-in emails and the bind token into a Bundle, and hands the icon over directly. onCreate
 * takes the flow's callback from CallbackHolder. initViews draws one row per account and wires
 * each click to that callback. The status bar is styled from onResume to onStop. The holder is
 * cleared only when the activity is finishing rather than being recreated.
 */
package ru.pelraro.credentialsexchanger.presentation.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.StatusBarUtils
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.credentialsexchanger.data.entity.Account

/**
 * Lets the user pick one of the mail accounts bound to the social account, or log in to another
 * mailbox, or create a new one; creating is offered only while the account limit is not reached.
 * Accounts already signed in to the app are shown but can't be picked.
 */
class ChoiceFragment : Fragment() {

    companion object {

        private const val ACCOUNTS_KEY = "accounts_key"
        private const val LIMIT_REACHED_KEY = "limit_reached_key"
        private const val AUTHORIZED_EMAILS_KEY = "authorized_emails_key"
        private const val SOCIAL_BIND_TYPE_KEY = "social_bind_type_key"

        fun newInstance(
            accounts: List<Account>,
            isAccountLimitReached: Boolean,
            appIcon: Drawable?,
            authorizedEmails: ArrayList<String>,
            type: SocialBindType
        ): ChoiceFragment {
            return ChoiceFragment().apply {
                arguments = Bundle().apply {
                    // Account is Serializable, so wrapping the list in an ArrayList lets it go
                    // into the bundle; getAccounts casts it back to the same type.
                    putSerializable(ACCOUNTS_KEY, ArrayList(accounts))
                    putBoolean(LIMIT_REACHED_KEY, isAccountLimitReached)
                    putStringArrayList(AUTHORIZED_EMAILS_KEY, authorizedEmails)
                    putString(SOCIAL_BIND_TYPE_KEY, type.stringToken)
                }
                // A drawable can't go into the arguments: after a recreation the icon is not shown.
                this.appIcon = appIcon
            }
        }
    }

    interface ChoiceFragmentCallback {
        fun onAccountClicked(mailAccount: Account)
        fun onLoginClicked()
        fun onSignupClicked()
        fun onDestroy()
    }

    private var callback: ChoiceFragmentCallback? = null

    private var appIcon: Drawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback comes from the process-wide holder, not the arguments, so a recreated
        // fragment picks up whatever the holder holds then; if it is null, every click does
        // nothing.
        callback = CallbackHolder.choiceCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.credentials_exchanger_choice, container, false)?.apply { initViews(this) }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun getAccounts(): List<Account> =
        arguments?.getSerializable(ACCOUNTS_KEY) as? ArrayList<Account> ?: emptyList()

    private fun initViews(view: View) {
        val authorizedEmails = arguments?.getStringArrayList(AUTHORIZED_EMAILS_KEY) ?: arrayListOf()
        val accountsContainer: LinearLayout = view.findViewById(R.id.credentials_exchanger_choice_accounts)
        for (account in getAccounts()) {
            val item = layoutInflater.inflate(R.layout.credentials_exchanger_choice_account, accountsContainer, false) as TextView
            item.text = account.login
            // The match is on the exact login string; an account already signed in is shown
            // disabled and gets no click listener.
            if (authorizedEmails.contains(account.login)) {
                item.isEnabled = false
            } else {
                item.setOnClickListener { callback?.onAccountClicked(account) }
            }
            accountsContainer.addView(item)
        }
        view.findViewById<ImageView>(R.id.credentials_exchanger_choice_app_icon).apply {
            setImageDrawable(appIcon)
            // GONE rather than an empty image, so a missing icon leaves no blank space in the
            // layout.
            visibility = if (appIcon == null) View.GONE else View.VISIBLE
        }
        view.findViewById<Button>(R.id.credentials_exchanger_choice_login).setOnClickListener {
            callback?.onLoginClicked()
        }
        view.findViewById<Button>(R.id.credentials_exchanger_choice_signup).apply {
            // A missing flag reads as false, so signup stays visible unless the limit was reported
            // as reached.
            visibility = if (arguments?.getBoolean(LIMIT_REACHED_KEY) == true) View.GONE else View.VISIBLE
            setOnClickListener { callback?.onSignupClicked() }
        }
        view.findViewById<ImageView>(R.id.credentials_exchanger_choice_back).setOnClickListener {
            // The click acts like the system back press of the host activity; once the fragment is
            // detached, it does nothing.
            activity?.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // As on the other exchanger screens: only when really finishing, the holder is cleared
        // and then the flow hears that the screen is gone.
        if (!requireActivity().isChangingConfigurations) {
            CallbackHolder.clear()
            callback?.onDestroy()
            callback = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The style is applied here and undone in onStop, so it holds only while the screen is
        // visible; StatusBarUtils saves the activity's style only once, so repeated resumes keep
        // the first saved style.
        StatusBarUtils.applyStyle(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        // Restoring drops the saved style, so the next resume saves the style that is current
        // then.
        StatusBarUtils.restoreStyle(requireActivity())
    }
}
