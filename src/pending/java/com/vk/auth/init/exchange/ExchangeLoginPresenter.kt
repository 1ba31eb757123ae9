/*
 * Runs a profile carousel for signing in with saved accounts through exchange tokens, turning
 * stored user entries into carousel items. Users are read from the cache at once, or loaded on the
 * IO scheduler and delivered on the main thread; both paths end in onUsersLoaded. Sign-up and "use
 * another account" clicks record a stat, set the password-less registration flow type, then hand
 * off to the sign-up strategy or the router. Terms count as accepted from the start, and
 * edu-profile creation and stat-screen updates do nothing here.
 */
package com.vk.auth.init.exchange

import android.os.Bundle
import com.vk.auth.init.carousel.BaseProfileCarouselPresenter
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.UsersStore
import com.vk.auth.terms.TermsPresenter
import com.vk.auth.ui.carousel.UserItem
import com.vk.core.extensions.toUri
import com.vk.dto.common.id.UserId
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.analytics.RegistrationStatFlowType
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.bridges.superappLinksBridge
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

internal open class ExchangeLoginPresenter(savedState: Bundle?) : BaseProfileCarouselPresenter<ExchangeLoginView>(savedState), TermsPresenter {

    /**
     * Starts true, so the terms count as accepted without the user acting on this screen.
     */
    override var termsAreConfirmed: Boolean = true

    private fun toUserItems(userEntries: List<UsersStore.UserEntry>): List<UserItem> {
        return userEntries.map {
            // The notification count is looked up by the raw user id value, falling back to -1
            // when the cache has no entry.
            UserItem(
                userId = it.userId,
                exchangeToken = it.exchangeToken,
                name = it.name,
                avatar = it.avatar,
                notificationsCount = notificationsCountCache.get(it.userId.value, -1),
                profileType = it.profileType
            )
        }
    }

    override fun getAuthScreen(): AuthStatSender.Screen = AuthStatSender.Screen.EXCHANGE_LOGIN

    /**
     * With fromCache true, the cache is read synchronously on the calling thread. Otherwise the Rx
     * subscription is passed to disposeOnDestroy, tying it to the presenter's destroy.
     */
    override fun loadUsers(fromCache: Boolean) {
        if (fromCache) {
            onUsersLoaded(toUserItems(usersStore.loadUsersFromCache()))
        } else {
            disposeOnDestroy(
                usersStore.loadUsersAsync(appContext)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe { onUsersLoaded(toUserItems(it)) }
            )
        }
    }

    override fun onTermsLinkClick() {
        superappLinksBridge.openTermsUri(appContext, authModel.getTermsLink().toUri())
    }

    override fun onPrivacyLinkCLick() {
        superappLinksBridge.openTermsUri(appContext, authModel.getPrivacyLink().toUri())
    }

    fun onLogoClick() {
        AuthLibBridge.debugRouter?.go(appContext)
    }

    /**
     * Deletes the chosen user from the store, then reloads users. If more than one item was passed
     * in, the view selects index 0 of that same list, so deleting index 2 of three users selects
     * users[0] of the three-item list.
     */
    override fun onUserDeleteClick(users: List<UserItem>, selectedIndex: Int) {
        val user = users[selectedIndex]
        usersStore.delete(appContext, user.userId)
        loadUsers()
        if (users.size > 1) {
            view?.selectUser(users, 0)
        }
    }

    fun onSignUpClick() {
        statSender.onClick(getAuthScreen(), AuthStatSender.Status.EXCHANGE_LOGIN, AuthStatSender.Element.SIGN_UP_BUTTON)
        RegistrationFunnel.onRegistrationStart()
        RegistrationStatParamsFactory.setFlowType(RegistrationStatFlowType.AUTH_WITHOUT_PASSWORD)
        // The signup data is switched to the password-less flow before the strategy starts
        // registration.
        signUpData.setUseFlowWithoutPassword(true)
        signUpStrategy.startRegistration()
    }

    open fun onUseAnotherAccountCLick() {
        statSender.onClick(getAuthScreen(), AuthStatSender.Status.EXCHANGE_LOGIN, AuthStatSender.Element.LOGIN_BUTTON)
        RegistrationStatParamsFactory.setFlowType(RegistrationStatFlowType.AUTH_WITHOUT_PASSWORD)
        // Open so subclasses can replace this step; here it opens the login-entry screen with
        // false.
        authRouter.openEnterLogin(false)
    }

    open fun onCreateEduProfile(exchangeData: VkAuthExchangeLoginData? = null, userId: UserId? = null) {
        // no-op
    }

    override fun updateCurrentStatScreen() {
        // no-op
    }
}
