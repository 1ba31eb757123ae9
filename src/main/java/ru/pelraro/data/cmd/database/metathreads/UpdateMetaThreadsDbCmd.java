/*
 * Resets new_emails_count to zero for the meta thread stored under one account and folder, then
 * runs MetaThreadUpdater over that folder. execute first looks the row up. The update and the
 * updater pass run only if the row exists, so a missing row yields a response of 0. The same
 * account-and-folder condition goes on both the lookup and the update, so both hit the same rows.
 * The updater gets its DAOs through an inner provider that reuses this command's getDao.
 */
package ru.pelraro.data.cmd.database.metathreads;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.MetaThreadUpdater;
import ru.pelraro.data.entities.MetaThread;

public class UpdateMetaThreadsDbCmd extends DatabaseCommandBase<UpdateMetaThreadsDbCmd.Params, MetaThread, Integer> {

    public UpdateMetaThreadsDbCmd(Context context, Params params) {
        super(context, MetaThread.class, params);
    }

    /**
     * Hands this command's DAOs to MetaThreadUpdater. recordUndoSnapshot has an empty body, so no
     * undo data is stored for changes made through this provider.
     */
    private class DaoProvider implements MetaThreadUpdater.DaoProvider {
        @Override
        public <T> Dao<T, Integer> getDao(Class<T> clazz) {
            return UpdateMetaThreadsDbCmd.this.getDao(clazz);
        }

        @Override
        public <V> void recordUndoSnapshot(String undoKey, Class<V> clazz, QueryBuilder<V, ?> queryBuilder) throws SQLException {
        }
    }

    /**
     * Returns the first row matching account and folder, or null when none exists. Only its folder
     * id is used afterwards.
     */
    @Nullable
    private MetaThread findMetaThread(Dao<MetaThread, Integer> dao) throws SQLException {
        QueryBuilder<MetaThread, Integer> qb = dao.queryBuilder();
        applyAccountFolderWhere(qb);
        return qb.queryForFirst();
    }

    /**
     * Takes a StatementBuilder so the one condition can be applied to both the QueryBuilder and
     * the UpdateBuilder. Both account and folder id must match.
     */
    private void applyAccountFolderWhere(StatementBuilder<MetaThread, Integer> builder) throws SQLException {
        builder.where()
                .eq("account", getParams().getAccount())
                .and()
                .eq("folder_id", getParams().getFolderId());
    }

    @Override
    public AsyncDbHandler.CommonResponse<MetaThread, Integer> execute(Dao<MetaThread, Integer> dao) throws SQLException {
        MetaThread metaThread = findMetaThread(dao);
        // Stays 0 when no meta thread is found.
        int result = 0;
        if (metaThread != null) {
            UpdateBuilder<MetaThread, Integer> builder = dao.updateBuilder();
            applyAccountFolderWhere(builder);
            builder.updateColumnValue("new_emails_count", 0);
            // update() returns the number of rows changed, which is more than 1 if several rows
            // share the account and folder.
            result = builder.update();
            // The folder id comes from the found row rather than from the params. The updater runs
            // only after the count reset has been written.
            MetaThreadUpdater metaThreadUpdater = new MetaThreadUpdater(new DaoProvider(),
                    getParams().getAccount(), metaThread.getFolderId(), getContext());
            metaThreadUpdater.updateAll();
        }
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    public static class Params {
        private final String account;
        private final Long folderId;

        public Params(String account, Long folderId) {
            this.account = account;
            this.folderId = folderId;
        }

        public String getAccount() {
            return account;
        }

        public Long getFolderId() {
            return folderId;
        }

        /**
         * Equal when both account and folder id match, with two nulls counted as equal. hashCode
         * combines the two fields the same way, using 31 as the multiplier.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;

            Params params = (Params) o;

            if (account != null ? !account.equals(params.account) : params.account != null)
                return false;
            return folderId != null ? folderId.equals(params.folderId) : params.folderId == null;
        }

        @Override
        public int hashCode() {
            int result = account != null ? account.hashCode() : 0;
            result = 31 * result + (folderId != null ? folderId.hashCode() : 0);
            return result;
        }
    }
}
