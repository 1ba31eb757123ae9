/*
 * Merges one page of mail list items into the local reference store for one folder and then
 * reloads that account's folder list. The group can start by removing the folder's existing
 * message or thread references. In that case it queues the merge only after the removal succeeds;
 * otherwise it queues the merge at once. A successful merge sets the group's result and queues
 * LoadFolders, whose items end up in folders. Each step is added from onExecuteCommand, so the
 * chain stops at the first step that fails.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadFolders
import ru.pelraro.data.cmd.database.MergeMailEntityReference
import ru.pelraro.data.cmd.database.MergeMailItems
import ru.pelraro.data.cmd.database.RemoveReferencesCmd
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityType
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemToReferenceVisitor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MergeOrderedMailListCommand")
class MergeOrderedMailListCommand(
    private val context: Context,
    private val params: Params,
    withClearMessages: Boolean,
    withClearThreads: Boolean
) : CommandGroup() {

    /**
     * Stays empty unless LoadFolders runs and succeeds, so it is only meaningful after the group
     * has executed.
     */
    var folders: List<MailBoxFolder> = emptyList()
        private set

    init {
        // Message clearing takes priority: with both flags true, only MESSAGE references are
        // removed and thread references are kept.
        val clearParams = when {
            withClearMessages -> RemoveReferencesCmd.Params(params.account, params.folderId, MailEntityContainerType.FOLDER, MailEntityType.MESSAGE)
            withClearThreads -> RemoveReferencesCmd.Params(params.account, params.folderId, MailEntityContainerType.FOLDER, MailEntityType.THREAD)
            else -> null
        }
        if (clearParams != null) {
            addCommand(RemoveReferencesCmd(context, clearParams))
        } else {
            enqueueMerge()
        }
    }

    private fun enqueueMerge() {
        val listToReferenceVisitor = MailListItemToReferenceVisitor(params.folderId)
        val mailEntityReferences = params.entities.map { it.acceptVisitor(listToReferenceVisitor) }
        // True only for a first page that came back shorter than the limit, meaning it holds the
        // whole list: offset 0, limit 50, 30 entities gives true; 50 entities, or offset 50, gives
        // false.
        val isFullUpdate = params.currentOffset == 0 && params.entities.size < params.limit
        val mergeCmd = MergeMailEntityReference(context, MergeMailEntityReference.Params(
            mailEntityReferences,
            params.entities,
            params.account,
            params.folderId,
            params.currentOffset == 0,
            isFullUpdate))
        addCommand(mergeCmd)
    }

    // The cache is held in update mode for the whole run of the group
    override fun onExecute(selector: ExecutorSelector): Any? = CommonDataManager.from(context).doubledObjectCache.run {
        try {
            beginUpdate()
            super.onExecute(selector)
        } finally {
            endUpdate()
        }
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R? {
        val response = super.onExecuteCommand(command, selector)
        when {
            // A failed removal queues nothing more, so neither the merge nor the folder reload
            // runs.
            command is RemoveReferencesCmd && response is AsyncDbHandler.CommonResponse<*, *> && !response.hasException() -> {
                enqueueMerge()
            }
            command is MergeMailEntityReference && response is AsyncDbHandler.CommonResponse<*, *> && !response.hasException() -> {
                log.d("Merge of references completed")
                // The merge outcome from the reference command is wrapped in a
                // MergeMailItems.Result and set as the group's result before the folders are
                // reloaded.
                val mergeResult = MergeMailItems.Result(true, null, false, command.getMergeResult())
                setResult(AsyncDbHandler.CommonResponse<Any, Any>(mergeResult))

                addCommand(LoadFolders(context, params.account))
            }
            command is LoadFolders && response is AsyncDbHandler.CommonResponse<*, *> && !response.hasException() -> {
                // items is asserted non-null for a successful load.
                @Suppress("UNCHECKED_CAST")
                folders = (response as AsyncDbHandler.CommonResponse<MailBoxFolder, *>).items!!
            }
        }
        return response
    }

    data class Params(
        val entities: List<MailListItem<*>>,
        val account: String,
        val folderId: Long,
        val currentOffset: Int,
        val limit: Int
    )

    companion object {
        private val log = Log.getLog(MergeOrderedMailListCommand::class.java)
    }
}
