/*
 * Queues a pending sync action as a new database row. Params carries the action type, action id,
 * login and undo flag. execute builds a PendingSyncAction from those values and inserts it with
 * create, never update, so repeating the command adds separate rows. The response holds the new
 * entity and the value returned by create.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.logic.content.sync.SyncActionType;

public class InsertSyncActionToDb extends DatabaseCommandBase<InsertSyncActionToDb.Params, PendingSyncAction, Integer> {

    public InsertSyncActionToDb(Context applicationContext, Params params) {
        super(applicationContext, PendingSyncAction.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> execute(Dao<PendingSyncAction, Integer> rawDao) throws SQLException {
        PendingSyncAction pendingSyncAction = new PendingSyncAction(getParams().getActionType(),
                getParams().getActionId(), getParams().getLogin(), getParams().isUndoStatus());

        // ORMLite's create returns the number of rows added, normally 1, so the response carries
        // that count and not a generated id.
        int actionIno = rawDao.create(pendingSyncAction);
        return new AsyncDbHandler.CommonResponse<PendingSyncAction, Integer>(pendingSyncAction, actionIno);
    }

    /**
     * Input holder with no setters. equals and hashCode both cover all four fields, so two Params
     * built from the same values compare equal and hash alike.
     */
    public static class Params {
        private SyncActionType actionType;
        private int actionId;
        private String login;
        private boolean undoStatus;

        /**
         * With this constructor undoStatus keeps its default of false.
         */
        public Params(SyncActionType actionType, int actionId, String login) {
            this.actionType = actionType;
            this.actionId = actionId;
            this.login = login;
        }

        public Params(SyncActionType actionType, int actionId, String login, boolean status) {
            this(actionType, actionId, login);
            this.undoStatus = status;
        }

        public int getActionId() {
            return actionId;
        }

        public SyncActionType getActionType() {
            return actionType;
        }

        public String getLogin() {
            return login;
        }

        public boolean isUndoStatus() {
            return undoStatus;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            // login is compared through Objects.equals, so two null logins count as equal.
            return actionId == params.actionId &&
                    undoStatus == params.undoStatus &&
                    actionType == params.actionType &&
                    Objects.equals(login, params.login);
        }

        @Override
        public int hashCode() {
            return Objects.hash(actionType, actionId, login, undoStatus);
        }
    }
}
