package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.usecase.LoadRepresentationUseCase
import ru.pelraro.logic.usecase.ThreadState
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Follows one thread in one folder for the list of its mails: the state of the thread there
 * (its representation, or none once its mails have left the folder) goes to the thread state
 * channel. The use case's actions run through the screen's accessor.
 */
@LogConfig(logTag = "ThreadItemsInteractorImpl")
class ThreadItemsInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor,
    private val folderId: Long,
    private val threadId: String
) : Interactor() {

    val threadStateChannel: DataChannel<ThreadState> = createChannel()

    private val stateListener = ThreadStateListener(this)
    private var useCase: LoadRepresentationUseCase? = null

    override fun onCreate() {
        useCase = dataManager.loadRepresentation(ThreadItemsAccessor(this), folderId, threadId).also {
            it.load(DataManager.Callback<LoadRepresentationUseCase.Listener> { call -> call.call(stateListener) })
        }
    }

    override fun onDestroy() {
        useCase?.release()
        useCase = null
    }

    companion object {
        private val log: Log = Log.getLog(ThreadItemsInteractorImpl::class.java)

        @JvmStatic
        fun handleAccessibilityAction(interactor: ThreadItemsInteractorImpl, accessibilityAction: AccessibilityAction) {
            interactor.accessor.access(null, null) {
                try {
                    accessibilityAction.access(this)
                } catch (e: AccessibilityException) {
                    log.w("Thread ${interactor.threadId} is not accessible", e)
                }
            }
        }

        @JvmStatic
        fun handleThreadState(interactor: ThreadItemsInteractorImpl, threadState: ThreadState) {
            interactor.threadStateChannel.post(threadState)
        }
    }
}
