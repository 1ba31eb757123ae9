/*
 * Implements the refresh callback for use after a controller is destroyed: each of its three
 * methods ignores its arguments and only writes a warning to the log.
 */
package ru.pelraro.logic.folders

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PostMortemCallbackStub")
class PostMortemCallbackStub : BaseMessagesController.OnRefreshControllerCallback {
    override fun onRefreshFinished() {
        log.w("onRefreshFinished called after controller destroy")
    }

    override fun onCounterUpdated(counter: Long) {
        log.w("onCounterUpdated called after controller destroy")
    }

    override fun onItemsLoaded(items: List<MailListItem<*>>) {
        log.w("onItemsLoaded called after controller destroy")
    }

    companion object {
        private val log: Log = Log.getLog(PostMortemCallbackStub::class.java)
    }
}
