/*
 * Runs sign-in to the sub-app identified by subAppId. It first loads the current profile short
 * info and asks the account API whether a service policy consent is needed. It then either shows
 * the sub-app info dialog with consent data before loading credentials, or loads credentials
 * straight away. One delayed progress dialog is shared by the profile lookup, the sub-app info
 * request and the credentials loader, and every subscription of a run is added to the
 * CompositeDisposable that authInnerService returns.
 */
package com.vk.auth.ui.subapp

import androidx.fragment.app.FragmentActivity
import com.vk.auth.passport.ProfileShortInfoWithSATProvider
import com.vk.auth.passport.VkPassportContract
import com.vk.core.extensions.addTo
import com.vk.core.util.Dismissable
import com.vk.core.util.Optional
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.analytics.RegistrationStatFlowType
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkAuthAppScope
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.ui.VkDelayedProgressDialog
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException

class VkSubAppAuthHelper(
    private val activity: FragmentActivity,
    private val subAppId: Long
) {

    /**
     * Shown on subscribe and dismissed in doFinally by both requests here, and also handed to
     * VkSubAppCredentialsLoader, so all steps use one dialog instance.
     */
    private val loadingDialog = VkDelayedProgressDialog(
        dialog = superappUiRouter.createLoadingDialog(activity, true)
    )

    /**
     * Pairs the profile, if any, with the consent-needed flag from the server; when no profile is
     * found the flag is true and no policy request is made.
     */
    private fun getProfileDataWithNecessaryPolicy(): Single<Pair<Optional<VkPassportContract.ProfileProviderData>, Boolean>> {
        val shortInfo = ProfileShortInfoWithSATProvider()
        return shortInfo.getProfileShortInfo()
            .map {
                Optional.of(it)
            }
            .onErrorReturn {
                // Network failures propagate so the whole Single fails; any other error is
                // downgraded to an empty Optional and handled as having no profile.
                if (it is IOException) {
                    throw it
                }
                Optional.empty()
            }
            .flatMap { profileDataOptional ->
                if (profileDataOptional.hasValue()) {
                    // Passes the profile's superappToken, which may be null, and pairs the boolean
                    // response with the same Optional.
                    superappApi.account.checkNeedServicePolicy(
                        subAppId = subAppId,
                        superappToken = profileDataOptional.value?.superappToken
                    ).map { Pair(profileDataOptional, it) }
                } else {
                    // With no profile, consent is assumed to be needed.
                    Single.just(Pair(profileDataOptional, true))
                }
            }
    }

    /**
     * Авторизует в подприложении и загружает его учётные данные,
     * перед передачей результата закрывает показанный диалог
     */
    @Suppress("DEPRECATION")
    internal fun authAndLoadCredentialsForApp(
        profileProviderData: VkPassportContract.ProfileProviderData?,
        disposable: CompositeDisposable,
        dialogInfoDisplayer: Dismissable?,
        result: (result: Result<SilentAuthInfo>) -> Unit
    ) {
        RegistrationFunnel.onAuthSubApp()
        VkSubAppCredentialsLoader(activity, subAppId, loadingDialog)
            .authAndLoadCredentialsForApp(profileProviderData, disposable) {
                // The sub-app dialog is dismissed before the result is forwarded, so the caller
                // never sees it still open.
                dialogInfoDisplayer?.dismiss()
                result(it)
            }
    }

    /**
     * Loads the sub-app info and shows the migration auth dialog; a successful auth there
     * continues into authAndLoadCredentialsForApp with the same disposable and result callback.
     */
    private fun loadSubAppInfo(
        profileProviderData: VkPassportContract.ProfileProviderData?,
        scopes: List<VkAuthAppScope>,
        needServiceToInnerPolicy: Boolean,
        result: (result: Result<SilentAuthInfo>) -> Unit,
        disposable: CompositeDisposable
    ) {

        val getSubAppInfoDisposable = superappApi.auth
            .getSubAppInfo(subAppId.toInt())
            .doOnSubscribe {
                loadingDialog.show()
            }
            .doFinally {
                loadingDialog.dismiss()
            }
            .subscribe(
                { appInfo ->
                    val realScopes = if (needServiceToInnerPolicy) {
                        appInfo.scopes
                    } else {
                        emptyList()
                    }

                    val delegate = VKSubAppConsentDelegate(activity, scopes, realScopes, appInfo)

                    val authDelegate = VkSubAppMigrationDelegate(activity, profileProviderData, appInfo)

                    // Показанный диалог закрывается из колбэка успешной авторизации,
                    // поэтому он читается из var уже после присваивания
                    var dialogInfoDisplayer: Dismissable? = null
                    dialogInfoDisplayer = authDelegate.showAuthSubAppDialog(
                        appSuccessAuthCallback = {
                            authAndLoadCredentialsForApp(it, disposable, dialogInfoDisplayer, result)
                        },
                        appFailAuthCallback = {
                            result(Result.failure(IllegalStateException("Dialog was closed")))
                        },
                        afterShowDialogCallback = {
                            delegate.showConsentData(
                                isCheckBoxShouldShown = profileProviderData
                                    ?.superappToken
                                    .isNullOrEmpty()
                            )
                        },
                    )
                },
                { error ->
                    result(Result.failure<SilentAuthInfo>(error))
                }
            )

        getSubAppInfoDisposable.addTo(disposable)
    }

    @Suppress("DEPRECATION")
    fun authInnerService(
        needServiceToInnerPolicy: Boolean,
        permissions: List<VkAuthAppScope>,
        resultCallback: (result: Result<SilentAuthInfo>) -> Unit
    ): Disposable {

        // Records funnel success only for successful results, and clears the sub-app ids and flow
        // type after the caller's callback, so the callback still runs with them set.
        fun wrapResultCallback(result: Result<SilentAuthInfo>) {
            if (result.isSuccess) {
                RegistrationFunnel.onAuthSubAppSuccess()
            }
            resultCallback(result)

            RegistrationStatParamsFactory.setSubAppIds(subAppId = null, appId = null)
            RegistrationStatParamsFactory.setFlowType(flowType = null)
        }

        // Set before any request starts, so every stat sent during this flow carries the sub-app
        // id and AUTH_SUB_APP flow type.
        RegistrationStatParamsFactory.setSubAppIds(subAppId = subAppId.toInt(), appId = SuperappApiCore.apiAppId)
        RegistrationStatParamsFactory.setFlowType(flowType = RegistrationStatFlowType.AUTH_SUB_APP)

        val disposable = CompositeDisposable()

        getProfileDataWithNecessaryPolicy()
            .doOnSubscribe {
                loadingDialog.show()
            }
            .doFinally {
                loadingDialog.dismiss()
            }
            .subscribe(
                {
                    val (profileProviderDataOptional, needShowInnerConsentDialog) = it
                    val profileProviderData = profileProviderDataOptional.value

                    // Goes through the sub-app dialog if the caller asks for the policy, the
                    // server needs consent, there is no profile, or its token is blank; only a
                    // profile with a non-blank token and no consent needed skips straight to
                    // credentials.
                    if (needServiceToInnerPolicy
                        || needShowInnerConsentDialog
                        || (profileProviderData == null
                            || profileProviderData.superappToken.isNullOrBlank())
                    ) {
                        loadSubAppInfo(
                            profileProviderData = profileProviderData,
                            scopes = if (needServiceToInnerPolicy) permissions else emptyList(),
                            needServiceToInnerPolicy = needShowInnerConsentDialog,
                            result = ::wrapResultCallback,
                            disposable = disposable
                        )
                    } else {
                        authAndLoadCredentialsForApp(
                            profileProviderData = profileProviderData,
                            disposable = disposable,
                            dialogInfoDisplayer = null,
                            result = ::wrapResultCallback
                        )
                    }
                },
                { error ->
                    wrapResultCallback(Result.failure(error))
                }
            )
            .addTo(disposable)

        // Disposing this cancels the profile request and any sub-app info or credentials request
        // already added to it.
        return disposable
    }

    /**
     * Emits only the consent flag, which is true when no profile could be loaded; an IOException
     * still fails the Single.
     */
    fun needShowConsentSingle(): Single<Boolean> {
        return getProfileDataWithNecessaryPolicy()
            .map { it.second }
    }

}
