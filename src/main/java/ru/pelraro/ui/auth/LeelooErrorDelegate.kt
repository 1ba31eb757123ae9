/*
 * Shows and hides an error on an optional TextInputLayout; with a null layout both calls do
 * nothing. showError clears the previous error before enabling the error area and setting the new
 * text.
 */
package ru.pelraro.ui.auth

import com.google.android.material.textfield.TextInputLayout
import ru.pelraro.auth.ErrorDelegate

class LeelooErrorDelegate(private val inputLayout: TextInputLayout?) : ErrorDelegate {
    override fun hideError() {
        inputLayout?.setError(null)
        inputLayout?.setErrorEnabled(false)
    }

    override fun showError(error: String?) {
        inputLayout?.setError(null)
        inputLayout?.setErrorEnabled(true)
        inputLayout?.setError(error)
    }
}
