/*
 * Drives the folders drawer list: a RecyclerView with an account header row, then one row per
 * folder, then footer views. onViewCreated registers this object with the CommonDataManager for
 * account context changes and for content changes of the listed types. Each such event, and
 * onViewCreated itself, reloads the folders through the access invoker and posts the result to the
 * main thread, where the inner adapter replaces its data. onDestroyView and onDetach unregister
 * it, and loads stop while it is unregistered because loadFolders returns without a manager. A
 * tapped folder is marked current at once, opened through the listener, and the drawer closes.
 */
package ru.pelraro.ui.folder.chooser

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersHolder
import ru.pelraro.ui.fragments.adapter.folders.holders.HeaderHolder

/**
 * The folders part of the folders drawer: a list with the account at its head, then the folders
 * of the account, then the views added as footers. The list follows changes of the folders, their
 * counters and the account; a folder tapped is opened through the screen's FoldersFragmentListener
 * and the drawer closes.
 */
class FolderSectionView(
    private val navigationResolver: NavDrawerResolver,
    private val fragment: Fragment,
    private val folderChooser: FoldersFragmentListener,
    private val folderClickListener: BaseFoldersHolder.OnFolderClickListener,
    private val headerClickListener: HeaderHolder.HeaderClickListener,
    private val accessor: InteractorAccessInvoker
) : ContentObserver, DataManager.ContextChangedListener {

    /**
     * Main-looper handler: loadFolders posts adapter updates through it, and onDetach drops any
     * update still pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val adapter = FoldersAdapter()
    private var recyclerView: RecyclerView? = null
    /**
     * Non-null only while registered; null both marks the view as not observing and makes
     * loadFolders return early.
     */
    private var dataManager: CommonDataManager? = null

    /**
     * The unread mails of the folders the drawer lists; 0 until they are loaded.
     */
    val counter: Int
        get() = adapter.folders.sumOf { it.unreadMessagesCount }

    /**
     * May be called before or after onViewCreated; the adapter is set at once, so the rows show
     * whatever data it already holds.
     */
    fun attachRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        this.recyclerView = recyclerView
    }

    /**
     * The view is shown after the folders, after the footers added before it.
     */
    fun addFooterView(view: View) {
        adapter.addFooter(view)
    }

    /**
     * Loads the folders and follows their changes until onDestroyView.
     */
    fun onViewCreated() {
        val manager = CommonDataManager.from(fragment.requireContext())
        // The null check stops a second onViewCreated without an onDestroyView in between from
        // registering the listener and observer twice.
        if (dataManager == null) {
            manager.addContextListener(this)
            manager.registerContentObserver(this)
            dataManager = manager
        }
        // Loads on every call, even when already registered, so a recreated view gets fresh rows.
        loadFolders()
    }

    fun onDestroyView() {
        stopObserving()
        // Detaching the adapter lets the RecyclerView drop its holders; footers are cleared, so
        // the screen has to add them again after the next view creation.
        recyclerView?.adapter = null
        recyclerView = null
        adapter.clearFooters()
    }

    fun onDetach() {
        stopObserving()
        // Drops an adapter update posted by a load that finished after the view went away.
        handler.removeCallbacksAndMessages(null)
    }

    fun onFolderClick(folder: MailBoxFolderEntry) {
        // Marks the row current right away instead of waiting for a reload to report the new
        // current folder.
        adapter.setCurrentFolder(folder.id)
        folderChooser.openFolderFromDrawer(folder.id)
        navigationResolver.closeDrawer()
    }

    override fun getContentTypes(): Array<String> = arrayOf(
        "vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
        "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts",
        MailBoxFolder.CONTENT_ITEM_TYPE,
        MailBoxFolder.CONTENT_TYPE,
        "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message"
    )

    override fun onContentChanged() {
        loadFolders()
    }

    override fun onContextChanged(mailboxContext: MailboxContext?) {
        loadFolders()
    }

    private fun stopObserving() {
        dataManager?.let {
            it.removeContextListener(this)
            it.unregisterContentObserver(this)
        }
        dataManager = null
    }

    private fun loadFolders() {
        // No manager means not registered (before onViewCreated or after stopObserving), so
        // nothing is loaded.
        val manager = dataManager ?: return
        // The three reads run inside the access invoker; the manager captured above is used even
        // if stopObserving clears the field in the meantime.
        accessor.access(null, null) {
            val folders = manager.foldersManager.getFolders(this)
            val account = manager.mailboxContext?.profile?.login
            val currentFolderId = manager.foldersManager.currentFolderId
            // Loads may be told from any thread; the list changes on the main one.
            handler.post { adapter.setFolders(folders, account, currentFolderId) }
        }
    }

    private inner class FoldersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Set only by setFolders; the header is row 0, so folders[i] is shown at row i + 1.
         */
        var folders: List<MailBoxFolderEntry> = emptyList()
            private set
        private var account: String? = null
        /**
         * -1 until the first load or tap sets a folder id.
         */
        private var currentFolderId = -1L
        private var maxNestingLevel = 0
        private val footers = ArrayList<View>()

        fun setFolders(folders: List<MailBoxFolderEntry>, account: String?, currentFolderId: Long) {
            this.folders = folders
            this.account = account
            this.currentFolderId = currentFolderId
            // Deepest nesting among the folders, or 0 for an empty list; levels 0, 1 and 2 give 2.
            // Every folder row gets this value.
            maxNestingLevel = folders.maxOfOrNull { it.nestingLevel } ?: 0
            notifyDataSetChanged()
        }

        fun setCurrentFolder(folderId: Long) {
            currentFolderId = folderId
            // Rebinds only folder rows 1 to folders.size, so both the old and the new current row
            // redraw while the header and footers stay; with 5 folders these are rows 1–5.
            notifyItemRangeChanged(1, folders.size)
        }

        fun addFooter(view: View) {
            footers.add(view)
            // The footer is appended last, so after adding it sits at itemCount - 1: with 4
            // folders and 2 footers, the new one is at 1 + 4 + 2 - 1 = 6.
            notifyItemInserted(itemCount - 1)
        }

        fun clearFooters() {
            footers.clear()
            notifyDataSetChanged()
        }

        /**
         * The header row is always counted, even when there are no folders.
         */
        override fun getItemCount() = 1 + folders.size + footers.size

        /**
         * With 3 folders, position 0 is the header, positions 1–3 are folders, and 4 and above are
         * footers.
         */
        override fun getItemViewType(position: Int) = when {
            position == 0 -> TYPE_HEADER
            position <= folders.size -> TYPE_FOLDER
            else -> TYPE_FOOTER
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                TYPE_HEADER -> HeaderHolder(inflater.inflate(R.layout.folders_drawer_header, parent, false), headerClickListener)
                TYPE_FOLDER -> BaseFoldersHolder(inflater.inflate(R.layout.folders_drawer_item, parent, false), folderClickListener)
                else -> FooterHolder(FrameLayout(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                })
            }
        }

        /**
         * Footer rows index footers from position 1 + folders.size, so with 3 folders, position 5
         * shows footers[1].
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is HeaderHolder -> holder.bind(account)
                is BaseFoldersHolder -> {
                    // Subtracts the header row: position 1 is folders[0].
                    val folder = folders[position - 1]
                    holder.bind(folder, maxNestingLevel, folder.id == currentFolderId)
                }
                is FooterHolder -> holder.bind(footers[position - 1 - folders.size])
            }
        }
    }

    /**
     * Holds one footer view; a view still in the row of another list is moved here.
     */
    private class FooterHolder(private val container: FrameLayout) : RecyclerView.ViewHolder(container) {

        fun bind(footer: View) {
            // The view is already in this frame, as when the same holder is rebound at the same
            // position, so nothing changes.
            if (footer.parent === container) {
                return
            }
            (footer.parent as? ViewGroup)?.removeView(footer)
            // Drops a footer this holder showed for another position.
            container.removeAllViews()
            container.addView(footer)
        }
    }

    private companion object {
        /**
         * Row types used by getItemViewType and onCreateViewHolder.
         */
        const val TYPE_HEADER = 0
        const val TYPE_FOLDER = 1
        const val TYPE_FOOTER = 2
    }
}
