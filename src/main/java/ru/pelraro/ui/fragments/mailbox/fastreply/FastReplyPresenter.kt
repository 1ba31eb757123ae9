package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.entities.SmartReplyInfo

/**
 * Asks for the smart replies to a mail and hands them to the listener.
 */
interface FastReplyPresenter {

    /**
     * threadId is the thread of the mail, or null for a mail read on its own.
     */
    fun loadSmartReplies(replyContainer: ReplyContainer, threadId: String?)

    interface SmartReplyLoadedListener {

        /**
         * sender is the address the reply goes out from: the one the mail was sent to.
         */
        fun onSmartRepliesLoaded(msgId: String, smartReplyInfo: SmartReplyInfo, sender: String)
    }
}
