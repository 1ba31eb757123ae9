package ru.pelraro.logic.folders

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PostMortemCallbackStub")
class PostMortemCallbackStub : BaseMessagesController.OnRefreshControllerCallback {
    override fun onRefreshFinished() {
        log.w("onRefreshFinished called after controller destroy")
    }

    override fun onUpdateCounter(counter: Long) {
        log.w("onUpdateCounter called after controller destroy")
    }

    override fun onUpdateHeadersComplete(headers: List<MailListItem<*>>) {
        log.w("onUpdateHeadersComplete called after controller destroy")
    }

    companion object {
        private val log: Log = Log.getLog(PostMortemCallbackStub::class.java)
    }
}
