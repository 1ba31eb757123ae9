/*
 * Opens the right modal authorization sheet for a scanned or received auth code. The code is
 * checked first. The map size is then worked out from the screen width and dimension resources,
 * and the auth info is requested with a progress indicator. The response's flow type picks a QR or
 * an MVK fragment, built from a ModalAuthInfo mapped out of the response. Before the new sheet is
 * shown, any sheet already open under the known tags is hidden. Every failure path goes through
 * ModalAuthErrorHandler with the same authId.
 */
package com.vk.auth.modal.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.auth.common.R
import com.vk.auth.main.TermsLink
import com.vk.auth.modal.mvk.MvkAuthFragment
import com.vk.auth.modal.qr.QrAuthFragment
import com.vk.auth.ui.consent.ConsentScreenInfo
import com.vk.core.extensions.toActivitySafe
import com.vk.core.extensions.applyDefaultSchedulers
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.qr.AuthInfo
import com.vk.superapp.api.dto.qr.ModalAuthFlowType
import com.vk.superapp.api.dto.qr.Profile
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.core.extensions.wrapProgress

internal class ModalAuthOpenerDelegate : ModalAuthOpenerInterface {

    override fun openModalAuth(context: Context, code: String?, authId: String, isExternalAuth: Boolean) {
        // A null or empty code is reported as an error, and no request is made.
        if (code.isNullOrEmpty()) {
            ModalAuthErrorHandler.handleModalAuthError(context, IllegalStateException("authCode must not be null"), authId)
            return
        }

        val height = context.resources.getDimension(R.dimen.vk_qr_map_view_height)
        val startPadding = context.resources.getDimension(R.dimen.vk_qr_map_view_start_padding)
        val endPadding = context.resources.getDimension(R.dimen.vk_qr_map_view_end_padding)
        // The map width is the screen width minus both paddings. For example, 1080 px minus 48 and
        // 48 gives 984. The fractional sizes are truncated by toInt when sent.
        val width = context.resources.displayMetrics.widthPixels - (startPadding + endPadding)

        // The context must resolve to an AppCompatActivity. Otherwise this cast throws before the
        // funnel event or the request.
        val activity = context.toActivitySafe() as AppCompatActivity

        // The funnel start is recorded before the network call, so it is logged even if the
        // request fails.
        RegistrationFunnel.onModalAuthFlowStart(authId)

        getSuperappApi().auth.getInfoByQrCode(height.toInt(), width.toInt(), code)
            .applyDefaultSchedulers()
            .wrapProgress(context)
            .subscribe(
                { response ->
                    val authInfo = response.authClientInfo
                    val profile = response.profile
                    // A response without client info or a profile is treated as an error, and no
                    // fragment is shown.
                    if (authInfo == null || profile == null) {
                        ModalAuthErrorHandler.handleModalAuthError(
                            activity,
                            IllegalStateException("auth_info or profile must not be null"),
                            authId
                        )
                        return@subscribe
                    }

                    // Exhaustive over the flow types, so adding a new type makes this branch fail
                    // to compile until it is handled.
                    val fragment = when (authInfo.flowType) {
                        ModalAuthFlowType.QrAuthFlow -> {
                            QrAuthFragment.getInstance(buildModalAuthInfo(code, authId, authInfo, profile, isExternalAuth))
                        }
                        ModalAuthFlowType.MvkAuthFlow -> {
                            // The MVK flow always passes false as the redirect flag, while the QR
                            // flow passes isExternalAuth through.
                            MvkAuthFragment.getInstance(buildModalAuthInfo(code, authId, authInfo, profile, false))
                        }
                    }

                    // Closes any previous auth, map or consent sheet so that only the new sheet
                    // remains under the auth tag.
                    hideModalFragments(activity)

                    fragment.show(activity.supportFragmentManager, MODAL_AUTH_FRAGMENT_TAG)
                },
                {
                    // Open sheets are closed on failure too, so no stale modal stays up behind the
                    // error.
                    hideModalFragments(activity)

                    ModalAuthErrorHandler.handleModalAuthError(context, it, authId)
                }
            )
    }

    /**
     * Missing client info turns into safe defaults: empty service name and icon URL, a
     * not-official flag, null client id and scopes, and no terms links. A missing phone becomes an
     * empty string. The flags and scope list chosen here decide whether the presenter adds a scope
     * cell.
     */
    private fun buildModalAuthInfo(authCode: String?, authId: String, authInfo: AuthInfo, profile: Profile, isRedirectedAuth: Boolean): ModalAuthInfo {
        return ModalAuthInfo(
            authCode = authCode,
            authId = authId,
            serviceName = authInfo.clientInfo?.clientName ?: "",
            serviceDomain = authInfo.domain,
            deviceName = authInfo.device.deviceName,
            locationAuthName = authInfo.device.deviceLocation,
            locationAuthMapUrl = authInfo.device.deviceLocationMapUrl,
            ipAddress = authInfo.device.deviceIp,
            userName = profile.userFirstName,
            userAvatar = profile.userAvatarUrl,
            isOfficialApp = authInfo.clientInfo?.isOfficialClient ?: false,
            userPhone = profile.phone ?: "",
            scopeScreenInfo = ConsentScreenInfo(
                clientId = authInfo.clientInfo?.clientId,
                serviceName = authInfo.clientInfo?.clientName ?: "",
                scopeList = authInfo.clientInfo?.scopeList,
                iconUrl = authInfo.clientInfo?.clientIconUrl ?: "",
                termsLinks = authInfo.clientInfo?.termsLink?.map { TermsLink(it.name, it.name, it.url) } ?: emptyList()
            ),
            isRedirectedAuth = isRedirectedAuth
        )
    }

    /**
     * Looks up each known tag in the activity's fragment manager. A ModalBottomSheet is hidden and
     * a BottomSheetDialogFragment is dismissed. A fragment of both types gets both calls, and one
     * of neither type is left open.
     */
    private fun hideModalFragments(activity: AppCompatActivity) {
        val tags = listOf(MODAL_AUTH_FRAGMENT_TAG, MODAL_CONNECT_SERVICE_MAP_TAG, MODAL_CONNECT_SERVICE_CONSENT_TAG)

        tags
            .mapNotNull { tag ->
                activity.supportFragmentManager.findFragmentByTag(tag)
            }
            .forEach { fragment ->
                (fragment as? ModalBottomSheet)?.hide()
                (fragment as? BottomSheetDialogFragment)?.dismiss()
            }
    }

    /**
     * These tags are shared between showing the auth sheet and hiding the earlier sheets, so they
     * must match the tags used when those sheets are shown.
     */
    private companion object {
        private const val MODAL_AUTH_FRAGMENT_TAG = "modal_auth_fragment_tag"
        private const val MODAL_CONNECT_SERVICE_MAP_TAG = "qr_map_bottom_sheet"
        private const val MODAL_CONNECT_SERVICE_CONSENT_TAG = "consentFragment"
    }
}
