/*
 * Loads folders through the interactor accessor and posts them as a new state on the channel, and
 * saves single folders through the data manager. A reload happens on an explicit refresh, on a
 * change to any listed content type, and on a mailbox context switch. onCreate registers both
 * listeners and onDestroy removes them, so the data manager stops calling back once this
 * interactor is destroyed.
 */
package ru.pelraro.ui.folder.settings.interactor

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor

class FoldersSettingsInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor
) : Interactor(), FoldersSettingsInteractor, ContentObserver, DataManager.ContextChangedListener {

    override val stateChannel: DataChannel<FoldersSettingsInteractor.FoldersState> = createChannel()

    /**
     * Reading the folders and posting the state both happen inside the accessor's block, so
     * nothing is posted unless the accessor runs it.
     */
    private fun loadFoldersSafely() {
        accessor.access(null, null) {
            val folders = dataManager.foldersManager.getFolders(this)
            stateChannel.post(FoldersSettingsInteractor.FoldersState(folders))
        }
    }

    override fun getContentTypes() = arrayOf(
        "vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
        "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts",
        MailBoxFolder.CONTENT_ITEM_TYPE,
        MailBoxFolder.CONTENT_TYPE,
        "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message"
    )

    override fun onContentChanged() {
        loadFoldersSafely()
    }

    override fun onContextChanged(currentContext: MailboxContext?) {
        loadFoldersSafely()
    }

    override fun onCreate() {
        dataManager.addContextListener(this)
        dataManager.registerContentObserver(this)
    }

    override fun onDestroy() {
        dataManager.removeContextListener(this)
        dataManager.unregisterContentObserver(this)
    }

    override fun refreshFolders() {
        loadFoldersSafely()
    }

    /**
     * Only saves here; if saving changes a listed content type, the new list comes back through
     * onContentChanged.
     */
    override fun updateFolder(folder: MailBoxFolder) {
        dataManager.foldersManager.saveFolder(folder)
    }
}
