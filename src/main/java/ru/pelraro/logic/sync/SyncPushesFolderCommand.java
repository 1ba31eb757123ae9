/*
 * Runs a push-triggered sync of one folder for a profile, and it starts as soon as the object is
 * built. The constructor resolves the shared CommonDataManager and then calls syncFolder, which
 * sends load parameters for the pushed folder to the injected PushSyncExecutor. If the executor
 * reports FOLDER_ACCESS_DENIED, a database command added to this group looks up any folder the
 * profile may open, and that folder is synced instead. A successful change refreshes the push
 * notification, and so does any result of the fallback sync.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetAnyAccessAllowedFolderCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.CallbackCommandGroup;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationHandler;

@LogConfig(logTag = "SyncPushesFolderCommand", logLevel = Level.D)
public class SyncPushesFolderCommand extends CallbackCommandGroup {

    private static final Log log = Log.getLog(SyncPushesFolderCommand.class);

    private final Context context;
    private final long folderId;
    private final String profileId;
    private final CommonDataManager dataManager;
    private final PushSyncExecutor syncExecutor;

    public SyncPushesFolderCommand(Context context, long folderId, String profileId, PushSyncExecutor syncExecutor) {
        // Keeps the application context, so the command does not hold on to whatever shorter-lived
        // context the caller passed.
        this.context = context.getApplicationContext();
        this.folderId = folderId;
        this.profileId = profileId;
        dataManager = CommonDataManager.getInstance(this.context);
        this.syncExecutor = syncExecutor;
        // The sync starts from the constructor, so every field above must be assigned before this
        // call. A field set after it would still be unset during the first sync step.
        syncFolder();
    }

    private void updateNotification() {
        NotificationHandler.from(context).refreshNotification();
    }

    private void fetchAccessibleFolder() {
        addCommand(new GetAnyAccessAllowedFolderCommand(context, profileId),
                new CallbackCommandGroup.Callback<GetAnyAccessAllowedFolderCommand, AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>>() {
                    @Override
                    public void onResult(Host host, GetAnyAccessAllowedFolderCommand numberFolderOpenCommand, AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> stringCommonResponse) {
                        // A null response or a response without an item falls back to folder id 0
                        // instead of stopping.
                        if (stringCommonResponse != null && stringCommonResponse.getItem() != null) {
                            syncOpenFolder(stringCommonResponse.getItem().getId());
                        } else {
                            syncOpenFolder(0L);
                        }
                    }
                });
    }

    private void syncOpenFolder(long openFolderId) {
        MailboxContext mailboxContext = dataManager.getMailboxContext();
        // This uses the data manager's current mailbox context, not the one resolved for
        // profileId, and passes 0 and 0 where syncFolder passes 0 and 60.
        LoadMailsParams params = new LoadMailsParams<>(mailboxContext, dataManager, Long.valueOf(openFolderId), 0, 0);
        syncExecutor.sync(params, this, new PushSyncExecutor.Callback() {
            @Override
            public void onResult(CommandStatus<?> status) {
                // The notification is refreshed whatever the status, unlike the primary sync,
                // which filters by status.
                updateNotification();
            }
        });
    }

    private void syncFolder() {
        MailboxContext mailboxContext;
        try {
            // If the profile's context is not accessible, the method logs and returns, so nothing
            // syncs and no callback runs.
            mailboxContext = dataManager.getContextForAccount(profileId);
        } catch (AccessibilityException e) {
            log.e("Do not have access to mailbox context with profile", e);
            return;
        }
        LoadMailsParams params = new LoadMailsParams<>(mailboxContext, dataManager, Long.valueOf(folderId), 0, 60);
        syncExecutor.sync(params, this, new PushSyncExecutor.Callback() {
            @Override
            public void onResult(CommandStatus<?> status) {
                // The access-denied case is checked first and leads to the fallback search for an
                // accessible folder.
                if (status instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED) {
                    fetchAccessibleFolder();
                } else if (status instanceof CommandStatus.OK && !(status instanceof CommandStatus.NOT_MODIFIED)) {
                    updateNotification();
                }
            }
        });
    }

}
