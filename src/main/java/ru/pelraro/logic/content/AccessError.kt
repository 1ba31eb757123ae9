package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailboxProfile

/**
 * Why an interactor could not reach the mailbox: the account's authorization was refused.
 */
sealed class AccessError {

    class AuthAccessDenied(val profile: MailboxProfile) : AccessError()
}

/**
 * Hands the error to the holder, which tells the screen's error delegate.
 */
fun reportAccessError(error: AccessError, holder: AccessCallBackHolder) {
    when (error) {
        is AccessError.AuthAccessDenied -> holder.notifyAuthAccessDenied(error.profile)
    }
}
