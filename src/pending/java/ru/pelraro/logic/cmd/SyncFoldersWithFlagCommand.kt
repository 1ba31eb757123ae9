/*
 * Base for commands that act on every folder carrying a given change flag. The constructor queues
 * a database select of folders by login and bitmask index and presets an OK result. When the
 * select succeeds, the selected folders pass through filterFolders. A subclass then builds one
 * operation per folder, and each operation is queued in turn. As each operation finishes, its
 * response may replace the group's result.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.SelectFoldersWithFlagCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SyncFoldersWithFlagCommand")
abstract class SyncFoldersWithFlagCommand(
    context: Context,
    val mailboxContext: MailboxContext,
    isPrefetchCmd: Boolean,
    changesBitmaskIndex: Int
) : AuthorizedCommandImpl(context, isPrefetchCmd, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext)) {

    private var currentOperation: MassOperationCmd<String, *>? = null
    private val folderOperations = mutableListOf<Command<*, *>>()
    val log: Log = Log.getLog(SyncFoldersWithFlagCommand::class.java)

    init {
        addCommand(SelectFoldersWithFlagCommand(context, SelectFoldersWithFlagCommand.Params(mailboxContext.profile.login, changesBitmaskIndex)))
        // Because the result starts as OK, it changes only when a folder operation's response is
        // stored; a failed select or an empty folder list leaves it OK.
        setResult(CommandStatus.OK<Any?>())
    }

    /**
     * Subclasses can narrow the selected folders here; by default all of them are kept.
     */
    protected open fun filterFolders(folders: List<MailBoxFolder>): List<MailBoxFolder> = folders

    abstract fun createFolderOperation(folder: MailBoxFolder, notifyAuthFailure: Boolean): MassOperationCmd<String, *>

    override fun <T : Any?> onExecuteCommand(cmd: Command<*, T>, selector: ExecutorSelector): T? {
        val response = super.onExecuteCommand(cmd, selector)
        when {
            cmd is SelectFoldersWithFlagCommand -> {
                if (DatabaseCommandBase.statusOK(response)) {
                    @Suppress("UNCHECKED_CAST")
                    val folders = filterFolders((response as AsyncDbHandler.CommonResponse<MailBoxFolder, *>).items ?: emptyList<MailBoxFolder>())
                    for (folder in folders) {
                        // The base command's isNotifyOnAuthFail setting is passed on, so each
                        // folder operation reports auth failures the same way.
                        val nextCmd = createFolderOperation(folder, isNotifyOnAuthFail)
                        // Holds the last operation created; every queued operation is also
                        // kept for the check below.
                        currentOperation = nextCmd
                        folderOperations.add(nextCmd)
                        addCommand(nextCmd)
                    }
                }
            }
            // Match against any folder operation queued.
            cmd in folderOperations -> {
                // A response is stored when it is null, when the result is still NOT_EXECUTED, or
                // when it is not OK while the result still is. If the first operation fails and
                // the second fails too, the first failure stays unless the second response is
                // null.
                if (response == null || result is CommandStatus.NOT_EXECUTED<*>
                    || NetworkCommand.statusOK(result) && !NetworkCommand.statusOK(response)) {
                    log.d("Error in class ${cmd.javaClass} result = $response")
                    setResult(response)
                }
            }
        }
        return response
    }
}
