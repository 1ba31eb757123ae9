/*
 * Merges one page of meta threads for an account into the database, using a DAO that execute
 * receives. It first deletes stale rows and then upserts each incoming thread, matching it by
 * folder and account. It returns the sum of rows removed and written. On the first page (offset 0)
 * it clears all of the account's meta threads and their references. On later pages it clears only
 * the threads at or below the first id of the range that Params builds, and references are kept in
 * step with the rows.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MergeMetaThreads")
public class MergeMetaThreads extends DatabaseCommandBase<MergeMetaThreads.Params, MetaThread, Integer> {

    private static final Log LOG = Log.getLog(MergeMetaThreads.class);
    /**
     * Built from the base class's DAO provider; it saves or removes the reference records of each
     * meta thread alongside its row.
     */
    private final MailEntityReferenceRepository referenceRepository;

    /**
     * Set only at the start of execute, so the helpers below read null if they run outside it.
     */
    private Dao<MetaThread, Integer> metaThreadDao;

    public MergeMetaThreads(Context context, Params params, ReferenceRepoFactory repositoryFactory) {
        super(context, MetaThread.class, params);
        referenceRepository = repositoryFactory.create(createDaoProvider());
    }

    /**
     * Looks for a row matching query and inserts model when there is none. Otherwise it copies the
     * found row's id onto model, so the update rewrites that row rather than adding a second one.
     * It returns the DAO's affected-row count.
     */
    private <T extends RawId<ID>, ID> int upsert(Dao<T, ID> dao, T model, PreparedQuery<T> query) throws SQLException {
        T existing = dao.queryForFirst(query);
        if (existing == null) {
            return dao.create(model);
        }
        model.setGeneratedId(dao.extractId(existing));
        return dao.update(model);
    }

    private Dao<MetaThread, Integer> getMetaThreadDao() {
        return metaThreadDao;
    }

    private int upsertThreads() throws SQLException {
        int updated = 0;
        List<MetaThread> metaThreads = getParams().getMetaThreads();
        for (MetaThread metaThread : metaThreads) {
            // An incoming thread matches a stored row by its folder id and the account, so a
            // folder the account already has gets that row overwritten.
            PreparedQuery<MetaThread> pq = getMetaThreadDao().queryBuilder()
                    .where()
                    .eq("folder_id", metaThread.getFolderId())
                    .and()
                    .eq("account", getParams().getAccount())
                    .prepare();
            referenceRepository.saveReferences(metaThread);
            updated += upsert(getMetaThreadDao(), metaThread, pq);
        }
        LOG.d("Updated " + updated + " meta threads");
        return updated;
    }

    private int removeThreadsInRange() throws SQLException {
        ChunkIdsRange range = getParams().getRange();
        // Offset 0 is the first page, so everything stored for the account is dropped and the
        // incoming list takes its place.
        boolean isFirstPageLoading = getParams().getOffset() == 0;
        if (isFirstPageLoading) {
            DeleteBuilder<MetaThread, Integer> deleteBuilder = getMetaThreadDao().deleteBuilder();
            deleteBuilder.where().eq("account", getParams().getAccount());
            referenceRepository.removeAllReferences(MailEntityType.META_THREAD, getParams().getAccount());
            return deleteBuilder.delete();
        } else if (range != null) {
            QueryBuilder<MetaThread, Integer> query = getMetaThreadDao().queryBuilder();
            Where<MetaThread, Integer> where = query.where();
            where.and(
                    where.eq("account", getParams().getAccount()),
                    where.or(
                            where.le("local_last_message_id", range.getFirstItemId())
                                    .and().ne("local_last_message_id", ""),
                            where.le("server_last_message_id", range.getFirstItemId())));
            List<MetaThread> threads = query.query();
            // References are removed thread by thread before the rows are deleted, while the
            // thread objects are still at hand.
            for (MetaThread metaThread : threads) {
                referenceRepository.removeReferences(metaThread);
            }
            return getMetaThreadDao().delete(threads);
        } else {
            return 0;
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<MetaThread, Integer> execute(Dao<MetaThread, Integer> dao) throws SQLException {
        metaThreadDao = dao;
        // Removal runs before the upsert, so the delete cannot take away threads written by this
        // same call.
        int removedCount = removeThreadsInRange();
        int updatedCount = upsertThreads();
        return new AsyncDbHandler.CommonResponse<>(removedCount + updatedCount);
    }

    public static class Params {

        private final String account;

        @Nullable
        private final ChunkIdsRange range;

        private final List<MetaThread> metaThreads;

        private final int offset;

        public Params(List<MetaThread> metaThreads, String account, @Nullable String firstMessageId,
                @Nullable String lastMessageId, int offset) {
            this.metaThreads = metaThreads;
            this.account = account;
            this.offset = offset;
            // The range is fixed once, when Params is built, from the incoming threads and the two
            // optional bounds.
            range = new RangeBuilder(metaThreads, firstMessageId, lastMessageId).buildRange();
        }

        public String getAccount() {
            return account;
        }

        @Nullable
        public ChunkIdsRange getRange() {
            return range;
        }

        public List<MetaThread> getMetaThreads() {
            return metaThreads;
        }

        public int getOffset() {
            return offset;
        }
    }

    /**
     * Works out the id range a page covers. It uses the optional request bounds and the
     * last-message ids of the first and last elements of the thread list.
     */
    private static class RangeBuilder {
        private final String firstMailItemId;
        private final String lastMessageId;
        private final List<MetaThread> metaThreads;

        public RangeBuilder(List<MetaThread> metaThreads, String firstMailItemId, String lastMessageId) {
            this.metaThreads = metaThreads;
            this.firstMailItemId = firstMailItemId;
            this.lastMessageId = lastMessageId;
        }

        private String firstLastMessageId() {
            return metaThreads.get(0).getLastMessageId();
        }

        private String lastLastMessageId() {
            return metaThreads.get(metaThreads.size() - 1).getLastMessageId();
        }

        private boolean hasMissingBound() {
            return firstMailItemId == null || lastMessageId == null;
        }

        @Nullable
        private ChunkIdsRange rangeOrNull() {
            return hasMissingBound() ? null : new ChunkIdsRange(firstMailItemId, lastMessageId);
        }

        private ChunkIdsRange rangeFromThreads() {
            return new ChunkIdsRange(firstLastMessageId(), lastLastMessageId());
        }

        /**
         * Narrows the request bounds to the thread ids, comparing them as strings: the start is
         * the larger first id and the end the smaller last id. For example, threads from "105" to
         * "120" with bounds "100" and "118" give "105" to "118".
         */
        private ChunkIdsRange clampedRange() {
            String newFirstMessageId = firstLastMessageId().compareTo(firstMailItemId) > 0
                    ? firstLastMessageId() : firstMailItemId;
            String newLastMessageId = lastLastMessageId().compareTo(lastMessageId) < 0
                    ? lastLastMessageId() : lastMessageId;
            return new ChunkIdsRange(newFirstMessageId, newLastMessageId);
        }

        @Nullable
        public ChunkIdsRange buildRange() {
            if (metaThreads.isEmpty()) {
                return rangeOrNull();
            }
            if (hasMissingBound()) {
                return rangeFromThreads();
            }
            return clampedRange();
        }
    }

    private static class ChunkIdsRange {

        private String firstItemId;
        private String lastItemId;

        public ChunkIdsRange(String firstItemId, String lastItemId) {
            this.firstItemId = firstItemId;
            this.lastItemId = lastItemId;
        }

        public String getFirstItemId() {
            return firstItemId;
        }
    }
}
