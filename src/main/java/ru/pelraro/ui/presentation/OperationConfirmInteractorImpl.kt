/*
 * Turns the data manager's listener callbacks into three data channels that the confirm dialog
 * observes: sender names, mail and sender counts, and the operation's result. A load reports
 * either a value or only its finish, and two flags, cleared on every confirm(), tell the finish
 * whether to post a fallback. The mail and thread ids are read from the operation's editor factory
 * at each call, and every data manager request runs inside the interactor accessor.
 */
package ru.pelraro.ui.presentation

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * confirm() loads the names of the senders of the chosen mails and how many mails they sent;
 * removeMessages() then runs the operation on those mails, or, when they stay, reports success
 * at once and leaves the chosen mails to the caller.
 */
class OperationConfirmInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor,
    private val editOperation: EditOperation,
    private val isNewslettersOnly: Boolean
) : Interactor(), OperationConfirmInteractor {

    /**
     * The confirm channel gets the same unit success from both removal paths, so its observer
     * handles them alike.
     */
    private val messageCountChannel = createChannel<Result<MessageCountInfo, *>>()
    private val messageNamesChannel = createChannel<Result<Array<String>, *>>()
    private val confirmChannel = createChannel<Result<*, *>>()

    /**
     * Set when a value arrives and cleared by confirm(), so a repeated confirm whose load finishes
     * empty still posts its fallback.
     */
    private var namesLoaded = false
    private var countLoaded = false

    /**
     * These getters have no backing field, so each load gets the factory's ids as they are at the
     * moment of the call.
     */
    private val mailIds: List<String>
        get() = editOperation.editorFactory.mailsIds

    private val threadIds: List<String>
        get() = editOperation.editorFactory.threadsIds

    private val namesListener = object : DataManager.SenderNamesLoadListener {
        override fun onSenderNamesLoaded(senderNames: Array<String>) {
            namesLoaded = true
            messageNamesChannel.post(Result.Success<Array<String>, Unit>(senderNames))
        }

        // A finish with no names becomes a Failure, so the dialog learns the load produced
        // nothing.
        override fun onSenderNamesFinished() {
            if (!namesLoaded) {
                messageNamesChannel.post(Result.Failure<Array<String>, Unit>(Unit))
            }
        }
    }

    /**
     * The data manager reports the number of senders first and the number of their mails second.
     */
    private val countListener = object : DataManager.MessagesCountLoadListener {
        override fun onMessagesCountLoaded(messageCount: Int, unreadCount: Int) {
            countLoaded = true
            // Senders come first, so a report of (3, 12) becomes MessageCountInfo(12, 3): 12 mails
            // from 3 senders.
            messageCountChannel.post(Result.Success<MessageCountInfo, Unit>(MessageCountInfo(unreadCount, messageCount)))
        }

        /**
         * Senders with no mails are reported without a count.
         */
        override fun onMessagesCountFinished() {
            // Unlike the names, a missing count is still a Success, of 0 mails from 0 senders.
            if (!countLoaded) {
                messageCountChannel.post(Result.Success<MessageCountInfo, Unit>(MessageCountInfo(0, 0)))
            }
        }
    }

    /**
     * Posts once the edit operation reports completion, the same result that keeping the mails
     * posts at once.
     */
    private val completeListener = DataManager.OnCompleteListener {
        confirmChannel.post(Result.unitSuccess())
    }

    /**
     * Each callback passes the data manager's call to a companion function, which invokes it with
     * this interactor's matching listener.
     */
    private val namesCallback = DataManager.Callback<DataManager.SenderNamesLoadListener> { call ->
        handleCallOne(this, call)
    }

    private val countCallback = DataManager.Callback<DataManager.MessagesCountLoadListener> { call ->
        handleCallTwo(this, call)
    }

    private val completeCallback = DataManager.Callback<DataManager.OnCompleteListener> { call ->
        handleCallThree(this, call)
    }

    override fun getMessageCountObservable(): DataChannel<Result<MessageCountInfo, *>> = messageCountChannel

    override fun getMessageNamesObservable(): DataChannel<Result<Array<String>, *>> = messageNamesChannel

    override fun getConfirmObservable(): DataChannel<Result<*, *>> = confirmChannel

    override fun confirm() {
        namesLoaded = false
        countLoaded = false
        // Both loads start in one access block and report on separate channels, each as its own
        // listener is called.
        accessor.access(null, null) {
            dataManager.loadSenderNames(this, mailIds, threadIds, namesCallback)
            dataManager.countMessages(this, mailIds, threadIds, isNewslettersOnly, countCallback)
        }
    }

    override fun removeMessages(needRemoveMessages: Boolean) {
        if (needRemoveMessages) {
            accessor.access(null, null) {
                editOperation.execute(dataManager, completeCallback, this)
            }
        } else {
            confirmChannel.post(Result.unitSuccess())
        }
    }

    companion object {

        @JvmStatic
        fun handleCallOne(interactor: OperationConfirmInteractorImpl, call: DataManager.Call<DataManager.SenderNamesLoadListener>) {
            call.call(interactor.namesListener)
        }

        @JvmStatic
        fun handleCallTwo(interactor: OperationConfirmInteractorImpl, call: DataManager.Call<DataManager.MessagesCountLoadListener>) {
            call.call(interactor.countListener)
        }

        @JvmStatic
        fun handleCallThree(interactor: OperationConfirmInteractorImpl, call: DataManager.Call<DataManager.OnCompleteListener>) {
            call.call(interactor.completeListener)
        }
    }
}
