package ru.pelraro.logic.content

/**
 * Runs an interactor's actions once the mailbox is accessible, and shows the access failures the
 * interactor reports.
 */
interface InteractorAccessInvoker {

    fun handleViewState(state: AccessViewState)

    /**
     * The same as handleViewState.
     */
    fun applyAccessState(state: AccessViewState) = handleViewState(state)

    fun access(
        onCancelled: (() -> Boolean)?,
        onAccessDenied: (() -> Unit)?,
        action: AccessCallBackHolder.() -> Unit
    )
}
