/*
 * Runs access-guarded actions through a SimpleInteractorAccessor built from an error listener and
 * the DataManager, and queues them while none is attached. initAccessor builds the accessor and
 * replays the queue. detachAccessor drops it, so later calls are queued again until the next
 * initAccessor.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.reportAccessError

class InteractorAccessor(private val dataManager: DataManager) : InteractorAccessInvoker {

    /**
     * Holds only the actions themselves, so replayed actions lose the onCancelled and
     * onAccessDenied handlers of their original call.
     */
    private val pendingActions: ArrayList<(AccessCallBackHolder) -> Unit> = ArrayList()
    private var simpleAccessor: SimpleInteractorAccessor? = null

    /**
     * Does nothing while detached.
     */
    override fun handleViewState(state: AccessViewState) {
        simpleAccessor?.createHolder(ViewStateAccessCallback(state))?.let { holder ->
            reportAccessError(state.accessError, holder)
        }
    }

    override fun access(
        onCancelled: (() -> Boolean)?,
        onAccessDenied: (() -> Unit)?,
        action: AccessCallBackHolder.() -> Unit
    ) {
        if (simpleAccessor != null) {
            simpleAccessor?.accessWithCallback(
                action,
                object : AccessCallBack {
                    override fun onCancelled(): Boolean {
                        // With no handler, cancellation is reported as not handled (false).
                        return onCancelled?.invoke() ?: false
                    }

                    override fun onAccessDenied() {
                        onAccessDenied?.invoke()
                    }

                    // Once access is granted, the same action runs again with this callback; if
                    // the accessor was detached in the meantime, the action waits in the queue
                    // instead.
                    override fun onAccessed() {
                        simpleAccessor?.accessWithCallback(action, this)
                            ?: pendingActions.add(action)
                    }
                })
        } else {
            // Kept until an accessor is attached
            pendingActions.add(action)
        }
    }

    /**
     * Pending actions are replayed before the field is set, and the list is then cleared.
     */
    fun initAccessor(errorListener: AccessibilityErrorDelegate) {
        val simpleAccessor = SimpleInteractorAccessor(errorListener, dataManager)
        pendingActions.forEach { action ->
            simpleAccessor.access(action)
        }
        pendingActions.clear()

        this.simpleAccessor = simpleAccessor
    }

    fun detachAccessor() {
        simpleAccessor = null
    }

    /**
     * Each call the DataManager delivers is applied to the given listener.
     */
    fun <L : Any> createCallback(listener: L): DataManager.Callback<L> {
        return DataManager.Callback<L> { call -> call.call(listener) }
    }
}
