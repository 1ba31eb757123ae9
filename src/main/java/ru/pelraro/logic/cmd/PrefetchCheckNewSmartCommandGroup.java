/*
 * Starts prefetching for a set of folders. The constructor queues LoadFolders only when the set is
 * non-empty; with an empty set the group has nothing to run. When the folder load succeeds,
 * onExecuteCommand keeps the requested ids that still exist and builds one BatchSmartStatusCommand
 * covering them. It then queues one PrefetchSmartCommand per kept folder, all holding that same
 * batch command, so a single batch serves every folder.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.CheckForNull;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.Limits;

public class PrefetchCheckNewSmartCommandGroup extends CommandGroup {

    private final Set<Long> folderIds;
    private final Context context;
    private final MailboxContext mailboxContext;
    private final RequestInitiator requestInitiator;

    public PrefetchCheckNewSmartCommandGroup(Context context, MailboxContext mailbox,
                                             Set<Long> folders,
                                             RequestInitiator requestInitiator) {
        this.context = context;
        mailboxContext = mailbox;
        this.requestInitiator = requestInitiator;
        folderIds = folders;
        if (!folders.isEmpty()) {
            addCommand(new LoadFolders(context, mailbox.getProfile().getLogin()));
        }
    }

    /**
     * Walks the database list rather than the request, so the result follows database order and
     * drops ids absent from the database: requested {3, 7} against folders 1, 3, 5 gives [3].
     */
    private List<Long> filterExistingFolders(Set<Long> requested, List<MailBoxFolder> actual) {
        List<Long> existedFolders = new ArrayList<>();
        for (MailBoxFolder actualFolder : actual) {
            if (requested.contains(actualFolder.getId())) {
                existedFolders.add(actualFolder.getId());
            }
        }
        return existedFolders;
    }

    private BatchSmartStatusCommand createBatchStatusCommand(List<Long> existedFolders) {
        // Base params use the mailbox's current folder with offset 0 and limit 20; each kept
        // folder is then listed with the same offset 0 and limit 20.
        LoadMailsParams<Long> lastItemCommandParams = new LoadMailsParams<>(mailboxContext, CommonDataManager.getInstance(context), mailboxContext.getFolderId(), 0, 20);
        List<BatchSmartStatusCommand.Params.Folder> folderParams = new ArrayList<>();
        for (long id : existedFolders) {
            folderParams.add(new BatchSmartStatusCommand.Params.Folder(id, 0, 20));
        }
        BatchSmartStatusCommand.Params params = new BatchSmartStatusCommand.Params(lastItemCommandParams, CommonDataManager.getInstance(context), folderParams, Limits.from(context).getSnippetLimit(), requestInitiator);
        return new BatchSmartStatusCommand<>(context, params);
    }

    @CheckForNull
    @Nullable
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector tExecutorSelector) throws JSONException {
        R result = super.onExecuteCommand(command, tExecutorSelector);
        if (command instanceof LoadFolders && DatabaseCommandBase.statusOK(result)) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            List<MailBoxFolder> existedFolders = response.getItems();
            // A successful response without items queues nothing, and so does a failed load.
            if (existedFolders != null) {
                List<Long> actualRequestedFolders = filterExistingFolders(folderIds, existedFolders);

                BatchSmartStatusCommand smartStatusCommand = createBatchStatusCommand(actualRequestedFolders);

                for (long folder : actualRequestedFolders) {
                    // Offset 0 and limit 20 match the batch's per-folder window, and every queued
                    // command shares smartStatusCommand.
                    PrefetchSmartCommand.Params params = new PrefetchSmartCommand.Params(mailboxContext, CommonDataManager.getInstance(context), folder, 0, 20, 1L, smartStatusCommand);
                    addCommand(new PrefetchSmartCommand(context, params, requestInitiator));
                }
            }
        }
        // The LoadFolders response is returned as it is.
        return result;
    }
}
