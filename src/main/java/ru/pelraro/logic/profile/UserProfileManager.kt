/*
 * Turns two callback-based profile calls into suspend functions. A name change runs as a
 * UserEditCommand on the request arbiter, and an avatar upload is run by the data manager. Each
 * call suspends in suspendCancellableCoroutine until it reports back, then maps the raw status to
 * a result type. The account is looked up by login on every call.
 */
package ru.pelraro.logic.profile

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.data.cmd.server.UserEditCommand
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.utils.Locator
import kotlin.coroutines.resume

/**
 * Changes the name and the avatar of an account on the service. Cancelling the calling coroutine
 * cancels the request.
 */
class UserProfileManager(private val context: Context, private val dataManager: DataManager) {

    suspend fun changeName(login: String, firstName: String?, lastName: String?): Result<Unit, Unit> {
        val command = UserEditCommand(context, NameParams(mailboxContext(login), dataManager, firstName, lastName))
        val status = suspendCancellableCoroutine<CommandStatus<*>> { continuation ->
            val future = command.execute(Locator.locate(context, RequestArbiter::class.java))
            // Registered before observing, so a coroutine cancelled at any point while waiting
            // also cancels the future.
            continuation.invokeOnCancellation { future.cancel() }
            future.observe(Schedulers.immediate(), object : ObservableFuture.Observer<CommandStatus<*>> {
                override fun onDone(result: CommandStatus<*>) = continuation.resume(result)

                override fun onCancelled() {
                    // A cancelled future cancels the coroutine, so the caller gets a
                    // CancellationException instead of a result.
                    continuation.cancel()
                }

                // An exception becomes an ERROR status, so it ends as Result.unitError instead of
                // being thrown to the caller.
                override fun onError(e: Exception) = continuation.resume(CommandStatus.ERROR(e))
            })
        }
        return if (NetworkCommand.statusOK(status)) Result.unitSuccess() else Result.unitError()
    }

    suspend fun changeAvatar(login: String, filePath: String,
                             onProgress: (ChangeAvatarCommand.ProgressData) -> Unit): ChangeAvatarResult {
        val status = suspendCancellableCoroutine<Any?> { continuation ->
            val cancelable = dataManager.changeAvatar(mailboxContext(login), filePath, onProgress) {
                // Resumes with the raw result, whatever its type; the mapping below decides what
                // it means.
                continuation.resume(it.result)
            }
            continuation.invokeOnCancellation { cancelable.cancel() }
        }
        return when {
            // Any status that is not OK maps to an error. The error is the ChangeAvatarError in
            // the status's data when there is one, and UNKNOWN_ERROR otherwise, e.g. for a null
            // status or one whose data is a string.
            NetworkCommand.statusOK(status) -> ChangeAvatarResult.Success
            else -> ChangeAvatarResult.Error((status as? CommandStatus<*>)?.data as? ChangeAvatarError
                    ?: ChangeAvatarError.UNKNOWN_ERROR)
        }
    }

    private fun mailboxContext(login: String): MailboxContext =
            BaseMailboxContext(dataManager.findProfileByLogin(login))

    /**
     * The new first and last name, as the service's user data names them.
     */
    private class NameParams(mailboxContext: MailboxContext, dataManager: DataManager,
                             @field:Param(method = HttpMethod.POST, name = "first_name") private val firstName: String?,
                             @field:Param(method = HttpMethod.POST, name = "last_name") private val lastName: String?)
        : UserEditCommand.Params(mailboxContext, dataManager) {

        override fun equals(other: Any?): Boolean =
                super.equals(other) && other is NameParams && firstName == other.firstName && lastName == other.lastName

        // Both names take part in equality and hashing, so two edits with different names are not
        // equal. Kotlin hashes a null name as 0, so with both names null the result is
        // super.hashCode() * 961.
        override fun hashCode(): Int = (super.hashCode() * 31 + firstName.hashCode()) * 31 + lastName.hashCode()
    }
}
