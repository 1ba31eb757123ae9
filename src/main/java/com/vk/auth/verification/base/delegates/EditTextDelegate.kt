package com.vk.auth.verification.base.delegates

/**
 * The code input of a verification screen.
 */
interface EditTextDelegate {

    fun setCode(code: String)

    fun showKeyboard()

    /** Shows the input as wrong ([isError]) or as normal. */
    fun changeEditText(isError: Boolean)
}
