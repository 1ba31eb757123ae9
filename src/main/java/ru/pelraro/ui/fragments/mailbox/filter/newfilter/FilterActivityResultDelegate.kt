package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.app.Activity
import android.content.Intent
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.ActivityResultListener

/**
 * Passes the results of the new filter screen's dialogs and activities to its presenter: the folder
 * chosen in the folders dialog, the contact chosen in the address book, the filter created.
 */
class FilterActivityResultDelegate(private val presenter: NewFilterPresenter) : ActivityResultListener {

    override fun onActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            RequestCode.MOVE_TO_FOLDER -> data?.let {
                presenter.onFolderSelected(it.getLongExtra("folder_id", 0L), it.getStringExtra("folder_name").orEmpty())
            }
            RequestCode.ADD_ADDRESS -> data?.getStringExtra("contact_email")?.let { presenter.onAddressSelected(it) }
            RequestCode.FILTER_ADDED_SUCCESS -> presenter.onFilterCreated()
            else -> Unit
        }
    }
}
