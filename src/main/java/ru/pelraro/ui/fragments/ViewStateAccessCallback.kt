package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Callback of an access failure an interactor reported as a view state: there is no action to
 * retry, so the state is done once the error delegate has either restored or refused access.
 */
@LogConfig(logTag = "ViewStateAccessCallback")
class ViewStateAccessCallback(private val state: AccessViewState) : AccessCallBack {

    private var handled = false

    override fun onAccessed() {
        log.d("Access restored after ${state.accessError}")
        handled = true
    }

    override fun onAccessDenied() {
        log.d("Access denied after ${state.accessError}")
        handled = true
    }

    override fun onCancelled(): Boolean = handled

    companion object {
        private val log: Log = Log.getLog(ViewStateAccessCallback::class.java)
    }
}
