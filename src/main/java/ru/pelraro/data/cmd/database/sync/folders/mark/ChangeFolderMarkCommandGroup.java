/*
 * Updates the marks of several folders in the database and then records one sync action per
 * folder. After the database update reports at least one row, a pending reference command is
 * queued for each folder. Each finished reference insert appends a CHANGE_MAIL_FOLDER_MARK sync
 * action that points at its row id. A single sync request is appended only after the last action
 * insert, once the group's queue is empty.
 */
package ru.pelraro.data.cmd.database.sync.folders.mark;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.List;

import javax.annotation.CheckForNull;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.InsertSyncActionToDb;
import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkDbCmd;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand;
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ChangeFolderMarkCommandGroup extends CommandGroup {
    private final Context context;
    private final List<FolderInfo> folders;
    /**
     * Converted once in the constructor from the params' mark operation and copied into every
     * folder's sync info.
     */
    private final MarkSyncOperation operation;
    private final MailboxContext mailboxContext;

    public ChangeFolderMarkCommandGroup(Context context, MailboxContext mailboxContext, UpdateFolderMarkParams params) {
        this.context = context;
        folders = params.getFolderInfos();
        this.mailboxContext = mailboxContext;
        this.operation = MarkSyncOperation.fromMarkOperation(params.getOperation());
        setResult(new CommandStatus.NOT_EXECUTED());
        // The database update is the only command queued up front; everything else is appended in
        // onExecuteCommand.
        addCommand(new UpdateFolderMarkDbCmd(context, params));
    }

    @Override
    @CheckForNull
    @Nullable
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof UpdateFolderMarkDbCmd && result != null) {
            AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) result;
            // A zero count queues no sync records, so no sync request follows.
            if(commonResponse.getCount() > 0){
                    // Every reference command is queued here, before any of them runs; each
                    // carries that folder's id and time.
                    for (int i = 0; i < folders.size(); i++) {
                        ChangeFolderMarkSyncInfo info = new ChangeFolderMarkSyncInfo(mailboxContext.getProfile().getLogin(), folders.get(i).getFolderId(), operation, folders.get(i).getTime());
                        addCommand(PendingReferenceCmdFactory.create(context, info));
                }
            }
        } else if (command instanceof InsertSyncReferenceInfoCommand && result != null) {
            AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) result;
            // The stored item must be a ChangeFolderMarkSyncInfo with an id, which intValue
            // narrows to link the action to the reference row.
            ChangeFolderMarkSyncInfo info = (ChangeFolderMarkSyncInfo) commonResponse.getItem();
            addCommand(new InsertSyncActionToDb(context, new InsertSyncActionToDb.Params(SyncActionType.CHANGE_MAIL_FOLDER_MARK, info.getId().intValue(), mailboxContext.getProfile().getLogin())));
        } else if (command instanceof InsertSyncActionToDb && result != null) {
            // This holds only for the action insert that finishes last. With folders A and B the
            // queue runs refA, refB, actA, actB: when actA finishes actB is still queued, so only
            // actB adds the request.
            if (!hasMoreCommands()) {
                Account account = new Account(mailboxContext.getProfile().getLogin(),"com.my.mail");
                addCommand(new RequestSyncCommand(context, new RequestSyncCommand.Params(account, "com.my.mailbox.content", new Bundle())));
            }
        }
        return result;
    }
}
