package com.vk.auth.main

import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.auth.api.models.AuthResult
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.regex.Pattern

/**
 * What the host app sets up of the sign-in and sign-up flows: the steps after a sign-in, phone
 * validation, countries and ages, the legal links, the limits of the forms, and the social
 * sign-ins it offers. DefaultAuthModel is the base the host extends.
 */
interface AuthModel {

    /** Whether the user agreed to receive ads by email; asked on the email screen of a sign-up. */
    var emailAdsAcceptance: EmailAdsAcceptance

    /** Whether codes come through libverify (the server is asked for a second factor by it). */
    val libverifyInfo: LibverifyInfo

    /** Whether the sign-in asks the server for the cookies of the service as well. */
    val isNeedCookiesForService: Boolean

    /** Whether the ESIA (Gosuslugi) sign-in goes to its test domain. */
    val useEsiaTestDomain: Boolean

    /** The scope the token of a sign-in asks for; null for the server's default. */
    val scopeForAuth: String?

    /** The profile type a sign-up creates; null for the server's default. */
    val signUpProfileType: String?

    val supportEmail: String

    /** A code found in an SMS ([checkCodePattern]) and a reserve code a user types ([reserveCodePattern]). */
    val checkCodePattern: Pattern
    val reserveCodePattern: Pattern

    val phoneMinLength: Int
    val passwordMinLength: Int

    /** The age range a sign-up accepts when the country gives none. */
    val defaultMinAge: Int
    val defaultMaxAge: Int

    /** Legal links the host adds to the terms text. */
    val customTermsLinks: () -> List<TermsLink>

    /**
     * The steps after a successful sign-in: the exchange data of the account (its name, avatar,
     * exchange token and the other accounts of the device).
     */
    fun afterSuccessAuth(authResult: AuthResult): Observable<VkAuthExchangeLoginData>

    fun getPrivacyLink(countryIsoCode: String): String

    fun getTermsLink(countryIsoCode: String): String

    fun loadCountries(): Observable<List<Country>>

    /** The country the device is most likely in (by its SIM). */
    fun predictCountry(): Country

    /** The age range a sign-up accepts in [country]. */
    fun getMinMaxAge(country: Country?): Single<Pair<Int, Int>>

    fun createFacebookModel(): FacebookModel

    /**
     * Asks the server to send a confirmation code to [phone] (or again for the session [sid]),
     * by a call instead of an SMS when [voice].
     */
    fun validatePhone(
        sid: String?,
        phone: String?,
        voice: Boolean,
        libverifySupport: Boolean,
        forceRemoveAccessToken: Boolean = false,
        disablePartial: Boolean = false
    ): Observable<VkAuthValidatePhoneResult>

    enum class EmailAdsAcceptance {
        UNKNOWN
    }

    /** [useLibverify]: the codes of this app come through libverify. */
    class LibverifyInfo(val useLibverify: Boolean)

    /** Hears the token of a Facebook sign-in, or that none came. */
    interface FacebookTokenListener {
        fun onTokenGotten(token: String)
        fun onTokenFail()
    }

    /** The Facebook sign-in of the host, started from a screen; its result comes back to [onActivityResult]. */
    interface FacebookModel {

        fun loginWithFacebook(fragment: Fragment, listener: FacebookTokenListener)

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        companion object {
            /** For a host without a Facebook sign-in: every attempt fails at once. */
            val DUMMY: FacebookModel = object : FacebookModel {
                override fun loginWithFacebook(fragment: Fragment, listener: FacebookTokenListener) {
                    listener.onTokenFail()
                }

                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // No Facebook sign-in was started, so no result of it comes back.
                }
            }
        }
    }
}
