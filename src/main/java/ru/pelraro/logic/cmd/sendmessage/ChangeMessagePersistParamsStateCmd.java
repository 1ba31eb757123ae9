/*
 * Sets the state of one stored send-message parameter row, chosen by row id, and writes that row's
 * sending error message and, when it is non-empty, its error status id. The state change goes
 * through an ORMLite update builder. The error fields go through a raw UPDATE whose SQL and
 * arguments are both derived from the same Params, so the two must agree. The response count
 * reflects only the state update.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class ChangeMessagePersistParamsStateCmd extends DatabaseCommandBase<ChangeMessagePersistParamsStateCmd.Params, SendMessagePersistParamsImpl, Long> {

    public ChangeMessagePersistParamsStateCmd(Context context, Params params) {
        super(context, SendMessagePersistParamsImpl.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> execute(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        // This first update changes only the state column of the row with the given id; its
        // affected-row count becomes the result.
        UpdateBuilder<SendMessagePersistParamsImpl, Long> builder = dao.updateBuilder();
        builder
                .where().idEq(getParams().getRowId());
        builder.updateColumnValue("state", getParams().getState());
        int updated = builder.update();

        // The argument array and the placeholders must stay in step: one ? for the error message,
        // plus a second only when the error status id is non-empty. For example, an empty status
        // gives SET `sending_error_message`=? with one argument.
        String[] args = buildParamArgs();
        StringBuilder sql = new StringBuilder("UPDATE `")
                .append("send_message_persist_parameters").append("` SET `")
                .append("sending_error_message")
                .append("`=?");
        appendErrorStatus(sql);
        // limit the raw update to the row whose state was changed
        sql.append(" WHERE `id`=").append(getParams().getRowId());
        // The raw update runs after the state update, and its row count is discarded.
        dao.updateRaw(sql.toString(), args);
        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(updated);
    }

    /**
     * Appends the `_id_error_status`=? assignment only when the error status id is non-empty,
     * using the same test as buildParamArgs; it returns the same builder it received.
     */
    private StringBuilder appendErrorStatus(StringBuilder sql) {
        if (TextUtils.isEmpty(getParams().getIdErrorStatus())) {
            return sql;
        }
        return sql.append(", `")
                .append("_id_error_status")
                .append("`=?");
    }

    /**
     * The error message comes first and the error status id second, which is the order of the
     * placeholders in the SQL.
     */
    private String[] buildParamArgs() {
        return TextUtils.isEmpty(getParams().getIdErrorStatus()) ? new String[]{getParams().getErrorMessage()}
                : new String[]{getParams().getErrorMessage(), getParams().getIdErrorStatus()};
    }

    /**
     * Input for the update: target row id, new state, and the optional error message and error
     * status id, all fixed at construction.
     */
    public static class Params {
        private final SendMessageState mState;
        private final String mErrorMessage;
        private final String mIdStatus;
        private final Long mRowId;

        /**
         * Leaves both error fields null, so the raw update writes only the error message column
         * and leaves out the error status column.
         */
        public Params(Long rowId, SendMessageState state) {
            this(rowId, state, null, null);
        }

        public Params(Long rowId, SendMessageState state, String errorMessage, String idStatus) {
            mRowId = rowId;
            mState = state;
            mErrorMessage = errorMessage;
            mIdStatus = idStatus;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public String getIdErrorStatus() {
            return mIdStatus;
        }

        public Long getRowId() {
            return mRowId;
        }

        public SendMessageState getState() {
            return mState;
        }

        /**
         * Equality and the hash both cover all four fields, and two nulls count as equal, so equal
         * Params always hash alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;

            Params params = (Params) o;

            if (mState != params.mState) return false;
            if (mErrorMessage != null ? !mErrorMessage.equals(params.mErrorMessage) : params.mErrorMessage != null)
                return false;
            if (mIdStatus != null ? !mIdStatus.equals(params.mIdStatus) : params.mIdStatus != null)
                return false;
            return mRowId != null ? mRowId.equals(params.mRowId) : params.mRowId == null;

        }

        @Override
        public int hashCode() {
            int result = mState != null ? mState.hashCode() : 0;
            result = 31 * result + (mErrorMessage != null ? mErrorMessage.hashCode() : 0);
            result = 31 * result + (mIdStatus != null ? mIdStatus.hashCode() : 0);
            result = 31 * result + (mRowId != null ? mRowId.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mState=" + mState +
                    ", mErrorMessage='" + mErrorMessage + '\'' +
                    ", mIdStatus='" + mIdStatus + '\'' +
                    ", mRowId=" + mRowId +
                    '}';
        }
    }
}
