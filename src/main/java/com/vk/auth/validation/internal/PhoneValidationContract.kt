/*
 * Declares the pieces of the phone-validation screen: what the view must show, what the presenter
 * must handle, and where the router can navigate. The presenter builds a ValidationDialogMetaInfo
 * when it asks the view to show a dialog. The view passes that same object back to whichever
 * presenter callback the user's dialog action triggers. The four fields therefore carry the
 * dialog's state through the round trip.
 */
package com.vk.auth.validation.internal

import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.validation.VkValidatePhoneInfo

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal interface PhoneValidationContract {

    /**
     * When optional is true, declining the dialog postpones validation; when false, declining logs
     * the user out.
     */
    data class ValidationDialogMetaInfo(
        val optional: Boolean,
        val sid: String,
        val phoneMask: String,
        val isAuth: Boolean
    )

    interface View {
        fun <T : Any> wrapProgress(single: Single<T>): Single<T>

        fun <T : Any> wrapProgress(observable: Observable<T>): Observable<T>

        fun showValidationDialog(negativeButtonText: String, metaInfo: ValidationDialogMetaInfo)

        fun showErrorDialog(message: String)

        fun showErrorToast(message: String)

        /**
         * Default routing: errors flagged isToast become a toast, and all others become a modal
         * dialog with the same text.
         */
        fun showError(error: VkAuthErrorsUtils.VkError) {
            if (error.isToast) {
                showErrorToast(error.text)
            } else {
                showErrorDialog(error.text)
            }
        }
    }

    interface Presenter {
        /**
         * Must be called before any method that touches the view.
         */
        fun attachView(view: View)

        fun startPhoneValidation(isAuth: Boolean, appId: Long?, notifyUser: Boolean)

        fun handlePhoneCheckResult(result: VkValidatePhoneInfo, notifyUser: Boolean)

        fun onCancel(metaInfo: ValidationDialogMetaInfo)

        fun onChangePhoneClick(metaInfo: ValidationDialogMetaInfo)

        fun onConfirmClick(metaInfo: ValidationDialogMetaInfo)

        fun onDeclineClick(metaInfo: ValidationDialogMetaInfo)
    }

    interface Router {
        fun openEnterPhone(sid: String)

        fun openSmsConfirm(sid: String, phoneMask: String)
    }
}
