package ru.pelraro.data.cmd.database.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.logic.cmd.sync.base.PendingAction;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Loads the account's sync actions waiting to reach the server (those not undone), oldest first,
 * each with the sync info it refers to. The response's extra is the queue of pending actions: the
 * primary command of one sends its info (none when the info is gone), its fallback deletes the
 * action and its info. The response is null-free: an empty queue when there is nothing to send.
 */
public class SelectPendingSyncActionCommand extends DatabaseCommandBase<MailboxContext, PendingSyncAction, Integer> {

    public SelectPendingSyncActionCommand(Context context, MailboxContext mailboxContext) {
        super(context, PendingSyncAction.class, mailboxContext);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> execute(Dao<PendingSyncAction, Integer> dao) throws SQLException {
        List<PendingSyncAction> actions = dao.queryBuilder()
                .orderBy("id", true)
                .where().eq(PendingSyncAction.COL_NAME_LOGIN, MailboxContextUtil.getLogin(getParams()))
                .and().eq(PendingSyncAction.COL_NAME_STATUS_UNDO, false)
                .query();
        Queue<PendingAction> queue = new ArrayDeque<>();
        for (PendingSyncAction action : actions) {
            Class<?> infoClass = action.getActionType().getDeleteActionsFactory().getInfoClass();
            Dao<Object, Integer> infoDao = getDao((Class<Object>) infoClass);
            queue.add(new StoredAction(action, infoDao.queryForId(action.getActionId())));
        }
        return new AsyncDbHandler.CommonResponse<>(actions, actions.size(), queue);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    private static class StoredAction implements PendingAction {

        private final PendingSyncAction action;
        private final Object info;

        StoredAction(PendingSyncAction action, Object info) {
            this.action = action;
            this.info = info;
        }

        @Override
        public Command<?, ?> createPrimaryCommand(Context context, MailboxContext mailboxContext) {
            if (info == null) {
                return null;
            }
            SyncActionType type = action.getActionType();
            return type.<Object>getSyncActionsFactory().create(context, mailboxContext, info);
        }

        @Override
        public Command<?, ?> createFallbackCommand(Context context) {
            return action.getActionType().getDeleteActionsFactory().create(context, action);
        }
    }
}
