package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.os.Bundle

/**
 * The logic of the screen that makes a new filter: mails from the chosen senders go to the chosen
 * folder, optionally marked read, optionally also those already in the inbox.
 */
interface NewFilterPresenter {

    /**
     * arguments may hold "from_emails" (the senders to start with); savedState is the state of
     * onSaveState, when the screen is recreated.
     */
    fun initialize(arguments: Bundle, savedState: Bundle?)

    fun onSaveState(outState: Bundle)

    fun onPrepareMenu()

    fun onSaveClicked()

    fun onMoveToClicked()

    fun onFromAddressesChanged(fromEmails: List<String>)

    /**
     * wasChecked is the state of the box before the tap.
     */
    fun onMarkAsReadClicked(wasChecked: Boolean)

    fun onApplyToInboxClicked(wasChecked: Boolean)

    fun onFromFirstCharDeleted()

    fun onAddressBookClicked()

    fun onAddressAdapterUpdated()

    fun onFolderSelected(folderId: Long, folderName: String)

    fun onAddressSelected(email: String)

    fun onFilterCreated()

    interface View {

        fun showFolderDialog(accountName: String)

        fun setSaveButtonEnabled(needEnabledSaveButton: Boolean)

        fun setMarkAsRead(markAsRead: Boolean)

        fun setApplyToInbox(applyToInbox: Boolean)

        fun setFromEmails(fromEmails: List<String>)

        fun setFolderName(folderName: String)

        fun showCreateFilterProgress(
            accountName: String,
            fromEmails: List<String>,
            folderId: Long,
            isMarkAsRead: Boolean,
            isApplyToInbox: Boolean
        )

        fun openAddressBook()

        fun addFromEmail(fromEmail: String)

        fun clearEmptyFromInput()

        fun showToast(message: String)

        fun finish()
    }
}
