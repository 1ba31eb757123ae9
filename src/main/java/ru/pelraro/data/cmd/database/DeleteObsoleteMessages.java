/*
 * Removes one account's messages in one container whose id sorts below a given last item id, and
 * returns how many were deleted. Params carry the container column name and the last id alongside
 * the inherited load parameters, and include both in equality and hashing.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class DeleteObsoleteMessages extends DatabaseCommandBase<DeleteObsoleteMessages.Params<?>, MailMessage, Integer> {

    private static final Log log = Log.getLog(DeleteObsoleteMessages.class);

    public DeleteObsoleteMessages(Context context, Params<?> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        QueryBuilder<MailMessage, Integer> queryBuilder = dao.queryBuilder();
        log.d("delete getContainerId: " + getParams().getContainerId() + " lastItemId: " + getParams().mLastItemId);
        // The first condition uses whatever column mContainerField names, so one command serves
        // any container kind. For example, with containerField "folder" and lastItemId "120", it
        // deletes this account's messages in that container whose _id compares below "120".
        queryBuilder.where().eq(getParams().mContainerField, getParams().getContainerId())
                .and()
                .lt("_id", getParams().mLastItemId)
                .and()
                .eq("account", getParams().getAccount());
        // Matching messages are loaded in full and then deleted as a collection, so memory use
        // grows with the number matched; zero matches deletes nothing and returns 0.
        int deleteCount = dao.delete(queryBuilder.query());
        log.d("deleted count: " + deleteCount);
        return new AsyncDbHandler.CommonResponse<>(deleteCount);
    }

    @NotNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector service) {
        return service.getExecutor("DATABASE");
    }

    /**
     * Adds the container column name and the last item id to the load parameters; both take part
     * in equals and hashCode on top of the inherited fields.
     */
    public static class Params<ID> extends LoadMailsParams<ID> {
        private final String mContainerField;
        private final String mLastItemId;

        public Params(@NotNull LoadMailsParams<ID> params, @NotNull DataManager mDataManager, @NotNull String lastItemId, @NotNull String containerField) {
            super(params, mDataManager);
            mLastItemId = lastItemId;
            mContainerField = containerField;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            // Null-safe comparison: two null fields are equal, while null against non-null is not.
            if (mContainerField != null ? !mContainerField.equals(params.mContainerField) : params.mContainerField != null)
                return false;
            if (mLastItemId != null ? !mLastItemId.equals(params.mLastItemId) : params.mLastItemId != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Standard 31-multiplier combination, in which a null field contributes 0.
            result = 31 * result + (mContainerField != null ? mContainerField.hashCode() : 0);
            result = 31 * result + (mLastItemId != null ? mLastItemId.hashCode() : 0);
            return result;
        }
    }
}
