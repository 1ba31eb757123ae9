/*
 * Saves one pending operation per sender address, each sharing the same account, folder id and
 * newsletters-only flag, and reports how many rows changed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Objects;

import ru.pelraro.data.entities.PendingOperation;

public class InsertPendingOperationsCmd extends DatabaseCommandBase<InsertPendingOperationsCmd.Params, PendingOperation, Integer> {

    /**
     * The senders array is cloned on the way in and on the way out, so callers cannot change the
     * stored list.
     */
    public static class Params {

        private final String[] senders;
        private final String account;
        private final long folderId;
        private final boolean isNewslettersOnly;

        public Params(String[] senders, String account, long folder, boolean isNewslettersOnly) {
            this.senders = senders.clone();
            this.account = account;
            this.folderId = folder;
            this.isNewslettersOnly = isNewslettersOnly;
        }

        public String getAccount() {
            return account;
        }

        public long getFolderId() {
            return folderId;
        }

        public String[] getSenders() {
            return senders.clone();
        }

        public boolean isNewslettersOnly() {
            return isNewslettersOnly;
        }

        /**
         * Arrays.equals and Arrays.hashCode compare senders by content; the hash code stays
         * consistent with equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            return folderId == params.folderId &&
                    isNewslettersOnly == params.isNewslettersOnly &&
                    Arrays.equals(senders, params.senders) &&
                    Objects.equals(account, params.account);
        }

        @Override
        public int hashCode() {
            int result = Objects.hash(account, folderId, isNewslettersOnly);
            result = 31 * result + Arrays.hashCode(senders);
            return result;
        }
    }

    public InsertPendingOperationsCmd(Context context, Params params) {
        super(context, PendingOperation.class, params);
    }

    /**
     * Upserts each sender's operation and sums the changed lines; an empty sender list writes
     * nothing and returns 0.
     */
    @Override
    public AsyncDbHandler.CommonResponse<PendingOperation, Integer> execute(Dao<PendingOperation, Integer> dao) throws SQLException {
        int numChanged = 0;
        for (String sender : getParams().getSenders()) {
            numChanged += dao.createOrUpdate(new PendingOperation(getParams().getAccount(), getParams().getFolderId(), sender, getParams().isNewslettersOnly()))
                    .getNumLinesChanged();
        }
        return new AsyncDbHandler.CommonResponse<>(numChanged);
    }
}
