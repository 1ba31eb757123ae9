/*
 * Holds the state of the new filter form (the senders, the chosen folder and the two check boxes)
 * and pushes each change to the view. initialize must run before any other call: it restores
 * everything from the bundle written by onSaveState, or on a first start takes only the senders
 * from the arguments, and then fills the view. Changes to senders or folder re-evaluate the save
 * button, while onSaveClicked checks the same conditions again and either shows a toast or hands
 * all values to the view to create the filter; the view's result then arrives through
 * onFilterCreated.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.content.Context
import android.os.Bundle
import com.my.mail.R

/**
 * A filter can be saved once it has at least one sender and a folder.
 */
class NewFilterPresenterImpl(
    private val context: Context,
    private val view: NewFilterPresenter.View,
    private val accountName: String
) : NewFilterPresenter {

    private var fromEmails: List<String> = emptyList()
    /**
     * Stays NO_FOLDER until a folder is chosen in the dialog.
     */
    private var folderId = NO_FOLDER
    /**
     * Null until a folder is chosen; meanwhile the view shows the choose-folder prompt instead.
     */
    private var folderName: String? = null
    private var markAsRead = false
    private var applyToInbox = false

    private fun canSave() = fromEmails.isNotEmpty() && folderId != NO_FOLDER

    private fun updateSaveButton() {
        view.setSaveButtonEnabled(canSave())
    }

    override fun initialize(arguments: Bundle, savedState: Bundle?) {
        if (savedState != null) {
            // The saved state holds an ArrayList, while the arguments hold a plain array under the
            // same key; a missing entry gives an empty list in both cases.
            fromEmails = savedState.getStringArrayList(KEY_FROM_EMAILS).orEmpty()
            folderId = savedState.getLong(KEY_FOLDER_ID, NO_FOLDER)
            folderName = savedState.getString(KEY_FOLDER_NAME)
            markAsRead = savedState.getBoolean(KEY_MARK_AS_READ)
            applyToInbox = savedState.getBoolean(KEY_APPLY_TO_INBOX)
        } else {
            fromEmails = arguments.getStringArray(KEY_FROM_EMAILS)?.toList().orEmpty()
        }
        view.setFromEmails(fromEmails)
        view.setFolderName(folderName ?: context.getString(R.string.new_filter_choose_folder))
        view.setMarkAsRead(markAsRead)
        view.setApplyToInbox(applyToInbox)
        updateSaveButton()
    }

    override fun onSaveState(outState: Bundle) {
        // Copied into an ArrayList because a Bundle stores string lists only in that form.
        outState.putStringArrayList(KEY_FROM_EMAILS, ArrayList(fromEmails))
        outState.putLong(KEY_FOLDER_ID, folderId)
        outState.putString(KEY_FOLDER_NAME, folderName)
        outState.putBoolean(KEY_MARK_AS_READ, markAsRead)
        outState.putBoolean(KEY_APPLY_TO_INBOX, applyToInbox)
    }

    override fun onPrepareMenu() {
        updateSaveButton()
    }

    override fun onSaveClicked() {
        // Senders are checked before the folder, so with neither set only the missing-senders
        // toast shows.
        if (fromEmails.isEmpty()) {
            view.showToast(context.getString(R.string.new_filter_no_senders))
        } else if (folderId == NO_FOLDER) {
            view.showToast(context.getString(R.string.new_filter_choose_folder))
        } else {
            view.showCreateFilterProgress(accountName, fromEmails, folderId, markAsRead, applyToInbox)
        }
    }

    override fun onMoveToClicked() {
        view.showFolderDialog(accountName)
    }

    override fun onFromAddressesChanged(fromEmails: List<String>) {
        this.fromEmails = fromEmails
        updateSaveButton()
    }

    override fun onMarkAsReadClicked(wasChecked: Boolean) {
        // The new state is the opposite of the old one: a tap on a checked box (wasChecked true)
        // stores false.
        markAsRead = !wasChecked
        view.setMarkAsRead(markAsRead)
    }

    override fun onApplyToInboxClicked(wasChecked: Boolean) {
        applyToInbox = !wasChecked
        view.setApplyToInbox(applyToInbox)
    }

    override fun onFromFirstCharDeleted() {
        updateSaveButton()
    }

    override fun onAddressBookClicked() {
        view.openAddressBook()
    }

    override fun onAddressAdapterUpdated() {
        view.clearEmptyFromInput()
    }

    override fun onFolderSelected(folderId: Long, folderName: String) {
        this.folderId = folderId
        this.folderName = folderName
        view.setFolderName(folderName)
        updateSaveButton()
    }

    override fun onAddressSelected(email: String) {
        // An address already among the senders is not added twice, but the save button is still
        // refreshed.
        if (!fromEmails.contains(email)) {
            fromEmails = fromEmails + email
            view.addFromEmail(email)
        }
        updateSaveButton()
    }

    override fun onFilterCreated() {
        view.finish()
    }

    private companion object {
        const val NO_FOLDER = -1L
        const val KEY_FROM_EMAILS = "from_emails"
        const val KEY_FOLDER_ID = "folder_id"
        const val KEY_FOLDER_NAME = "folder_name"
        const val KEY_MARK_AS_READ = "mark_as_read"
        const val KEY_APPLY_TO_INBOX = "apply_to_inbox"
    }
}
