/*
 * Polls the server for new mail in the folders chosen for local pushes, for each profile returned
 * by getAllProfiles in turn. For each profile it asks the LocalPushPollingStrategy for the checked
 * folders and runs a background smart sync for each folder through the RequestArbiter. It waits up
 * to two minutes for each folder before moving on. A failure in one folder is reported and the
 * loop carries on, and the command returns OK once the loop ends.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.LocalPushPollingStrategy;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "PollLocalPushesCommand")
public class PollLocalPushesCommand extends Command<Void, CommandStatus<?>> {

    private static final Log log = Log.getLog(PollLocalPushesCommand.class);
    private final Context context;

    public PollLocalPushesCommand(Context context) {
        // The command takes no parameters, so its params are null.
        super(null);
        this.context = context;
    }

    @Override
    @Nullable
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        for (MailboxProfile profile : loadProfiles()) {
            syncAccount(profile);
        }
        return new CommandStatus.OK<>();
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getDefaultExecutor();
    }

    private void syncAccount(MailboxProfile profile){
        log.d("Syncing account " + profile.getLogin());
        // An empty collection means this profile is only logged and nothing is synced.
        Collection<Long> folders = getFoldersToPoll(profile.getLogin());
        log.d("Syncing account " + profile.getLogin() + " folders.size() = " + folders.size());
        for (Long folderId : folders) {
            try {
                LoadMailsParams<Long> params =
                        new LoadMailsParams<>(new BaseMailboxContext(profile), CommonDataManager.getInstance(context), folderId, 0, 10, true);
                log.d("Syncing account " + profile.getLogin() + " folderId = " + folderId);
                RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
                // Folders are synced one after another, so a profile with n folders can take up to
                // n × 2 minutes. A TimeoutException ends only this folder's wait.
                SyncCommandBuilder.from(context).withRequestInitiator(RequestInitiator.BACKGROUND).createSyncSmartCommand(params).execute(arbiter).getOrThrow(2, TimeUnit.MINUTES);
            } catch (NumberFormatException e) {
                log.e("error while sync" + e);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Protected so a subclass can supply a different profile list; an empty list means nothing is
     * polled.
     */
    protected List<MailboxProfile> loadProfiles() {
        CommonDataManager commonDataManager = CommonDataManager.getInstance(context);
        return commonDataManager.getAllProfiles();
    }

    private Collection<Long> getFoldersToPoll(String login) {
        LocalPushPollingStrategy pollingStrategy = Locator.from(context).locate(LocalPushPollingStrategy.class);
        return pollingStrategy.getCheckedFolders(context, login);
    }
}
