/*
 * Runs one background mail sync described by a Bundle. onExecute reads the account, builds a
 * mailbox context and picks a sync command by the sync type extra, then runs that command on the
 * given selector and waits for it. Once an account is present the result is OK, even when the sync
 * ended in an interruption, an execution error or a cancellation, because those are only logged. A
 * missing account throws IllegalArgumentException, and an unknown sync type builds no command but
 * still returns OK.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "OfflineSyncCommand")
public class OfflineSyncCommand extends Command<Bundle, CommandStatus<?>> {

    private static final Log log = Log.getLog(OfflineSyncCommand.class);
    private final Context context;

    public OfflineSyncCommand(Context context, Bundle params) {
        super(params);
        this.context = context;
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getDefaultExecutor();
    }

    @Override
    @Nullable
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        log.d("Syncing offline changes task with ID " + getParams().getInt("bundle_id"));

        Account account = getParams().getParcelable("bundle_account");
        if (account != null) {
            MailboxContext mailboxContext = BaseMailboxContext.fromAccount(account, context);
            SyncMailItemsCommand syncCommand = buildSyncCommand(getParams(), mailboxContext);
            executeCommand(syncCommand, selector);
            log.d("Exiting offline changes sync with RESULT_SUCCESS");
            return new CommandStatus.OK<>();
        } else {
            log.d("Exiting offline changes count with exception");
            throw new IllegalArgumentException("task cannot be executed without account");
        }
    }

    private SyncMailItemsCommand buildSyncCommand(Bundle params, MailboxContext mailboxContext) {
        // With no type extra, the common mail sync is used.
        String type = params.getString("sync_type_extra", "sync_type_common_mail");

        // Every command built here is marked as a background request.
        SyncCommandBuilder builder = SyncCommandBuilder.from(context).withRequestInitiator(RequestInitiator.BACKGROUND);
        // Only the exact SEARCH_FOLDER value turns on search context; a missing extra or DEFAULT
        // leaves it off.
        builder.setInSearchContext(params.getSerializable("sync_context_extra") == SyncContext.SEARCH_FOLDER);

        if ("sync_type_common_mail".equals(type)) {
            // A missing folder extra gives folder id 0, and the params then ask for offset 0 and
            // 60 items.
            long folderId = params.getLong("sync_folder_extra", 0);
            LoadMailsParams<Long> loadParams = new LoadMailsParams<>(mailboxContext, CommonDataManager.getInstance(context), folderId, 0, 60);
            return builder.createSyncSmartCommand(loadParams);
        } else if ("sync_type_push_common_mail".equals(type)) {
            return builder.createSyncSmartOnPush(mailboxContext);
        } else if ("sync_type_imap".equals(type)) {
            // Without the force flag the limit stays 0. With it, 60 items are requested for the
            // context's current folder.
            int limit = 0;
            if (params.getBoolean("sync_force_extra")) {
                limit = 60;
            }
            LoadMailsParams<Long> loadParams = new LoadMailsParams<>(mailboxContext, CommonDataManager.getInstance(context), mailboxContext.getFolderId(), 0, limit);
            return builder.createSyncMessagesCommand(loadParams);
        }
        // Any other type returns null, which executeCommand logs and skips.
        return null;
    }

    private void executeCommand(SyncMailItemsCommand command, ExecutorSelector selector) {
        if (command != null) {
            ObservableFuture<?> future = command.execute(selector);
            try {
                // Blocks until the sync command finishes, so this command completes only after the
                // sync does.
                future.getOrThrow();
            } catch (InterruptedException | ExecutionException | CancellationException e) {
                log.d("error", e);
            } catch (Throwable e) {
                // Anything else, including runtime errors, is logged as unexpected and rethrown to
                // the caller.
                log.e("Unexpected error", e);
                throw e;
            }
        } else {
            log.d("No command will be executed");
        }
    }

    /**
     * Read from the Bundle as a Serializable under sync_context_extra, and only SEARCH_FOLDER
     * changes behaviour.
     */
    public enum SyncContext {
        DEFAULT,
        SEARCH_FOLDER
    }
}
