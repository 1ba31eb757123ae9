/*
 * AuthHelper turns several kinds of credentials into an Observable of AuthResult. These are a
 * ready result, a VkAuthState, a silent token, an access token, an exchange token or an edu silent
 * JSON. Each entry point first gets a raw result from the superapp auth API or from the
 * silent-token exchanger. Most then pass it through processAuthResult, which runs
 * signUpModel.afterSuccessAuth, saves account entries to the UsersStore, reports funnel and
 * analytics events, saves a trusted hash and delivers on the main thread. Collaborators come from
 * AuthLibBridge on each call, and the object holds no state of its own.
 */
package com.vk.auth

import android.content.Context
import com.vk.auth.api.models.AuthResult
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthModel
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkSilentTokenExchanger
import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.toUserId
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.SilentAuthInfoUtils
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.AuthPayload
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.oauthrequests.AuthByExchangeToken
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

/**
 * Stateless singleton: every public method builds a new pipeline, and the pipelines share only
 * what AuthLibBridge and the superapp bridges hold.
 */
object AuthHelper {

    /**
     * Blocking call that runs on the caller's thread; authBySilentTokenWithoutCheck wraps it in
     * fromCallable on the io scheduler, so a thrown exception reaches subscribers as onError.
     */
    private fun exchangeSilentTokenSync(
        authMetaInfo: VkAuthMetaInfo,
        user: SilentAuthInfo,
        silentTokenExchanger: VkSilentTokenExchanger,
        appContext: Context
    ): AuthResult {
        // The try covers both the funnel call and the exchange. Any Throwable becomes an Error
        // result with the localized vk_auth_error text and silentTokenWasUsed set to true.
        val result = try {
            // A missing source falls back to INTERNAL, which getFastAuthEvent sends through its
            // else branch to SILENT_TOKEN_PROVIDED_AUTHORIZATION.
            val authSource = authMetaInfo.authSource ?: SilentAuthSource.INTERNAL
            RegistrationFunnelsTracker.onExchangeSilentToken(user.token, user.uuid, authSource.getFastAuthEvent())
            silentTokenExchanger.exchangeSilentToken(user, authMetaInfo.modifiedUser, authSource)
        } catch (e: Throwable) {
            VKCLogger.e("Exception during silent-token exchange", e)
            VkSilentTokenExchanger.Result.Error(e, appContext.getString(R.string.vk_auth_error), true)
        }

        return when (result) {
            is VkSilentTokenExchanger.Result.Success -> {
                // Only positive ids are accepted; for example uid 0 throws "Wrong user id (0)!"
                // with silentTokenWasUsed true.
                if (result.uid > 0) {
                    AuthResult(result.accessToken, null, result.uid.toUserId())
                } else {
                    throw AuthExceptions.ExchangeSilentTokenException(true, "Wrong user id (${result.uid})!", null)
                }
            }

            is VkSilentTokenExchanger.Result.Error -> {
                // The error keeps the exchanger's own silentTokenWasUsed flag, message and cause,
                // so callers can tell whether the token is still usable.
                throw AuthExceptions.ExchangeSilentTokenException(
                    result.silentTokenWasUsed,
                    result.message,
                    result.cause
                )
            }
        }
    }

    // Событие воронки для обмена silent-токена
    private fun SilentAuthSource.getFastAuthEvent(): SchemeStatSak.TypeRegistrationItem.EventType = when (this) {
        // Only FAST_LOGIN, REGISTRATION and SILENT_LOGIN get their own events; BY_LOGIN, BY_OAUTH,
        // BUTTON, INTERNAL and BY_PHONE fall through to the else branch.
        SilentAuthSource.FAST_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.SILENT_TOKEN_PROVIDED_AUTHORIZATION
        SilentAuthSource.REGISTRATION -> SchemeStatSak.TypeRegistrationItem.EventType.SILENT_TOKEN_PROVIDED_REGISTRATION
        SilentAuthSource.SILENT_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.FAST_SILENT_TOKEN_PROVIDED_AUTHORIZATION
        else -> SchemeStatSak.TypeRegistrationItem.EventType.SILENT_TOKEN_PROVIDED_AUTHORIZATION
    }

