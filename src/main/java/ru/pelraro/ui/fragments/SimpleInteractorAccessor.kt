/*
 * Adds Kotlin-lambda entry points to SimpleAccessor: each wraps a receiver lambda in an
 * AccessibilityAction that runs it with the holder as receiver, then hands it to the inherited
 * access or accessWithCallback.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.SimpleAccessor

/**
 * SimpleAccessor for interactors: takes their actions as Kotlin functions on the callback holder.
 */
class SimpleInteractorAccessor(errorListener: AccessibilityErrorDelegate, dataManager: DataManager) :
    SimpleAccessor(errorListener, dataManager) {

    fun access(action: AccessCallBackHolder.() -> Unit) {
        // Calls the inherited overload that takes an AccessibilityAction, not this method again.
        access(AccessibilityAction { holder -> holder.action() })
    }

    fun accessWithCallback(action: AccessCallBackHolder.() -> Unit, callback: AccessCallBack) {
        accessWithCallback(AccessibilityAction { holder -> holder.action() }, callback)
    }
}
