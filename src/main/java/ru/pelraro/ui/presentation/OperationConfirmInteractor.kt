package ru.pelraro.ui.presentation

import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.channel.DataChannel

/**
 * The logic of the confirm dialog of a bulk operation on the senders of the chosen mails: how many
 * mails and senders it touches, the senders' names, and the operation itself.
 */
interface OperationConfirmInteractor {

    fun getMessageCountObservable(): DataChannel<Result<MessageCountInfo, *>>

    fun getMessageNamesObservable(): DataChannel<Result<Array<String>, *>>

    fun getConfirmObservable(): DataChannel<Result<*, *>>

    fun confirm()

    /**
     * Whether the mails already received from the senders are removed too.
     */
    fun removeMessages(needRemoveMessages: Boolean)
}
