package ru.pelraro.credentialsexchanger.core

/**
 * Events of the credentials exchange screens; the bind type is the SocialBindType's string token.
 */
interface CredentialsExchangerAnalytics {

    fun openedBindFragment(bindType: String)

    fun clickedLoginOnBindFragment(bindType: String)

    fun clickedSignupOnBindFragment(bindType: String)

    fun clickedBackOnBindFragment(bindType: String)

    fun startEmailAuthBySocial(bindType: String)

    fun esiaAuthSuccess()

    fun esiaAuthFail(error: String)

    fun esiaAuthCanceled()
}