    // Событие воронки для завершённой авторизации
    private fun SilentAuthSource?.getAuthEvent(): SchemeStatSak.TypeRegistrationItem.EventType = when (this) {
        // The when has no else, so it must list every enum constant; a new SilentAuthSource value
        // will not compile until it gets a branch here. A null source and INTERNAL both report
        // AUTH_BY_UNKNOWN.
        null -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_UNKNOWN
        SilentAuthSource.FAST_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_SILENT
        SilentAuthSource.REGISTRATION -> SchemeStatSak.TypeRegistrationItem.EventType.REGISTRATION
        SilentAuthSource.SILENT_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_FAST_SILENT
        SilentAuthSource.BY_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_LOGIN
        SilentAuthSource.BY_OAUTH -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_OAUTH
        SilentAuthSource.BUTTON -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_BUTTON
        SilentAuthSource.INTERNAL -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_UNKNOWN
        SilentAuthSource.BY_PHONE -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_PHONE
    }

    /**
     * Used only by the VkAuthState overload. A NeedCheckSilentTokenException replaces the failed
     * stream with a checkSilentToken request built from fields of the exception and its
     * authAnswer; every other error passes through unchanged.
     */
    private fun recoverFromAuthError(observable: Observable<AuthResult>): Observable<AuthResult> {
        return observable
            .onErrorResumeNext { e ->
                when (e) {
                    is AuthExceptions.NeedCheckSilentTokenException -> {
                        with(e) {
                            with(authAnswer) {
                                superappApi.auth.checkSilentToken(
                                    authState = authState,
                                    token = silentToken,
                                    uuid = silentTokenUuid,
                                    sid = sid
                                )
                            }
                        }
                    }
                    else -> Observable.error(e)
                }
            }
    }

