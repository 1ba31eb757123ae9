package ru.pelraro.logic.content.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Settles a pending sync action once it is sent (or has nothing to send): deletes the action's row
 * and the sync info row of its type it refers to.
 */
public class DeleteActionsFactory {

    private final Class<?> infoClass;

    public DeleteActionsFactory(Class<?> infoClass) {
        this.infoClass = infoClass;
    }

    /**
     * The class of the sync info the actions of this type refer to.
     */
    public Class<?> getInfoClass() {
        return infoClass;
    }

    public Command<?, ?> create(Context context, PendingSyncAction action) {
        return new DeleteSyncActionCommand(context, infoClass, action);
    }

    /**
     * The count is the number of action rows deleted.
     */
    public static class DeleteSyncActionCommand extends DatabaseCommandBase<PendingSyncAction, PendingSyncAction, Integer> {

        private final Class<?> infoClass;

        public DeleteSyncActionCommand(Context context, Class<?> infoClass, PendingSyncAction action) {
            super(context, PendingSyncAction.class, action);
            this.infoClass = infoClass;
        }

        @Override
        public AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> execute(Dao<PendingSyncAction, Integer> dao) throws SQLException {
            Dao<Object, Integer> infoDao = getDao((Class<Object>) infoClass);
            infoDao.deleteById(getParams().getActionId());
            return new AsyncDbHandler.CommonResponse<>(dao.deleteById(getParams().getId()));
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
            return executorSelector.getExecutor("DATABASE");
        }
    }
}
