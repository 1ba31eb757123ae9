/*
 * Syncs the mail-check flag and the theme from the server into local storage. The constructor
 * queues a GolangUserShortCommand for the mailbox login and folder state. When that request
 * returns OK, its UserData payload drives two database updates, which are added to the same
 * dependent group and run after it. Every response is returned unchanged.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.database.UpdateMailCheckProfileCommand
import ru.pelraro.data.cmd.database.UpdateMailboxThemeCmd
import ru.pelraro.data.cmd.server.GolangUserShortCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.DependentStatusCmd
import ru.pelraro.serverapi.ServerCommandEmailParams

class GolangMailCheckSettingsSyncCmd(context: Context?, params: MailboxContext?)
    : DependentStatusCmd(context, GolangUserShortCommand::class.java, MailboxContextUtil.getLogin(params), MailboxContextUtil.toFolderState(params)) {
    init {
        addCommand(GolangUserShortCommand(context, ServerCommandEmailParams(AccountInfo(getLogin(), CommonDataManager.from(context)), getFolderState())))
    }

    override fun <T : Any?> onExecuteCommand(cmd: Command<*, T>?, selector: ExecutorSelector): T? {
        // The base class runs the command first, and the updates are queued only after an OK user
        // response, so a failed request leaves both local settings as they were.
        val response = super.onExecuteCommand(cmd, selector)
        if (cmd is GolangUserShortCommand && NetworkCommand.statusOK(response)) {
            // The cast relies on an OK status from GolangUserShortCommand carrying a UserData
            // payload.
            val userData = (response as CommandStatus.OK<*>).data as GolangUserShortCommand.UserData
            addCommand(UpdateMailCheckProfileCommand(context, getLogin(), userData.isMailCheckEnabled()))
            // getTheme() is asserted non-null, so an OK payload without a theme throws here and
            // the theme update is not queued.
            addCommand(UpdateMailboxThemeCmd(context, getLogin(), userData.getTheme()!!))
        }
        return response
    }
}
