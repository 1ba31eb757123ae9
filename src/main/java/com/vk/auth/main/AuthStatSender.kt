package com.vk.auth.main

/**
 * Receives the statistics of the auth screens: what was shown, clicked, and how it ended.
 */
interface AuthStatSender {

    enum class Screen { EXCHANGE_LOGIN, EXISTING_PROFILE, URL_CHECK }

    enum class Status { DEFAULT, EXCHANGE_LOGIN }

    enum class Element { CHOOSE_COUNTRY_BUTTON, LOGIN_BUTTON, PRIVACY_LINK, SIGN_UP_BUTTON, TERMS_LINK }

    fun onStartWithLanding()

    fun onStartWithProceedAs()

    fun onClick(screen: Screen, status: Status, element: Element)

    fun onNotMyAccountClick(sid: String)

    fun onScreenSuccess(screen: Screen)

    fun onScreenFail(screen: Screen, throwable: Throwable)

    fun onValidatePhoneSuccess()

    fun onValidatePhoneError(throwable: Throwable)
}
