package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.folders.interactor.FolderItemsParams
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.MailboxContextInfo
import ru.pelraro.logic.folders.interactor.SearchItemsParams
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Makes what a folder's list loads: the folder's items with the default filter, else the search
 * the selected filter makes over the folder (unread, flagged, with attachments).
 */
@LogConfig(logTag = "FolderItemsListParamsFactory")
class FolderItemsListParamsFactory(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val folderProvider: (Long) -> MailBoxFolder?
) {

    fun create(
        contextInfo: MailboxContextInfo,
        filter: Filter,
        loadingOptions: CommonMessagesController.LoadingOptions,
        isMetaFolder: Boolean
    ): ItemsListParams<*> {
        if (filter.name != Filter.Name.ALL) {
            val folder = folderProvider(contextInfo.folderId)
            if (folder != null) {
                // A filter reads the folder's stored mails first, then asks the server.
                return SearchItemsParams(filter.searchFactory.createSearch(folder), true,
                    loadingOptions.isAnimatedEmptyStates)
            }
            log.w("Folder ${contextInfo.folderId} of ${contextInfo.login} is unknown, filter $filter is not applied")
        }
        val threadsEnabled = loadingOptions.isThreadsEnabled && MailBoxFolder.isThreadEnabled(contextInfo.folderId)
        return FolderItemsParams(contextInfo.folderId, contextInfo.login, threadsEnabled,
            loadingOptions.isPulseOnEmptyStateEnabled, loadingOptions.isAnimatedEmptyStates, isMetaFolder)
    }

    companion object {
        private val log: Log = Log.getLog(FolderItemsListParamsFactory::class.java)
    }
}
