package ru.pelraro.data.cmd.database.sync.base;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.List;

import javax.annotation.CheckForNull;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.InsertSyncActionToDb;
import ru.pelraro.data.cmd.database.folders.UndoHolderContainer;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.data.cmd.database.UndoHolder;

/**
 * Applies a change locally (when a local command is given), then stores the sync info of each
 * change with a pending sync action of the type referring to it, and asks for a content sync. Its
 * final result is OK with the undo holder of the local change, or an error when storing a sync info
 * failed; a failed local change ends the
 * group with that failure and nothing is queued for the server.
 */
public abstract class AddPendingSyncActionsCommandGroup<I> extends CommandGroup {

    private final Context context;
    private final MailboxContext mailboxContext;
    private final SyncActionType actionType;
    private final List<I> infos;
    @Nullable
    private final Command<?, ?> localCommand;
    private final UndoHolderContainer undoHolder;
    private boolean infoFailed;

    protected AddPendingSyncActionsCommandGroup(Context context, MailboxContext mailboxContext, SyncActionType actionType,
                                                @Nullable Command<?, ?> localCommand, List<I> infos) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.actionType = actionType;
        this.localCommand = localCommand;
        this.infos = infos;
        undoHolder = new UndoHolderContainer(context);
        setResult(new CommandStatus.NOT_EXECUTED<>());
        if (localCommand != null) {
            addCommand(localCommand);
        } else {
            addInfos();
        }
    }

    /**
     * The id the stored info got, which the pending sync action refers to.
     */
    protected abstract int getInfoId(I info);

    private void addInfos() {
        for (I info : infos) {
            addCommand(PendingReferenceCmdFactory.create(context, info));
        }
    }

    @Override
    @CheckForNull
    @Nullable
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        String login = MailboxContextUtil.getLogin(mailboxContext);
        if (command == localCommand) {
            if (result instanceof CommandStatus.OK) {
                Object data = ((CommandStatus.OK<?>) result).getData();
                if (data instanceof UndoHolder) {
                    undoHolder.saveUndoInfo(new AsyncDbHandler.CommonResponse<>((UndoHolder) data));
                }
                addInfos();
            } else if (result instanceof AsyncDbHandler.CommonResponse && DatabaseCommandBase.statusOK(result)) {
                undoHolder.saveUndoInfo((AsyncDbHandler.CommonResponse) result);
                addInfos();
            } else {
                setResult(result instanceof CommandStatus ? (CommandStatus<?>) result : new CommandStatus.ERROR<>());
            }
        } else if (command instanceof InsertSyncReferenceInfoCommand && DatabaseCommandBase.statusOK(result)) {
            I info = (I) ((AsyncDbHandler.CommonResponse) result).getItem();
            addCommand(new InsertSyncActionToDb(context, new InsertSyncActionToDb.Params(actionType, getInfoId(info), login)));
        } else if (command instanceof InsertSyncReferenceInfoCommand) {
            infoFailed = true;
            setResult(new CommandStatus.ERROR<>());
        } else if (command instanceof InsertSyncActionToDb && !hasMoreCommands()) {
            addCommand(new RequestSyncCommand(context, new RequestSyncCommand.Params(new Account(login, "com.my.mail"),
                    "com.my.mailbox.content", new Bundle())));
        } else if (command instanceof RequestSyncCommand) {
            if (!infoFailed) {
                setResult(new CommandStatus.OK<>(undoHolder.getUndoHolder()));
            }
        }
        return result;
    }
}
