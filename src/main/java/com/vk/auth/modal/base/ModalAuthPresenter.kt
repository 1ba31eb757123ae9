/*
 * Shows a modal authorization confirmation screen and sends the user's approval to the server.
 * initData turns a ModalAuthInfo into info cells, keeps them in a Normal state and renders that
 * state. onAllowAuth reads the auth code and authId back from that state, so initData must run
 * first. The approval result comes back on the main thread: success goes to the subclass through
 * onSuccessAuthAction, and failure closes the modal and reports the error. onDestroy cancels any
 * approval request that is still pending.
 */
package com.vk.auth.modal.base

import android.content.Context
import com.vk.auth.common.R
import com.vk.core.extensions.addTo
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelHost
import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class ModalAuthPresenter<V>(private val context: Context, internal val view: V) : ModalAuthContract.Presenter<V>
        where V : ModalAuthContract.View, V : RegistrationFunnelHost {

    /**
     * Assigned only in initData. If onAllowAuth is called before initData, it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var state: ModalAuthContract.State.Normal
    /**
     * Holds the approval subscription so that onDestroy can cancel it.
     */
    private val disposables = CompositeDisposable()

    override fun initData(info: ModalAuthInfo) {
        val userName = info.userName
        val userAvatar = info.userAvatar
        val userPhone = info.userPhone
        val infoCells = mutableListOf<ModalAuthContract.InfoCell>(
            ModalAuthContract.InfoCell.InfoDomainCell(
                title = context.getString(R.string.vk_qr_auth_service),
                description = info.serviceName,
                domain = info.serviceDomain,
                iconId = if (info.isOfficialApp) R.drawable.vk_icon_logo_vk_outline_28 else R.drawable.vk_icon_services_28
            ),
            ModalAuthContract.InfoCell.InfoAuthCell(
                title = context.getString(R.string.vk_login_confirmation_device),
                description = info.deviceName,
                iconId = R.drawable.vk_icon_computer_outline_24
            ),
            ModalAuthContract.InfoCell.InfoAuthCell(
                title = context.getString(R.string.vk_qr_auth_location),
                description = info.locationAuthName,
                iconId = R.drawable.vk_icon_place_outline_28
            ) {
                // Clicking the location cell sends the view the IP, location name, map URL and
                // authId from the same info object.
                view.onLocationClick(
                    ipAddress = info.ipAddress,
                    locationName = info.locationAuthName,
                    mapUrl = info.locationAuthMapUrl,
                    authId = info.authId
                )
            }
        )
        // The scope cell is added only for non-official services that have at least one scope. An
        // official app, or a null or empty scope list, leaves just the service, device and
        // location cells.
        if (!info.isOfficialApp && info.scopeScreenInfo?.scopeList?.isNotEmpty() == true) {
            infoCells.add(
                ModalAuthContract.InfoCell.InfoScopeCell(
                    title = context.getString(R.string.vk_connect_terms_more),
                    scopeNamesList = info.scopeScreenInfo.scopeList.map { it.title },
                    iconId = R.drawable.vk_icon_article_outline_28,
                    onClick = {
                        view.onServiceDataClick()
                    }
                )
            )
        }
        val authCode = info.authCode
        val authId = info.authId
        state = ModalAuthContract.State.Normal(userName, userAvatar, userPhone, infoCells, authCode, authId)
        view.renderState(state)
    }

    override fun onAllowAuth() {
        // Only the rendered screen switches to Loading. The state field keeps the Normal values
        // that the following calls read.
        view.renderState(ModalAuthContract.State.Loading)

        RegistrationFunnel.onAllowModalAuth(state.authId, view.eventScreen)

        // Results are observed on the main thread because both callbacks touch the view.
        superappApi.auth.allowAuthByQrCode(state.authCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSuccessAuthAction(it) },
                {
                    // The modal closes before the error is handed to the shared handler along with
                    // the funnel's authId and screen.
                    view.closeModal()
                    ModalAuthErrorHandler.handleModalAuthError(context, it, state.authId, view.eventScreen)
                }
            )
            .addTo(disposables)
    }

    /**
     * Each subclass decides what follows a successful approval.
     */
    abstract fun onSuccessAuthAction(response: QrInfoResponse)

    override fun onDestroy() {
        // Once disposed, the composite disposes anything added later right away, so an approval
        // started after this gets no callbacks.
        disposables.dispose()
    }
}
