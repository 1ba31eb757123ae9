/*
 * Drives a social-login credential exchange. It turns tokens into mail credentials through a
 * repository. From the stored mail auth response it then decides whether to log in directly, bind
 * a new mail, or show a choice, ESIA or bind-email screen. Results, errors and fragments to show
 * all go through postEvent, which stores the event in CallbackHolder.finishCallback and posts it
 * to the main thread when a listener is registered. CredsHolder caches the mail auth response, VK
 * credentials and bind token. Only the silent-token branch of exchangeToken stores the mail auth
 * response that startAuth needs, so that call has to come first.
 */
package ru.pelraro.credentialsexchanger.core

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.AuthHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.credentialsexchanger.data.CredentialsExchangerRepository
import ru.pelraro.credentialsexchanger.data.CredentialsExchangerRepositoryImpl
import ru.pelraro.credentialsexchanger.data.CredsHolder
import ru.pelraro.credentialsexchanger.data.GeneralHolder
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.entity.AuthError
import ru.pelraro.credentialsexchanger.data.network.AuthEmailDataResponse
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountResponse
import ru.pelraro.credentialsexchanger.data.network.BindEmailResponse
import ru.pelraro.credentialsexchanger.data.network.BindNewAccountResponse
import ru.pelraro.credentialsexchanger.data.network.GetAccountsBoundToEmailResponse
import ru.pelraro.credentialsexchanger.data.network.ListOfBoundEmailsResponse
import ru.pelraro.credentialsexchanger.data.network.MailAuthResponse
import ru.pelraro.credentialsexchanger.data.network.Oauth2EsiaResponse
import ru.pelraro.credentialsexchanger.data.network.Response
import ru.pelraro.credentialsexchanger.data.network.ResponseCallback
import ru.pelraro.credentialsexchanger.data.network.VkAuthResponse
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.credentialsexchanger.presentation.fragment.BindEmailFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.ChoiceFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.EsiaAuthFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.EsiaAuthResult

/**
 * Implements the interactor over a repository built in init. appIcon and socialBindType are passed
 * into the fragments and results it creates, and urlProvider goes to every repository call.
 */
