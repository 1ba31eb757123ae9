/*
 * Base auth model that supplies default settings and requests for the auth flow: link templates,
 * code and length rules, age bounds and country data. Network and disk work goes through the
 * toUiObservable helpers, which subscribe on a background scheduler, deliver on the Android main
 * thread and pass the stream through checkSubCode. After a successful auth, afterSuccessAuth
 * installs the new credentials in the shared API manager before fetching exchange-login data.
 */
package com.vk.auth

import android.content.Context
import com.vk.api.sdk.VKHost
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.countries.CountriesHelper
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthModel
import com.vk.auth.main.TermsLink
import com.vk.auth.utils.AuthUtils
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.registration.funnels.checkSubCode
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.internal.oauthrequests.AuthGetExchangeLoginDataCommand
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.regex.Pattern

abstract class DefaultAuthModel(context: Context) : AuthModel {

    protected val appContext: Context = context.applicationContext

    override var emailAdsAcceptance: AuthModel.EmailAdsAcceptance = AuthModel.EmailAdsAcceptance.UNKNOWN

    override fun afterSuccessAuth(authResult: AuthResult): Observable<VkAuthExchangeLoginData> {
        // Installing the credentials on the shared API manager here means requests made through it
        // afterwards carry this token.
        SuperappApiCore.apiManager.setCredentials(authResult.accessToken, authResult.secret, authResult.expiresIn, System.currentTimeMillis())
        // Any error, including one raised by checkSubCode, becomes the INVALID item, so
        // subscribers never receive onError from this stream.
        return AuthGetExchangeLoginDataCommand(
            authResult.accessToken,
            authResult.secret,
            authResult.expiresIn,
            System.currentTimeMillis()
        )
            .toUiObservable()
            .onErrorReturnItem(VkAuthExchangeLoginData.INVALID)
    }

    override val isNeedCookiesForService: Boolean
        get() = false

    override val useEsiaTestDomain: Boolean
        get() = false

    override fun getPrivacyLink(countryIsoCode: String): String {
        // The first %s takes the country code and the second the device language; for "RU" and a
        // device language of "en", the query ends cc=RU&lang=en.
        return String.format(privacyUrl(), countryIsoCode, AuthUtils.getDeviceLang())
    }

    override fun getTermsLink(countryIsoCode: String): String {
        return String.format(termsUrl(), countryIsoCode, AuthUtils.getDeviceLang())
    }

    /**
     * Country loading subscribes on the computation scheduler instead of the io default.
     */
    override fun loadCountries(): Observable<List<Country>> =
        Observable.fromCallable { CountriesHelper.loadCountries(appContext) }.toUiObservable(Schedulers.computation())

    override fun predictCountry(): Country = CountriesHelper.predictCountryBySim(appContext)

    /**
     * Alternative order matters for find(): on "12345678" the 8-digit branch matches whole instead
     * of stopping at the first 6 or 4 digits.
     */
    override val checkCodePattern: Pattern = Pattern.compile("\\d{8}|\\d{6}|\\d{4}")
    override val reserveCodePattern: Pattern = Pattern.compile("\\d{8}")

    override val phoneMinLength: Int = 4
    override val passwordMinLength: Int = 6
    override val defaultMinAge: Int = 14
    override val defaultMaxAge: Int = 116

    override val customTermsLinks: () -> List<TermsLink>
        get() = { emptyList() }

    /**
     * The default bounds, 14 and 116, are passed to CountriesHelper together with the possibly
     * null country, which works out the pair.
     */
    override fun getMinMaxAge(country: Country?): Single<Pair<Int, Int>> =
        Single.fromCallable { CountriesHelper.getMinMaxAge(appContext, country, defaultMinAge, defaultMaxAge) }
            .toUiObservable(Schedulers.computation())

    override fun createFacebookModel(): AuthModel.FacebookModel = AuthModel.FacebookModel.DUMMY

    /**
     * Final, and doOnNext runs before checkSubCode, so every result the API emits records its sid
     * in the funnel tracker first.
     */
    final override fun validatePhone(
        sid: String?,
        phone: String?,
        voice: Boolean,
        libverifySupport: Boolean,
        forceRemoveAccessToken: Boolean,
        disablePartial: Boolean
    ): Observable<VkAuthValidatePhoneResult> = superappApi.auth.validatePhone(sid, phone, voice, libverifySupport, forceRemoveAccessToken, disablePartial)
        .doOnNext { RegistrationFunnelsTracker.onSidReceived(it.sid) }
        .checkSubCode()

    override val supportEmail: String = "support@service.example"

    // Profiles
    override val signUpProfileType: String?
        get() = null

    override val scopeForAuth: String?
        get() = null

    /**
     * Converting and ApiCommand to Rx Observable. Subscribing on Schedulers.io and observing on AndroidSchedulers.mainThread
     */
    protected fun <T> ApiCommand<T>.toUiObservable(): Observable<T> = Observable
        .fromCallable { execute(SuperappApiCore.apiManager) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .checkSubCode()

    /**
     * Custom way for manual observer/subscribe scheduler managing, simply correct handling SubCodes
     */
    protected fun <T> Observable<T>.toUiObservable(subscribeScheduler: Scheduler = Schedulers.io()): Observable<T> = this.subscribeOn(subscribeScheduler).observeOn(AndroidSchedulers.mainThread()).checkSubCode()

    /**
     * Custom way for manual observer/subscribe scheduler managing, simply correct handling SubCodes
     */
    protected fun <T> Single<T>.toUiObservable(subscribeScheduler: Scheduler = Schedulers.io()): Single<T> = this.subscribeOn(subscribeScheduler).observeOn(AndroidSchedulers.mainThread()).checkSubCode()

    private companion object {
        // Built on each call so the current VKHost.getHost() value is used; the two %s slots are
        // filled by getPrivacyLink and getTermsLink.
        private fun privacyUrl() = "https://m." + VKHost.getHost() + "/privacy?api_view=1&cc=%s&lang=%s"
        private fun termsUrl() = "https://m." + VKHost.getHost() + "/terms?api_view=1&cc=%s&lang=%s"
    }
}
