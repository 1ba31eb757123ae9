/*
 * Lets a dialog hand a result Bundle back to its target fragment, keyed by target request code and
 * dialog tag.
 */
package ru.pelraro.settings.items

import android.os.Bundle
import androidx.fragment.app.DialogFragment

interface DialogProvider {

    fun listenForResult(dialogFragment: DialogFragment, requestKey: Key, listener: Listener)

    interface Listener {
        fun onResult(requestKey: Key, data: Bundle)
    }

    data class Key(
        val code: Int,
        val uniqueId: String
    )

    companion object {
        fun deliverResult(dialog: DialogFragment, data: Bundle) {
            // No callback happens when the target fragment is absent or doesn't implement
            // Listener.
            val listener = dialog.targetFragment as? Listener
            val requestKey = Key(dialog.targetRequestCode, dialog.tag.orEmpty())
            listener?.onResult(requestKey, data)
        }
    }
}
