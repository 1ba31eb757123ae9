package com.vk.auth.main

/**
 * Why the auth flow sends the user to restore access to an account; the router opens the restore
 * screen with it.
 */
sealed class RestoreReason {

    /** The password of [login] is forgotten; [sid] is the sign-up session it came from, if any. */
    data class ForgetPassword(val login: String?, val sid: String?) : RestoreReason()

    /** [phone] (unknown: null) is already bound to an account that the user wants back. */
    data class AlreadyUsedPhone(val phone: String?) : RestoreReason()

    /** The account's owner asked to have it cancelled; the server sent this request and its hash. */
    data class CancelByOwner(val restoreRequestId: String?, val restoreHash: String?) : RestoreReason()
}
