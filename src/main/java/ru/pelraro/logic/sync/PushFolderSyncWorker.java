/*
 * Background work that turns two parallel input arrays into a set of folder and login pairs, then
 * awaits the data manager's syncFolders command for them. PushSyncCommand holds one
 * SyncPushesFolderCommand per pair, and all of them share one SmartSyncExecutor. That executor
 * adds a background smart sync to the caller's group and forwards its status. The group itself
 * always ends with OK.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.CallbackCommandGroup;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Syncs the folders that pushes named, so their new mails are in the local store when the
 * notification is opened. The input data holds parallel arrays of folder ids and logins.
 */
public class PushFolderSyncWorker extends SafeDependenciesWorker {

    public static final String KEY_FOLDER_IDS = "push_sync_folder_ids";
    public static final String KEY_LOGINS = "push_sync_logins";

    private final Provider<DataManager> dataManagerProvider;

    public PushFolderSyncWorker(@NonNull Context appContext, @NonNull WorkerParameters params,
                                Provider<DataManager> dataManagerProvider,
                                Provider<MailAppAnalytics> analyticsProvider,
                                SafetyDependenciesProvider safetyDependenciesProvider) {
        super(appContext, params, analyticsProvider, safetyDependenciesProvider);
        this.dataManagerProvider = dataManagerProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        Data input = getInputData();
        long[] folderIds = input.getLongArray(KEY_FOLDER_IDS);
        String[] logins = input.getStringArray(KEY_LOGINS);
        // Missing arrays or unequal lengths fail the work outright instead of pairing the wrong
        // indices; for example, three folder ids with two logins gives a failure.
        if (folderIds == null || logins == null || folderIds.length != logins.length) {
            return Result.failure();
        }
        // A linked set drops repeated folder and login pairs, relying on SyncEntry's equals and
        // hashCode, and keeps the first order; ids 5, 7, 5 with logins a, b, a yield two entries.
        Set<SyncEntry> entries = new LinkedHashSet<>();
        for (int i = 0; i < folderIds.length; i++) {
            entries.add(new SyncEntry(folderIds[i], logins[i]));
        }
        return awaitResult(dataManagerProvider.get().syncFolders(entries));
    }

    /**
     * One folder of one account to sync.
     */
    public static final class SyncEntry implements Serializable {

        private static final long serialVersionUID = 1L;

        private final long folderId;
        private final String login;

        public SyncEntry(long folderId, String login) {
            this.folderId = folderId;
            this.login = login;
        }

        public long getFolderId() {
            return folderId;
        }

        public String getLogin() {
            return login;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SyncEntry)) {
                return false;
            }
            SyncEntry that = (SyncEntry) o;
            // Two entries are equal when their folder ids match and their logins are both null or
            // equal, so a null login compares without throwing.
            return folderId == that.folderId && (login != null ? login.equals(that.login) : that.login == null);
        }

        @Override
        public int hashCode() {
            // Folds the long's high half into its low half, then mixes in the login; folder 5 with
            // a null login hashes to 31 * 5 = 155.
            int result = (int) (folderId ^ (folderId >>> 32));
            return 31 * result + (login != null ? login.hashCode() : 0);
        }
    }

    /**
     * Syncs every entry's folder in turn, through SyncPushesFolderCommand with a smart sync.
     */
    public static class PushSyncCommand extends CommandGroup {

        public PushSyncCommand(Context context, Set<SyncEntry> entries) {
            Context appContext = context.getApplicationContext();
            // A single executor serves every folder command of this group.
            PushSyncExecutor executor = new SmartSyncExecutor(appContext);
            for (SyncEntry entry : entries) {
                addCommand(new SyncPushesFolderCommand(appContext, entry.getFolderId(), entry.getLogin(), executor));
            }
        }

        @Override
        protected void onExecutionComplete() {
            super.onExecutionComplete();
            // Set after the sub-commands finish, whatever each folder's sync reported, so the
            // group's result does not show whether a folder failed.
            setResult(new CommandStatus.OK<>());
        }
    }

    private static class SmartSyncExecutor implements PushSyncExecutor {

        private final Context context;

        SmartSyncExecutor(Context context) {
            this.context = context;
        }

        @Override
        public void sync(LoadMailsParams<Long> params, CallbackCommandGroup group, final Callback callback) {
            // Marked as a background request, then added to the caller's group rather than run
            // here, so it runs as part of that group; the callback only passes the status on and
            // ignores the host and the command.
            Command<?, CommandStatus<?>> command = SyncCommandBuilder.from(context)
                    .withRequestInitiator(RequestInitiator.BACKGROUND)
                    .createSyncSmartCommand(params);
            group.addCommand(command, new CallbackCommandGroup.Callback<Command<?, CommandStatus<?>>, CommandStatus<?>>() {
                @Override
                public void onResult(CallbackCommandGroup.Host host, Command<?, CommandStatus<?>> cmd, CommandStatus<?> status) {
                    callback.onResult(status);
                }
            });
        }
    }
}
