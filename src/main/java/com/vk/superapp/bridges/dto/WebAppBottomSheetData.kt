package com.vk.superapp.bridges.dto

/**
 * The bottom sheet the host app shows for a web app's request (see
 * [com.vk.superapp.bridges.SuperappUiRouterBridge.openConfirmationScreen]); the VK parts hear how it
 * was answered through [OnClickListener].
 */
class WebAppBottomSheetData private constructor() {

    interface OnClickListener {
        /** The user agreed. */
        fun onPositive()

        /** The user refused. */
        fun onNegative()

        /** The sheet was closed without an answer. */
        fun onCancel()
    }
}
