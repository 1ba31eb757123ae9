/*
 * Clears the code field and shows the keyboard when the code state changes to anything but
 * NotReceive, then calls changeEditText(false) for every state except NotReceive.
 */
package com.vk.auth.verification.base.controllers

import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.base.delegates.EditTextDelegate

class EditTextsController(
    private val editTextDelegate: EditTextDelegate
) {

    private var lastCodeState: CodeState? = null

    fun updateEditTextsByState(codeState: CodeState) {
        // The first call has no previous state, so nothing is cleared; repeating the same state
        // clears nothing either.
        lastCodeState?.let { lastCodeState ->
            if (lastCodeState != codeState && codeState !is CodeState.NotReceive) {
                editTextDelegate.setCode("")
                editTextDelegate.showKeyboard()
            }
        }
        this.lastCodeState = codeState
        if (codeState is CodeState.NotReceive) {
            return
        }
        editTextDelegate.changeEditText(false)
    }

}
