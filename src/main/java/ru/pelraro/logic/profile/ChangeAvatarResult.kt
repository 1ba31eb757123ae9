package ru.pelraro.logic.profile

import ru.pelraro.logic.content.ChangeAvatarError

/**
 * The outcome of an avatar upload: done, or refused with the error to show.
 */
sealed class ChangeAvatarResult {

    object Success : ChangeAvatarResult()

    class Error(val error: ChangeAvatarError) : ChangeAvatarResult()
}
