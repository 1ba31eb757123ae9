/*
 * Runs the screen for creating a mail filter. It has a sender field that holds email bubbles, a
 * target folder and two flags: mark as read, and apply to the inbox. The fragment is a passive
 * view: taps and edits are passed to NewFilterPresenter, which calls back the View methods here to
 * set bubbles, the folder name, the checkboxes and the save button. Views are bound in
 * onCreateView, then onViewCreated creates the presenter and the result delegate that wraps it.
 * Folder picks, address-book picks and the save progress dialog all report back through
 * onMailResult to that delegate.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.addressbook.AddressBookActivity
import ru.pelraro.ui.addressbook.PermissionedAddressbookAutoCompleteAdapter
import ru.pelraro.ui.dialogs.CreateFilterProgress
import ru.pelraro.ui.fragments.ShowCounter
import ru.pelraro.ui.fragments.ShowCounters
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialog
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.FilterActivityResultDelegate
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.fragments.mailbox.newmail.EmailBubble
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.util.ActivityResultListener
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AppReporter
import androidx.core.os.bundleOf

@LogConfig(logTag = "NewFilterFragment", logLevel = Level.D)
open class NewFilterFragment : AbstractAccessFragment(), NewFilterPresenter.View {

    /**
     * Set in onViewCreated and read in onMailResult, so a result delivered before onViewCreated
     * would find this lateinit still unset.
     */
    private lateinit var activityResultDelegate: ActivityResultListener

    protected lateinit var fromView: CompoundLetterView

    protected lateinit var folderView: TextView

    private lateinit var markAsReadCheckBox: CheckBox

    private lateinit var applyToInboxCheckBox: CheckBox

    protected lateinit var toolbar: CustomToolbar

    protected lateinit var toolbarManager: ToolbarManager

    private lateinit var presenter: NewFilterPresenter

    /**
     * Null until the first onResume, and recreated on each resume before being handed to the
     * address adapter.
     */
    private var showCounter: ShowCounter? = null

    /**
     * Every callback in this class reads the presenter through this getter, not the field, so a
     * subclass that overrides it redirects all of them.
     */
    protected open fun getFilterPresenter(): NewFilterPresenter = presenter

    //region Init view
    private fun initFromView(rootView: View) {
        fromView = rootView.findViewById(R.id.from)
        // No suggestions at first; updateAddressAdapter installs the real adapter on resume.
        fromView.setAdapter<PermissionedAddressbookAutoCompleteAdapter>(null)
        // Each listener is given this fragment so it can call back into it.
        fromView.setIconClickListener(NewFilterIconClickListener(this))
        fromView.setBubbleCountChangedListener(NewFilterBubbleCountListener(this))
        fromView.setFirstCharDeletedListener(NewFilterFirstCharDeletedListener(this))
        fromView.setPermissionRequestListener(FragmentPermissionListener(this))
    }

    private fun setupToolbar(rootView: View) {
        // The cast fails with ClassCastException if the host activity is not a BaseMailActivity.
        val activity = activity as BaseMailActivity
        val shadow = rootView.findViewById<View>(R.id.action_bar_shadow)
        toolbar = rootView.findViewById(R.id.toolbar)
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setTitle(titleRes)
        // onCreateOptionsMenu reads this manager for the menu resource, so setupToolbar must run
        // before the menu is built.
        toolbarManager = ToolbarConfigurator().createManagerWithShadow(activity, toolbar, shadow)
        toolbar.setNavigationIcon(toolbarManager.configuration.getBackIcon())
    }
    //endregion

    override fun showFolderDialog(accountName: String) {
        // The pick comes back to this fragment under MOVE_TO_FOLDER and reaches onMailResult.
        // Allowing state loss lets the dialog be added after the state is saved, but then it may
        // not be restored.
        val dialog = FoldersDialog.newInstance(accountName, R.string.action_move_to_folder, 0L)
        dialog.setTargetWithRequestCode(this, RequestCode.MOVE_TO_FOLDER)
        parentFragmentManager.beginTransaction().add(dialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss()
    }

    protected fun buildFilterParameters(
        fromEmails: List<String>,
        folderId: Long,
        isMarkAsRead: Boolean,
        isApplyToInbox: Boolean
    ): FilterParameters {
        // For example, fromEmails ["a@b"], folderId 5, mark false and apply true give froms
        // ["a@b"], move folder 5, mark-as-read false and apply-to-folders 0L.
        val builder = FilterParameters.Builder()
            .setFroms(fromEmails)
            .setMoveFolderId(folderId)
            .setMarkAsRead(isMarkAsRead)
        // Apply-to-folders is set only when the flag is on; otherwise the builder's default stays.
        if (isApplyToInbox) {
            builder.setApplyToFolders(0L)
        }
        val parameters = builder.build()
        return parameters
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the options-menu callbacks below are never invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(toolbarManager.configuration.getFilterNewMenu(), menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.new_filter, container, false)
        setupToolbar(rootView)
        initFromView(rootView)
        rootView.findViewById<View>(R.id.moveTo).setOnClickListener(NewFilterSecondClickListener(this))
        folderView = rootView.findViewById(R.id.folder)
        markAsReadCheckBox = rootView.findViewById(R.id.mark_as_read)
        // The checkboxes ignore direct taps. The container listeners route each toggle to the
        // presenter, which sets the checked state back through setMarkAsRead or setApplyToInbox.
        markAsReadCheckBox.isClickable = false
        rootView.findViewById<View>(R.id.mark_as_read_container).setOnClickListener(NewFilterClickListener(this))
        applyToInboxCheckBox = rootView.findViewById(R.id.apply_to_inbox)
        applyToInboxCheckBox.isClickable = false
        rootView.findViewById<View>(R.id.apply_to_messages_container).setOnClickListener(NewFilterThirdClickListener(this))

        return rootView

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The account name defaults to an empty string when the key is absent. requireArguments throws
     * when no arguments are set, which newInstance always avoids. The presenter then restores from
     * the arguments and any saved state.
     */
    protected open fun initPresenter(savedInstanceState: Bundle?) {
        presenter = getPresenterFactory().createNewFilterPresenter(
            this,
            requireArguments().getString("account_name", "")
        )
        getFilterPresenter().initialize(requireArguments(), savedInstanceState)
    }

    /**
     * Title shown in the toolbar; open so subclasses can replace it.
     */
    @get:StringRes
    protected open val titleRes: Int
        protected get() = R.string.add_filter

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass gets the first chance to consume the item.
        if (super.onOptionsItemSelected(item)) return true
        return when (item.itemId) {
            R.id.toolbar_action_save_filter -> {
                getFilterPresenter().onSaveClicked()
                true
            }
            // Up navigation closes the whole activity instead of popping a back stack.
            android.R.id.home -> {
                requireActivity().finish()
                true
            }
            else -> false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The presenter answers by calling setSaveButtonEnabled.
        getFilterPresenter().onPrepareMenu()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After any permission result, once READ_CONTACTS no longer needs requesting, the adapter
        // is rebuilt so the new permission applies to suggestions.
        if (!Permission.READ_CONTACTS.shouldBeRequested(requireActivity())) {
            updateAddressAdapter()
        }
    }

    override fun onResume() {
        super.onResume()
        showCounter = ShowCounters.create(activity)
        updateAddressAdapter()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes its own state; initialize reads it back from savedInstanceState.
        getFilterPresenter().onSaveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter(savedInstanceState)
        // Created after initPresenter because it wraps the presenter returned by
        // getFilterPresenter.
        activityResultDelegate = FilterActivityResultDelegate(getFilterPresenter())
    }

    override fun setSaveButtonEnabled(needEnabledSaveButton: Boolean) {
        // The item is absent until the menu is inflated, so the safe call then does nothing.
        toolbar.menu.findItem(R.id.toolbar_action_save_filter)?.apply {
            isEnabled = needEnabledSaveButton
        }
    }

    override fun setMarkAsRead(markAsRead: Boolean) {
        markAsReadCheckBox.isChecked = markAsRead
    }

    override fun setApplyToInbox(applyToInbox: Boolean) {
        applyToInboxCheckBox.isChecked = applyToInbox
    }

    override fun setFromEmails(fromEmails: List<String>) {
        // Existing bubbles are removed first, so the same list applied twice does not duplicate
        // them.
        fromView.removeAllBubbles()
        fromEmails.forEach { fromView.addBubble(EmailBubble(it)) }
    }

    override fun setFolderName(folderName: String) {
        folderView.text = folderName
    }

    override fun showCreateFilterProgress(
        accountName: String,
        fromEmails: List<String>,
        folderId: Long,
        isMarkAsRead: Boolean,
        isApplyToInbox: Boolean
    ) {
        // The dialog reports under FILTER_ADDED_SUCCESS, and that result reaches the presenter
        // through onMailResult and the delegate.
        CreateFilterProgress.newInstance(
            buildFilterParameters(fromEmails, folderId, isMarkAsRead, isApplyToInbox),
            accountName
        ).apply {
            setTargetWithRequestCode(this@NewFilterFragment, RequestCode.FILTER_ADDED_SUCCESS)
        }.show(parentFragmentManager, "progress_dialog")
    }

    override fun openAddressBook() {
        startMailActivityForResult(AddressBookActivity.getStartIntent(activity), RequestCode.ADD_ADDRESS)
    }

    override fun addFromEmail(fromEmail: String) {
        fromView.addBubble(EmailBubble(fromEmail))
    }

    override fun clearEmptyFromInput() {
        // Acts only when there are no bubbles and no text. The text watcher is detached around
        // setText so this reset is not reported as a user edit.
        if (fromView.getBubbleCount() == 0 && fromView.text.isEmpty()) {
            fromView.getAutoCompleteView().apply {
                removeTextChangedListener(fromView.getTextWatcher())
                setText("")
                addTextChangedListener(fromView.getTextWatcher())
            }
        }
    }

    override fun showToast(message: String) {
        AppReporter.from(activity).createBuilder().setText(message).asToast().show()
    }

    override fun finish() {
        requireActivity().finish()
    }

    override fun onMailResult(queryId: RequestCode, resultCode: Int, data: Intent?) {
        super.onMailResult(queryId, resultCode, data)
        // Every result is passed to the delegate after the superclass has handled it.
        activityResultDelegate.onActivityResult(queryId, resultCode, data)
    }

    private fun updateAddressAdapter() {
        // The typed text is passed to the new adapter, so rebuilding it on resume or after a
        // permission grant keeps the user's input in play. The presenter is told afterwards.
        val currentText = fromView.getAutoCompleteView().text.toString()
        val adapter =
            PermissionedAddressbookAutoCompleteAdapter.create(
                requireActivity(),
                showCounter,
                currentText
            )
        fromView.setAdapter(adapter)
        getFilterPresenter().onAddressAdapterUpdated()
    }
    //region Click listeners
    private fun onAddAddressClicked(view: View) {
        // Forwards to the presenter's onMoveToClicked; the view argument is unused.
        getFilterPresenter().onMoveToClicked()
    }

    private fun onFromAddressesSubmitted() {
        // The whole current address list is sent each time, not just the newest entry.
        val fromEmails = fromView.addresses
        getFilterPresenter().onFromAddressesChanged(fromEmails)
    }

    private fun onMarkAsReadToggled(view: View) {
        // The checkbox still shows its previous value here, because it cannot toggle itself; the
        // presenter decides the new one.
        getFilterPresenter().onMarkAsReadClicked(markAsReadCheckBox.isChecked)
    }

    private fun onApplyToInboxToggled(view: View) {
        getFilterPresenter().onApplyToInboxClicked(applyToInboxCheckBox.isChecked)
    }

    private fun onSaveFilterConfirmed() {
        // Reports first-character deletion to the presenter.
        getFilterPresenter().onFromFirstCharDeleted()
    }

    private fun onDoneClicked() {
        // Asks the presenter to open the address book, which it does through openAddressBook.
        getFilterPresenter().onAddressBookClicked()
    }
    //endregion

    companion object {
        /**
         * Entry points of the fragment's listener classes.
         */
        @JvmStatic
        fun onMoveToFolderConfirmed(fragment: NewFilterFragment) = fragment.onDoneClicked()

        /**
         * Forwards to onFromAddressesSubmitted; each entry point runs the private handler named in
         * its body.
         */
        @JvmStatic
        fun onAddressesSelected(fragment: NewFilterFragment) = fragment.onFromAddressesSubmitted()

        /**
         * Runs onSaveFilterConfirmed, which reports first-character deletion.
         */
        @JvmStatic
        fun onCancelClicked(fragment: NewFilterFragment) = fragment.onSaveFilterConfirmed()

        @JvmStatic
        fun onAddContactClicked(fragment: NewFilterFragment, view: View) = fragment.onAddAddressClicked(view)

        @JvmStatic
        fun onMarkAsReadClicked(fragment: NewFilterFragment, view: View) = fragment.onMarkAsReadToggled(view)

        @JvmStatic
        fun onApplyToInboxClicked(fragment: NewFilterFragment, view: View) = fragment.onApplyToInboxToggled(view)

        /**
         * A null fromEmails is stored as a null value under "from_emails". The presenter receives
         * the whole bundle in initialize.
         */
        @JvmStatic
        fun newInstance(accountName: String, fromEmails: Array<String>?): Fragment {
            return NewFilterFragment().apply {
                arguments = bundleOf(
                    "account_name" to accountName,
                    "from_emails" to fromEmails
                )
            }
        }
    }
}
