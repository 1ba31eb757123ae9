package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.march.channel.DataChannel

/**
 * The logic behind the list of a folder: it follows the account and folder the mailbox is in,
 * their counters and the folder's sync.
 */
interface FolderItemsInteractor : ItemsListInteractor {

    /**
     * A value arrives when the list's filter has to go back to showing every mail.
     */
    fun getFilterResetChannel(): DataChannel<Unit>

    fun getContextChangedChannel(): DataChannel<MailboxContextInfo>

    fun getCountersChannel(): DataChannel<CalculateCounterUseCase.Counters>

    fun sync()

    fun refreshCounters()

    fun reloadAccount()

    fun reloadItems(callback: BaseMessagesController.OnRefreshControllerCallback)

    /**
     * Whether the list is in use (its screen started).
     */
    fun setActive(active: Boolean)

    fun resume()

    fun isMetaThreadsEnabled(): Boolean
}
