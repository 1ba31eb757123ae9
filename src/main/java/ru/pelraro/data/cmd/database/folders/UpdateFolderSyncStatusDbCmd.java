package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Sets the is_synced flag on the given folders of one account and returns the number of rows
 * changed.
 */
public class UpdateFolderSyncStatusDbCmd extends DatabaseCommandBase<UpdateFolderSyncStatusDbCmd.Params, MailBoxFolder, Integer> {

    public UpdateFolderSyncStatusDbCmd(Context context, UpdateFolderSyncStatusDbCmd.Params params) {
        super(context, MailBoxFolder.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> execute(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> queryBuilder = dao.queryBuilder();
        Where<MailBoxFolder, Integer> where = queryBuilder.where()
                .eq("account", getParams().getAccount())
                .and()
                .in("_id", getParams().getFolderIds());

        UpdateBuilder<MailBoxFolder, Integer> folderUpdateBuilder = dao.updateBuilder();
        folderUpdateBuilder.setWhere(where);
        folderUpdateBuilder.updateColumnValue("is_synced", getParams().isSynced());

        // No undo holder is attached, so this change is not recorded for undo.
        return new AsyncDbHandler.CommonResponse<>(folderUpdateBuilder.update());
    }


    public static class Params {

        private final String account;
        private final List<Long> folderIds;
        private final boolean synced;

        public Params(String account, Collection<Long> folderIds, boolean synced) {
            this.account = account;
            // Copies the ids so later changes to the caller's collection do not alter these params
            // or their equality and hash.
            this.folderIds = new ArrayList<>(folderIds);
            this.synced = synced;
        }

        public String getAccount() {
            return account;
        }

        public List<Long> getFolderIds() {
            return folderIds;
        }

        public boolean isSynced() {
            return synced;
        }

        /**
         * Equality covers account, ids in order and the flag, so two params with the same ids in
         * different order differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return synced == params.synced &&
                    Objects.equals(account, params.account) &&
                    Objects.equals(folderIds, params.folderIds);
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, folderIds, synced);
        }
    }
}