class CredentialsExchangerInteractorImpl(
    isLoggingEnabled: Boolean,
    private val appIcon: Drawable?,
    private val urlProvider: UrlProvider,
    private val socialBindType: CredentialsExchanger.SocialBindType
) : CredentialsExchangerInteractor {
    /**
     * Built once in init from the logging flag and bind type; this class never reassigns it.
     */
    private var repository: CredentialsExchangerRepository
    /**
     * These three fields are set by startAuth only when a mail auth response exists. The two flags
     * steer processMailAuthSuccess. authorizedEmails keeps those logins out of the single-account
     * shortcut and is passed to the choice screen.
     */
    private var fromSignup = false
    private var vkcReg = false
    private var authorizedEmails: ArrayList<String> = ArrayList()

    /**
     * Maps either bind or token response to a VkCredResponse. Successes are also cached in
     * CredsHolder.vkCredentials so getVkCredentials can return them later. Any other object
     * becomes Fail("Cast error").
     */
    private fun Any.toVkCredResponse(): VkCredResponse = when (this) {
        is BindCurrentAccountResponse.Success -> VkCredResponse.Success(access_token, uuid).apply {
            CredsHolder.vkCredentials = this
        }
        is BindCurrentAccountResponse.Fail -> VkCredResponse.Fail(message)
        is VkTokenResponse.Success -> VkCredResponse.Success(access_token, uuid).apply {
            CredsHolder.vkCredentials = this
        }
        is VkTokenResponse.Fail -> VkCredResponse.Fail(message)
        else -> VkCredResponse.Fail("Cast error")
    }

    init {
        repository = CredentialsExchangerRepositoryImpl(isLoggingEnabled, socialBindType)
    }

    /**
     * Clears earlier callbacks first, so a fragment callback from a previous run cannot fire into
     * this one. If no response is stored, the old flag values stay and an error event is posted.
     */
    override fun startAuth(vkcReg: Boolean, fromSignup: Boolean, authorizedEmails: ArrayList<String>) {
        CallbackHolder.clear()

        CredsHolder.mailAuthResponse?.let {
            this.vkcReg = vkcReg
            this.fromSignup = fromSignup
            this.authorizedEmails = authorizedEmails
            handleMailAuthResponse(it)
        } ?: reportError("MailAuthResponse is null")
    }

    /**
     * The limit counts as reached at equality: 3 accounts with a limit of 3 gives true, which
     * leads to the choice screen instead of binding another mail.
     */
    private fun MailAuthResponse.Success.isAccountLimitReached(): Boolean =
        accountsCount >= accountLimit

    private fun MailAuthResponse.Success.hasEmailAccount(): Boolean =
        accounts.any { it.type == "e" }

    /**
     * True when there is exactly one email account, it has no auth error and it is not among the already authorized emails.
     */
    private fun MailAuthResponse.Success.hasNewSingleEmailAccount(): Boolean {
        // Example: two email accounts give false. One email account with no auth error gives false
        // if its login is already in authorizedEmails, and true otherwise.
        val availableEmailAccounts = accounts.filter { it.type == "e" }
        return availableEmailAccounts.size == 1 && availableEmailAccounts[0].let {
            it.authError == AuthError.NONE && !authorizedEmails.contains(it.login)
        }
    }

    /**
     * Throws if no account of type "e" exists, so it is only called after hasNewSingleEmailAccount
     * returned true.
     */
    private fun MailAuthResponse.Success.findEmailAccount(): Account =
        accounts.first { it.type == "e" }

    private fun reportError(error: String) = postEvent(ErrorEvent(error))

    private fun postAuthResult(result: VkAuthResult) = postEvent(ProcessFinishedEvent(result))

    /**
     * Any response type other than Success or Fail is ignored. When VK ID is enabled, only the
     * vk.com path runs and the signup flags are not consulted.
     */
    private fun handleMailAuthResponse(response: MailAuthResponse) {
        if (response is MailAuthResponse.Success) {
            if (!GeneralHolder.isVkIdEnabled) {
                response.processMailAuthSuccess()
            } else {
                response.processVkDomainAccounts()
            }
        } else if (response is MailAuthResponse.Fail) {
            reportError(response.error)
        }
    }

    /**
     * fromSignup is checked before vkcReg, so it wins when both are true. Otherwise: with no email
     * account a new mail is bound; anything but one fresh, error-free email account opens the
     * choice screen; else that account logs in with the response's authToken.
     */
    private fun MailAuthResponse.Success.processMailAuthSuccess() {
        when {
            fromSignup -> {
                when {
                    isAccountLimitReached() -> showChoiceFragment()
                    else -> bindNewMailAndProcess()
                }
            }
            vkcReg -> {
                when {
                    isAccountLimitReached() -> showChoiceFragment()
                    else -> processBindNewMailForSignup()
                }
            }
            else -> when {
                !hasEmailAccount() -> bindNewMailAndProcess()
                !hasNewSingleEmailAccount() -> showChoiceFragment()
                else -> {
                    // Analytics is reported only on this direct login, and only when an analytics
                    // instance is set.
                    AnalyticsHolder.analytics?.startEmailAuthBySocial(socialBindType.stringToken)
                    postAuthResult(
                        VkAuthResult.LoginResult(findEmailAccount(), authToken)
                    )
                }
            }
        }
    }

    private fun MailAuthResponse.Success.processVkDomainAccounts() {
        // Filtering rewrites this same response object, which is also the one held in CredsHolder,
        // so later reads of it see only vk.com accounts.
        filterAccountsByDomains(listOf(VK_DOMAIN)).apply {
            when {
                // A single new vk.com email account logs in directly; otherwise the choice
                // fragment is shown.
                hasNewSingleEmailAccount() -> {
                    postAuthResult(
                        VkAuthResult.LoginResult(findEmailAccount(), authToken)
                    )
                }
                else -> {
                    showChoiceFragment()
                }
            }
        }
    }

    private fun MailAuthResponse.Success.filterAccountsByDomains(allowedDomains: List<String>?): MailAuthResponse.Success {
        allowedDomains?.let {
            accounts = accounts.filter { account ->
                it.any { domain -> account.login.endsWith("@$domain") }
            }

            accountsCount = accounts.size
        }
        return this
    }

    /**
     * Once a bind token arrives, outside signup the bind-email screen is shown holding that token.
     * In signup the token goes straight into a GoToSignup result. Failures post an error event.
     */
    private fun MailAuthResponse.Success.bindNewMailAndProcess() {
        val listener = object : BindNewMailListener {
            override fun onSuccess(bindToken: String) {
                if (!fromSignup) {
                    showFragment(createBindEmailFragment(bindToken))
                } else {
                    postAuthResult(
                        VkAuthResult.GoToSignup(bindToken, socialBindType)
                    )
                }
            }

            override fun onFail(error: String) {
                reportError(error)
            }
        }
        bindNewMail(mailToken, listener)
    }

    /**
     * A bind token cached in CredsHolder from an earlier bind is reused, so repeated Login or
     * Signup clicks skip the network call. The click only picks between a login and a signup
     * result.
     */
    private fun MailAuthResponse.Success.processBindNewMailForChoice(click: Click) {
        val listener = object : BindNewMailListener {
            override fun onSuccess(bindToken: String) {
                val result = when (click) {
                    Click.Login -> VkAuthResult.GoToLogin(bindToken, socialBindType)
                    Click.Signup -> VkAuthResult.GoToSignup(bindToken, socialBindType)
                }
                postAuthResult(result)
            }

            override fun onFail(error: String) {
                reportError(error)
            }
        }
        CredsHolder.bindToken?.let {
            listener.onSuccess(it)
        } ?: bindNewMail(mailToken, listener)
    }

    /**
     * Used by the vkcReg path, which behaves as if Signup had been clicked on the choice screen.
     */
    private fun MailAuthResponse.Success.processBindNewMailForSignup() {
        processBindNewMailForChoice(Click.Signup)
    }

    private fun MailAuthResponse.Success.showChoiceFragment() =
        showFragment(createChoiceFragment())

    /**
     * The token is cached before the listener is notified, which lets processBindNewMailForChoice
     * reuse it. Only BindNewAccountResponse.Success reaches the listener's onSuccess.
     */
    private fun bindNewMail(token: String, listener: BindNewMailListener) {
        repository.bindNewMail(token, object : ResponseCallback {
            override fun onSuccess(response: Response) {
                if (response is BindNewAccountResponse.Success) {
                    CredsHolder.bindToken = response.bindToken
                    listener.onSuccess(response.bindToken)
                }
            }

            override fun onFail(error: String) = listener.onFail(error)
        }, urlProvider)
    }

    /**
     * The ESIA result is returned directly here rather than through a callback. A success opens a
     * fragment for the returned url, and the listener then hears the outcome from that fragment's
     * callback.
     */
    override fun getEsiaAuth(listener: EsiaAuthListener) {
        repository.fetchEsiaAuth(urlProvider).apply {
            when {
                this is Oauth2EsiaResponse.Fail -> reportError(error)
                this is Oauth2EsiaResponse.Success -> {
                    showFragment(createEsiaAuthFragment(url, listener))
                }
            }
        }
    }

    /**
     * Requests a fixed comma-separated scope string. A failure reaches the listener without its
     * message, and response types other than the two checked are not forwarded.
     */
    override fun getListOfEmailsBoundToVKID(silent_token: String, uuid: String, clientId: String, listener: GetEmailsBoundToVKIDListener) {
        repository.fetchBoundEmails(silent_token, uuid, clientId, "email,phone,offline", object : ResponseCallback {
            override fun onSuccess(response: Response) {
                if (response is ListOfBoundEmailsResponse.Success) {
                    listener.onSuccess(response.emails, response.count, response.vkUserId)
                } else if (response is ListOfBoundEmailsResponse.NoBoundEmails) {
                    listener.onNoBoundEmails()
                }
            }

            override fun onFail(error: String) {
                listener.onFail()
            }

        }, urlProvider)
    }

    /**
     * Returns whatever the last successful exchange cached, or a Fail when nothing has been
     * cached.
     */
    override fun getVkCredentials() = CredsHolder.vkCredentials ?: VkCredResponse.Fail("vkCredentials is null")

    /**
     * The branch follows AuthHolder.hasAccessToken. If the value that branch needs is null, a
     * NullPointerException is thrown instead of a Fail being returned.
     */
    override fun exchangeToken(silentToken: String, uuid: String): VkCredResponse = when (AuthHolder.hasAccessToken) {
        true -> {
            val accessToken = AuthHolder.accessToken ?: throw NullPointerException("accessToken is null")
            exchangeAccessTokenForCredentials(accessToken, silentToken, uuid)
        }
        false -> {
            val clientId = AuthHolder.clientId ?: throw NullPointerException("clientId is null")
            exchangeSilentTokenForCredentials(silentToken, uuid, clientId)
        }
    }

    /**
     * Besides returning credentials, this stores the whole mail auth response, which startAuth
     * later reads. Going through VkTokenResponse lets toVkCredResponse cache the success.
     */
    private fun exchangeSilentTokenForCredentials(silentToken: String, uuid: String, clientId: String): VkCredResponse = repository
            .exchangeSilentToken(silentToken, uuid, clientId, urlProvider).let { response ->
                when (response) {
                    is MailAuthResponse.Success -> {
                        CredsHolder.mailAuthResponse = response
                        VkTokenResponse.Success(response.mailToken, response.userId, response.refreshToken, response.accounts)
                    }
                    is MailAuthResponse.Fail -> VkTokenResponse.Fail(response.error)
                }.toVkCredResponse()
            }
    
    /**
     * Public but not an override. Unlike the silent-token path, it stores no mail auth response.
     */
    fun exchangeAccessTokenForCredentials(accessToken: String, silentToken: String, uuid: String): VkCredResponse = repository
            .exchangeAccessToken(accessToken, silentToken, uuid, urlProvider).toVkCredResponse()

    override fun bindEmail(accessToken: String, silentToken: String, uuid: String, password: String) = repository
            .bindEmail(accessToken, silentToken, uuid, password, urlProvider)

    /**
     * Only BindEmailResponse.Success is passed on; a failure's message reaches onError.
     */
    override fun bindEmailToVKID(accessToken: String, silentToken: String, uuid: String, password: String, listener: BindEmailToVKIDListener) {
        repository.bindEmailToVkid(accessToken, silentToken, uuid, password, object : ResponseCallback {
            override fun onSuccess(response: Response) {
                if (response is BindEmailResponse.Success) {
                    listener.onSuccess(
                        BindEmailResult.Success(
                            response.token,
                            response.uuid,
                            response.email
                        )
                    )
                }
            }

            override fun onFail(error: String) {
                listener.onError(error)
            }
        }, urlProvider)
    }

    override fun getListOfSocialAccountsBoundToEmail(accessToken: String, email: String, listener: GetEmailBindsListener) = repository
            .fetchSocialAccountsBoundToEmail(accessToken, email, object : ResponseCallback {
                override fun onSuccess(response: Response) {
                    if (response is GetAccountsBoundToEmailResponse.Success) {
                        listener.onSuccess(response.accounts)
                    }
                }

                override fun onFail(error: String) = listener.onFail(error)
            }, urlProvider)

    /**
     * Only AuthEmailDataResponse.Success is forwarded; on failure the error text is dropped before
     * the listener is called.
     */
    override fun getEmailAuthDataForLoginByVKID(preflightToken: String, email: String, listener: GetEmailAuthDataListener) = repository
            .fetchEmailAuthData(preflightToken, email, 1, object : ResponseCallback {
                override fun onSuccess(response: Response) {
                    if (response is AuthEmailDataResponse.Success) {
                        listener.onSuccess(response.data)
                    }
                }

                override fun onFail(error: String) = listener.onFail()
            }, urlProvider)

    /**
     * Separates an existing link, which carries the VK id and email, from no link; other response
     * types produce no callback.
     */
    override fun checkBind(accessToken: String, checkBindListener: CheckBindListener) = repository
            .checkBind(accessToken, object : ResponseCallback {
                override fun onSuccess(response: Response) {
                    if (response is VkAuthResponse.SuccessLinkExists) {
                        checkBindListener.onLinkExists(response.vkId, response.email)
                    } else if (response is VkAuthResponse.SuccessLinkNotExists) {
                        checkBindListener.onLinkNotExists()
                    }
                }

                override fun onFail(error: String) = checkBindListener.onFail(error)
            }, urlProvider)

    /**
     * The event is stored first so it survives when no listener is registered yet. With a
     * listener, it is posted to the main looper and the stored copy is cleared. The event then
     * runs on the main thread whatever thread called postEvent.
     */
    private fun postEvent(event: () -> (Unit)) {
        CallbackHolder.finishCallback = event

        CallbackHolder.vkAuthListener?.run {
            Handler(Looper.getMainLooper()).post(event)
            CallbackHolder.finishCallback = null
        }
    }

    private fun showFragment(fragment: Fragment) = postEvent(ShowFragmentEvent(fragment))

    /**
     * Registers the callback in CallbackHolder, replacing any earlier bind callback. The token is
     * captured so both buttons yield a result for the same bind token. Closing the fragment posts
     * OnDestroyFragment.
     */
    private fun createBindEmailFragment(token: String) = BindEmailFragment.newInstance(socialBindType).apply {
        CallbackHolder.bindCallback = object : BindEmailFragment.BindFragmentCallback {
            override fun onLoginClicked() {
                postAuthResult(
                        VkAuthResult.GoToLogin(token, socialBindType)
                )
            }

            override fun onSignupClicked() {
                postAuthResult(
                        VkAuthResult.GoToSignup(token, socialBindType)
                )
            }

            override fun onDestroy() = postAuthResult(VkAuthResult.OnDestroyFragment)
        }
    }

    /**
     * ESIA results go to the caller's listener rather than through postEvent; only destruction of
     * the fragment is posted as an auth result.
     */
    private fun createEsiaAuthFragment(url: String, listener: EsiaAuthListener) = EsiaAuthFragment.newInstance(url).apply {
        CallbackHolder.esiaAuthCallback = object : EsiaAuthFragment.EsiaAuthFragmentCallback {
            override fun onResult(result: EsiaAuthResult) {
                if (result is EsiaAuthResult.Fail) {
                    listener.onError(result.error)
                } else if (result is EsiaAuthResult.Success) {
                    listener.onSuccess(result)
                }
            }

            override fun onDestroy() = postAuthResult(VkAuthResult.OnDestroyFragment)
        }
    }

    /**
     * The receiver is copied to response because inside apply, this refers to the fragment.
     * Picking an account logs in with the response's authToken, while Login or Signup starts the
     * bind flow for this response.
     */
    private fun MailAuthResponse.Success.createChoiceFragment(): ChoiceFragment {
        val response = this

        return ChoiceFragment.newInstance(accounts, isAccountLimitReached(), appIcon, authorizedEmails, socialBindType).apply {
            CallbackHolder.choiceCallback = object : ChoiceFragment.ChoiceFragmentCallback {
                override fun onAccountClicked(mailAccount: Account) = postAuthResult(
                    VkAuthResult.LoginResult(mailAccount, response.authToken)
                )

                override fun onLoginClicked() {
                    response.processBindNewMailForChoice(Click.Login)
                }

                override fun onSignupClicked() {
                    response.processBindNewMailForChoice(Click.Signup)
                }

                override fun onDestroy() = postAuthResult(VkAuthResult.OnDestroyFragment)
            }
        }
    }

    private enum class Click {
        Login, Signup
    }

    /**
     * Read-only view of the flag set by startAuth.
     */
    val isFromSignup: Boolean
        get() = fromSignup

    companion object {
        /**
         * The only allowed domain when VK ID is enabled, matched as a login suffix after "@".
         */
        private const val VK_DOMAIN = "vk.com"
    }
}
