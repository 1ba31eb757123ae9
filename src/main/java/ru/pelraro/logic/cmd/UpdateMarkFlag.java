/*
 * Changes flags on mail messages as an authorized command for the login and folder taken from the
 * mailbox context. It converts the database handler's response into a CommandStatus. One
 * constructor queues a ready flag command; the other builds one from a mark operation and message
 * ids.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.PersistentUndoHolder;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.database.UndoHolder;
import ru.pelraro.data.cmd.database.UpdateMailMessageFlag;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

public class UpdateMarkFlag extends AuthorizedCommandImpl {
    public UpdateMarkFlag(Context context, MailboxContext mailboxContext, SetMessagesFlagCommand cmd) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        addCommand(cmd);
    }

    public UpdateMarkFlag(Context context, MailboxContext mailboxContext, final MarkOperation flagMarker, String[] ids) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        // The account info pairs the login set by the super call with the shared data manager.
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
        addCommand(new UpdateMailMessageFlag(context, new UpdateMailMessageFlag.Params(flagMarker, ids, accountInfo, getFolderState())));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(command, executorSelector);
        // A CommonResponse is replaced by a status: success becomes OK carrying an undo holder,
        // and failure becomes ERROR carrying the response's exception. The status is set as this
        // command's result and returned in place of the response. Other results pass through
        // unchanged.
        if (result instanceof AsyncDbHandler.CommonResponse) {
            CommandStatus status;
            AsyncDbHandler.CommonResponse resp = (AsyncDbHandler.CommonResponse) result;
            if (resp.isSuccess()) {
                UndoHolder undoHolder = resp.getUndoHolder();
                // A response without an undo holder gets a PersistentUndoHolder, so an OK status
                // here always carries one.
                undoHolder = undoHolder != null ? undoHolder : new PersistentUndoHolder(getContext());
                status = new CommandStatus.OK<>(undoHolder);
                setResult(status);
            } else {
                status = new CommandStatus.ERROR<>(resp.getException());
                setResult(status);
            }
            result = (T) status;
        }
        return result;
    }
}
