/*
 * The constructor queues a folder lookup at the front. onExecuteCommand takes the folder's IMAP
 * full name from it, or aborts the group if the name is missing. When the store connects, the flag
 * command is queued with that name, so the lookup must have filled folderFullName by then. The
 * flag command's status becomes the group's result. An OK status carrying false is also saved per
 * login in shared preferences.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.mail.imap.IMAPStore;

import javax.annotation.Nullable;
import javax.mail.Flags;
import javax.mail.internet.MimeMessage;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sets flags on the copy of a message stored in a folder of the account (ImapSetFlagsCommand),
 * after looking up the folder's IMAP name. When the server turns out not to allow the flags, that
 * is remembered for the account, and later sends leave the step out (isFlagUpdateSupported).
 */
class ImapSetFlagsCommandGroup extends ImapCommandGroup {

    /**
     * Preferences file whose keys are logins. A key holds false once that account's server refused
     * a flag update.
     */
    private static final String PREFS_NAME = "imap_flag_update";

    private final Context context;
    private final String login;
    private final MimeMessage message;
    /**
     * One set built from the varargs; a flag passed twice is stored once.
     */
    private final Flags flags = new Flags();
    /**
     * Null until the folder lookup succeeds.
     */
    private String folderFullName;

    ImapSetFlagsCommandGroup(Context context, MailboxContext mailboxContext, long folderId,
                             MimeMessage message, Flags.Flag... flags) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.context = context.getApplicationContext();
        this.login = MailboxContextUtil.getLogin(mailboxContext);
        this.message = message;
        for (Flags.Flag flag : flags) {
            this.flags.add(flag);
        }
        // At the front, so the folder name is known before later commands, such as the flag
        // command, run.
        addCommandAtFront(new LoadFolderDirect(context, new AccountAndIdParams<>(folderId, login)));
    }

    /**
     * False once the server of the account refused such an update.
     */
    static boolean isFlagUpdateSupported(Context context, String login) {
        // Defaults to true, so a login that was never refused counts as supported.
        return getPreferences(context).getBoolean(login, true);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    protected void onStoreConnected(IMAPStore store) {
        super.onStoreConnected(store);
        addCommand(new ImapSetFlagsCommand(store, new ImapSetFlagsCommand.Params(message, folderFullName, flags)));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof LoadFolderDirect) {
            AsyncDbHandler.CommonResponse<MailBoxFolder, ?> response = (AsyncDbHandler.CommonResponse<MailBoxFolder, ?>) result;
            // Aborts when there is no response, the response carries an exception, there is no
            // folder, or the folder has no full name. The ERROR status carries the response, which
            // may be null.
            if (response == null || response.hasException() || response.getExtra() == null
                    || ((MailBoxFolder) response.getExtra()).getFullName() == null) {
                abortWithStatus(new CommandStatus.ERROR<>(response));
            } else {
                folderFullName = ((MailBoxFolder) response.getExtra()).getFullName();
            }
        } else if (command instanceof ImapSetFlagsCommand) {
            CommandStatus<?> status = (CommandStatus<?>) result;
            // Only an OK whose data is FALSE (the server's permanent flags rejected the update) is
            // recorded. Errors and exceptions leave the setting as it was, so a failed connection
            // does not disable later updates.
            if (status instanceof CommandStatus.OK && Boolean.FALSE.equals(status.getData())) {
                // apply() writes asynchronously; the in-memory value is updated at once for the
                // next isFlagUpdateSupported call.
                getPreferences(context).edit().putBoolean(login, false).apply();
            }
            setResult(result);
        }
        return result;
    }
}
