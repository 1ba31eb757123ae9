package ru.pelraro.ui.portal

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AuthDialogInvoker
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.SetAccountEvent
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.AccountCanceledListener
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.SwitchAccountEvent
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog
import ru.pelraro.utils.CastUtils

/**
 * Switching accounts from the portal's accounts drawer: the drawer is closed and the switch runs
 * as an access event, which may ask to sign in again (the sign-in dialog's answer comes back
 * here). The pending switch outlives recreation of the activity.
 */
class AccountSelectionDelegate(
    private val activity: Activity,
    private val authDialogInvoker: AuthDialogInvoker,
    private val accountCanceledListener: AccountCanceledListener,
    private val simpleAccessor: SimpleAccessor,
    private val bottomSheetNavigator: BottomSheetNavigator,
    savedInstanceState: Bundle?
) : AccountSelectionListener {

    private var setAccountEvent: SetAccountEvent<*>? = null
    private var pendingLogin: String? = null

    init {
        @Suppress("UNCHECKED_CAST")
        (savedInstanceState?.getSerializable(KEY_EVENT) as SetAccountEvent<Activity>?)?.let {
            it.onAttach(activity)
            setAccountEvent = it
            pendingLogin = savedInstanceState?.getString(KEY_LOGIN)
        }
    }

    override fun onAccountSelected(profile: MailboxProfile) {
        (bottomSheetNavigator.findFragment(ACCOUNTS_DRAWER) as? DialogFragment)?.dismissAllowingStateLoss()
        val event = SwitchAccountEvent(activity, authDialogInvoker, accountCanceledListener, profile)
        setAccountEvent = event
        pendingLogin = profile.login
        simpleAccessor.accessWithCallback(event, event)
    }

    /** Removing an account from the drawer logs it out; the activity hears if it was the last one. */
    fun onAccountRemoved(profile: MailboxProfile) {
        if (profile.login == pendingLogin) {
            setAccountEvent = null
            pendingLogin = null
        }
        CommonDataManager.from(activity).logoutAccount(profile,
                CastUtils.cast(activity, DataManager.LogoutLastAccountListener::class.java))
    }

    /** A pending switch to an account that is gone is dropped. */
    fun handleAccountsUpdated() {
        val login = pendingLogin ?: return
        if (CommonDataManager.from(activity).getAccounts().none { it.login == login }) {
            setAccountEvent = null
            pendingLogin = null
        }
    }

    /** True when no switch waits for the sign-in dialog's answer. */
    fun isDialogResultHandled(): Boolean = setAccountEvent == null

    fun onUpdateCredentialsAction(action: UpdateCredentialsDialog.UpdateCredentialsActions?) {
        val event = setAccountEvent ?: return
        when (action) {
            UpdateCredentialsDialog.UpdateCredentialsActions.SIGN_IN -> event.onSignInButtonClick()
            UpdateCredentialsDialog.UpdateCredentialsActions.DISCONNECT -> event.onDisconnectButtonClick()
            else -> event.onCancelButtonClick()
        }
    }

    fun onUpdateCredentialsCancelled() {
        setAccountEvent?.onCancelButtonClick()
    }

    fun onSignInDialogClosed() {
        setAccountEvent = null
        pendingLogin = null
    }

    fun onSaveInstanceState(outState: Bundle) {
        setAccountEvent?.let {
            outState.putSerializable(KEY_EVENT, it)
            outState.putString(KEY_LOGIN, pendingLogin)
        }
    }

    fun onDestroy() {
        setAccountEvent?.onDetach()
    }

    private companion object {
        const val ACCOUNTS_DRAWER = "account_drawer"
        const val KEY_EVENT = "portal_set_account_event"
        const val KEY_LOGIN = "portal_set_account_login"
    }
}
