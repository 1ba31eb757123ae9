/*
 * Prunes thread listings older than a last item id in one folder, then deletes the account's
 * threads that match a shared raw filter. A subquery selects this account's thread ids.
 * Representation rows linking those threads to the folder with last below mLastItemId are deleted.
 * A second delete on the thread table then applies MergeThreadsDelegate.orphanThreadsFilter, and
 * only that second count is reported.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class DeleteObsoleteThreads extends DatabaseCommandBase<DeleteObsoleteThreads.Params, MailThread, Integer> {
    /**
     * Must be assigned before execute runs, because the protected constructor leaves it null.
     */
    protected Dao<MailThreadRepresentation, Integer> representationDao;

    protected DeleteObsoleteThreads() {
        super(null, null, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThread, Integer> execute(Dao<MailThread, Integer> dao) throws SQLException {
        QueryBuilder<MailThread, Integer> threadsBuilder = dao.queryBuilder();
        // Kept as an unexecuted builder and used as an IN subquery, so the id list is evaluated
        // inside the delete statement instead of being loaded into memory.
        threadsBuilder
                .selectColumns("id")
                .where()
                .eq("account", getParams().getAccount());

        DeleteBuilder<MailThreadRepresentation, Integer> list2threadBuilder = representationDao.deleteBuilder();
        list2threadBuilder.where()
                .in("mail_thread", threadsBuilder)
                .and()
                .eq("folder_id", getParams().getContainerId())
                .and()
                .lt("last", getParams().mLastItemId);

        // Runs before the thread delete, so the raw filter there sees the representation table
        // with these rows already gone.
        representationDao.delete(list2threadBuilder.prepare());

        DeleteBuilder<MailThread, Integer> builder = dao.deleteBuilder();
        builder.where()
                .eq("account", getParams().getAccount())
                .and()
                .raw(MergeThreadsDelegate.orphanThreadsFilter);

        // Returns only the number of threads removed; the count from the representation delete is
        // discarded.
        final int deleteCount = dao.delete(builder.prepare());
        return new AsyncDbHandler.CommonResponse<>(deleteCount);
    }

    @NotNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector service) {
        return service.getExecutor("DATABASE");
    }

    /**
     * Adds the last item id to the inherited load parameters and includes it in equals and
     * hashCode.
     */
    public static class Params extends LoadMailsParams<Long> {
        private final String mLastItemId;

        public Params(@NotNull LoadMailsParams<Long> params, @NotNull DataManager dataManager, @NotNull String lastItemId) {
            super(params, dataManager);
            mLastItemId = lastItemId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            if (mLastItemId != null ? !mLastItemId.equals(params.mLastItemId) : params.mLastItemId != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (mLastItemId != null ? mLastItemId.hashCode() : 0);
            return result;
        }
    }

}