    /**
     * Shared after-auth pipeline. It recovers from NeedSilentAuthException, runs afterSuccessAuth,
     * stores accounts, sends funnel and analytics events, saves the trusted hash and switches to
     * the main thread.
     */
    private fun processAuthResult(
        observable: Observable<AuthResult>,
        context: Context,
        authMetaInfo: VkAuthMetaInfo,
        authState: VkAuthState?,
        authPayload: AuthPayload?,
        isEduAuth: Boolean,
        isDirectLogin: Boolean
    ): Observable<AuthResult> {
        // These three are read once, when the pipeline is built, not when it is subscribed. A null
        // usersStore or trustedHashProvider quietly skips saving.
        val usersStore: UsersStore? = AuthLibBridge.usersStore
        val signUpModel: AuthModel = AuthLibBridge.signUpModel
        val trustedHashProvider: TrustedHashProvider? = AuthLibBridge.trustedHashProvider
        return observable
            .onErrorResumeNext { e ->
                when (e) {
                    is AuthExceptions.NeedSilentAuthException -> {
                        // The fallback passes makeAfterAuthRoutine false, so its raw result flows
                        // into the flatMap below in this same pipeline instead of running the
                        // after-auth steps twice.
                        authBySilentTokenWithoutCheck(
                            appContext = context,
                            user = SilentAuthInfoUtils.createSilentAuthInfo(
                                token = e.silentToken,
                                uuid = e.silentTokenUuid,
                                timeoutMs = e.silentTokenTimeout,
                                externalServiceIdentifier = authMetaInfo.externalOauthService
                            ),
                            makeAfterAuthRoutine = false,
                            authMetaInfo = authMetaInfo
                        )
                    }
                    else -> Observable.error(e)
                }
            }
            .flatMap { authResult ->
                val authResultPayload: AuthResult = authResult.copy(payload = authPayload)

                // afterSuccessAuth gets the copy that carries authPayload; the exchange data it
                // emits is used only for the side effects below.
                val afterAuthObservable = signUpModel
                    .afterSuccessAuth(authResultPayload, isDirectLogin)
                    .doOnNext { exchangeData ->
                        if (exchangeData != VkAuthExchangeLoginData.INVALID) {
                            // Additional accounts are saved as non-current entries before the
                            // current user, so the entry saved with isCurrent true comes last.
                            for (data in exchangeData.additionalDataItems) {
                                val userEntry = UsersStore.UserEntry(
                                    uid = data.userId,
                                    firstName = data.name,
                                    photo100 = data.avatar,
                                    exchangeToken = data.exchangeToken,
                                    isCurrent = false,
                                    profileType = UsersStore.UserEntry.ProfileType.getByCode(data.profileType.code)
                                )
                                usersStore?.save(context, userEntry)
                            }
                            // The current entry takes its uid from the auth result but its name,
                            // avatar, exchange token and profile type from exchangeData.
                            val currentUserEntry = UsersStore.UserEntry(
                                uid = authResult.uid,
                                firstName = exchangeData.name,
                                photo100 = exchangeData.avatar,
                                exchangeToken = exchangeData.exchangeToken,
                                isCurrent = true,
                                profileType = UsersStore.UserEntry.ProfileType.getByCode(exchangeData.profileType.code)
                            )
                            usersStore?.save(context, currentUserEntry)
                        }
                        // Runs for every emission, including INVALID exchange data that skips
                        // storage. BY_LOGIN, for example, reports AUTH_BY_LOGIN.
                        RegistrationFunnel.onAuthFullyCompleted(authMetaInfo.authSource.getAuthEvent())
                    }
                    .map { mapToAuthResult(authResultPayload, it) }
                // Called when the flatMap receives the raw result, before afterAuthObservable is
                // subscribed, so these events come before onAuthFullyCompleted.
                RegistrationFunnel.onAccessTokenProvided()
                if (isEduAuth) {
                    RegistrationFunnel.onEduAuthCompleted()
                }
                // mapToAuthResult returns authResultPayload as is, so downstream receives the
                // original result with the payload attached.
                afterAuthObservable
            }
            .doOnNext {
                // Analytics are keyed by the uid of the result that afterSuccessAuth passed on.
                superappAnalytics.updateParams(SuperappAnalyticsBridge.Params.withId(it.uid))
                superappAnalytics.trackLogin(it.uid)
            }
            .doOnNext { authResult ->
                val trustedHash: String? = authResult.trustedHash
                // Saving needs a non-blank hash, a non-null authState and a provider. Only the
                // VkAuthState and silent-user overloads pass an authState; the access-token
                // overload passes null, so its hashes are never saved.
                if (!trustedHash.isNullOrBlank() && authState != null && trustedHashProvider != null) {
                    trustedHashProvider.save(authResult.uid, trustedHash)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Завершение авторизации по уже полученному [AuthResult].
     */
    fun auth(context: Context, authResult: AuthResult, authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY): Observable<AuthResult> {
        // observeOn comes before processAuthResult, so the recovery, flatMap and doOnNext steps
        // start on the main thread for an already known result.
        return Observable
            .just(authResult)
            .observeOn(AndroidSchedulers.mainThread())
            .run { processAuthResult(this, context, authMetaInfo, null, null, false, false) }
    }

    /**
     * Комплексная авторизация по [VkAuthState] с проверкой silent-токена, если её требует сервер.
     */
    fun auth(context: Context, authState: VkAuthState, authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY): Observable<AuthResult> {
        val signUpModel: AuthModel = AuthLibBridge.signUpModel
        val trustedHashProvider: TrustedHashProvider? = AuthLibBridge.trustedHashProvider
        // The application context is what the pipeline keeps, not the context the caller passed
        // in.
        val applicationContext: Context = context.applicationContext

        // The request carries the saved trusted hash (if any), the libverify 2FA flag, the sign-up
        // scope and the cookie flag. recoverFromAuthError runs before processAuthResult, so a
        // result from the silent-token check also gets the full after-auth steps.
        return superappApi.auth.auth(
            authState = authState,
            trustedHash = trustedHashProvider?.get(),
            shouldUse2FA = signUpModel.libverifyInfo.useLibverify,
            scope = signUpModel.scopeForAuth,
            shouldUseCookies = signUpModel.isNeedCookiesForService
        )
            .run { recoverFromAuthError(this) }
            .run { processAuthResult(this, applicationContext, authMetaInfo, authState, null, false, false) }
    }

    /**
     * Авторизация по полученному из SDK silentToken.
     */
    fun auth(
        context: Context,
        authState: VkAuthState,
        silentUser: SilentAuthInfo,
        authMetaInfo: VkAuthMetaInfo,
        sid: String? = null,
    ): Observable<AuthResult> {
        // Exchange-type silent users go to the exchange-token overload with UserId.DEFAULT;
        // authState and sid are not used on that path.
        if (silentUser.isExchangeUser()) {
            return auth(
                context,
                exchangeToken = silentUser.token,
                userId = UserId.DEFAULT,
                authMetaInfo = authMetaInfo
            )
        }

        val applicationContext: Context = context.applicationContext

        // The token is checked against authState on the server. authState is then passed on, so a
        // trusted hash in the result can be saved.
        return superappApi.auth.checkSilentToken(
            authState = authState,
            token = silentUser.token,
            uuid = silentUser.uuid,
            sid = sid,
        )
            .run { processAuthResult(this, applicationContext, authMetaInfo, authState, null, false, false) }
    }

    /**
     * Авторизация по полученному от сервера VK ID access_token.
     */
    fun auth(context: Context, accessToken: String, authMetaInfo: VkAuthMetaInfo): Observable<AuthResult> {
        val applicationContext: Context = context.applicationContext
        // No authState is passed on, so processAuthResult never saves a trusted hash on this path.
        return superappApi.auth.authByAccessToken(accessToken)
            .run { processAuthResult(this, applicationContext, authMetaInfo, null, null, false, false) }
    }

    /**
     * Авторизация по полученному от сервера VK ID exchangeToken.
     */
    fun auth(
        context: Context,
        exchangeToken: String,
        userId: UserId,
        authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY,
        authPayload: AuthPayload? = null,
        isEduAuth: Boolean = false,
        isDirectLogin: Boolean = false
    ): Observable<AuthResult> {
        val applicationContext: Context = context.applicationContext
        // This is the only overload that forwards authPayload, isEduAuth and isDirectLogin into
        // processAuthResult.
        return superappApi.auth.authByExchangeToken(userId, exchangeToken)
            .toObservable()
            .run { processAuthResult(this, applicationContext, authMetaInfo, null, authPayload, isEduAuth, isDirectLogin) }
    }

    /**
     * Получение токена по silent-токену без предварительной проверки.
     */
    fun authBySilentTokenWithoutCheck(
        appContext: Context,
        user: SilentAuthInfo,
        authMetaInfo: VkAuthMetaInfo,
        makeAfterAuthRoutine: Boolean = true,
        authPayload: AuthPayload? = null,
        isEduAuth: Boolean = false,
        isDirectLogin: Boolean = false
    ): Observable<AuthResult> {
        // The exchanger is read when the method is called; the exchange itself waits in
        // fromCallable until subscription and then runs on the io scheduler.
        val silentTokenExchanger: VkSilentTokenExchanger = AuthLibBridge.silentTokenExchanger
        return Observable
            .fromCallable {
                exchangeSilentTokenSync(
                    authMetaInfo = authMetaInfo,
                    user = user,
                    silentTokenExchanger = silentTokenExchanger,
                    appContext = appContext
                )
            }
            .subscribeOn(Schedulers.io())
            .run {
                // With false the raw io-scheduler stream is returned without after-auth steps or a
                // main-thread switch; processAuthResult uses this in its NeedSilentAuthException
                // recovery.
                if (makeAfterAuthRoutine) {
                    processAuthResult(this, appContext, authMetaInfo, null, authPayload, isEduAuth, isDirectLogin)
                } else {
                    this
                }
            }
    }

    /**
     * Авторизация в ВК ID при регистрации образовательного профиля. В [silentInfo] - JSON с данными silent-авторизации.
     */
    @Throws(JSONException::class)
    fun eduAuth(
        context: Context,
        silentInfo: JSONObject,
        authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY,
        authPayload: AuthPayload? = null
    ): Observable<AuthResult> {
        // The JSON is parsed while the arguments are built, so a parse failure escapes from this
        // call rather than through the Observable. The source is fixed to BY_LOGIN, so the
        // exchange reports SILENT_TOKEN_PROVIDED_AUTHORIZATION and completion reports
        // AUTH_BY_LOGIN.
        return authBySilentTokenWithoutCheck(
            appContext = AuthLibBridge.getAppContext(),
            user = SilentAuthInfo.createFromJSON(silentInfo),
            authMetaInfo = VkAuthMetaInfo(authSource = SilentAuthSource.BY_LOGIN),
            makeAfterAuthRoutine = true,
            authPayload = authPayload,
            isEduAuth = true,
            isDirectLogin = true
        )
    }

    /**
     * Получение access токена по exchangeToken.
     */
    fun eduGetAccessTokenByExchangeToken(exchangeToken: String, userId: UserId): Observable<AuthResult> {
        // Builds an AuthByExchangeToken request with the ADD_EDU_PROFILE initiator and the oauth
        // host, app id and api manager from SuperappApiCore. It skips processAuthResult, so no
        // accounts are stored and no funnel or analytics events fire.
        return SuperappApiCore
            .let {
                AuthByExchangeToken(
                    it.getOauthHost(),
                    userId,
                    exchangeToken,
                    it.getApiAppId(),
                    AuthByExchangeToken.Initiator.ADD_EDU_PROFILE
                ).toUiObservable(it.getApiManager()).singleOrError()
            }.run {
                // singleOrError fails the stream if the request emits no item or more than one;
                // the result is then turned back into an Observable.
                toObservable()
            }
    }

    /**
     * Returns the given result unchanged; the exchange data only feeds the side effects in
     * processAuthResult.
     */
    private fun mapToAuthResult(authResult: AuthResult, data: VkAuthExchangeLoginData) = authResult
}
