/*
 * Picks the DataManager call according to whether a thread id is given, and routes every answer
 * through one shared callback. A null thread id uses requestSmartReply; any other thread id uses
 * loadSmartReplies with that thread. The callback forwards only loaded results, with the
 * container's message id and its to address as the sender.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.DataManager

/**
 * Replies that did not load are not passed on.
 */
class FastReplyPresenterImpl(
    private val dataManager: DataManager,
    private val listener: FastReplyPresenter.SmartReplyLoadedListener
) : FastReplyPresenter {

    /**
     * One listener instance, created with the presenter, is passed to every request, so all
     * answers arrive through onSmartReplyLoaded.
     */
    private val smartReplyListener = DataManager.SmartReplyListener { container, recommendations ->
        onSmartReplyLoaded(container, recommendations)
    }

    private fun onSmartReplyLoaded(container: ReplyContainer, info: SmartReplyInfo) {
        if (info.isLoaded) {
            listener.onSmartRepliesLoaded(container.messageId, info, container.to)
        }
    }

    override fun loadSmartReplies(replyContainer: ReplyContainer, threadId: String?) {
        if (threadId == null) {
            dataManager.requestSmartReply(replyContainer, smartReplyListener)
        } else {
            dataManager.loadSmartReplies(replyContainer, threadId, smartReplyListener)
        }
    }
}
