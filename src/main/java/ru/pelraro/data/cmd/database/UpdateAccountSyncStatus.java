/*
 * Sets the "settings_synced" column to one boolean for every MailboxProfile row whose "_id" is in
 * a given collection, using a single UPDATE statement. Params carries the id collection and the
 * flag, and execute reads both through getParams(). The result is a CommonResponse that holds only
 * the number of rows changed. Params compares by value over both fields.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.MailboxProfile;

public class UpdateAccountSyncStatus extends DatabaseCommandBase<UpdateAccountSyncStatus.Params, MailboxProfile, String> {

    public static class Params {
        private final Collection<String> mIds;
        private final boolean mIsSynced;

        public Params(@NonNull Collection<String> ids, boolean isSynced) {

            mIds = ids;
            this.mIsSynced = isSynced;
        }

        @NonNull
        public Collection<String> getIds() {
            return mIds;
        }

        public boolean isSynced() {
            return mIsSynced;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (mIsSynced != params.mIsSynced) return false;
            // Two Params are equal when their flags match and their collections are equal by the
            // collection's own equals, so a List and a Set holding the same ids are not equal.
            return mIds != null ? mIds.equals(params.mIds) : params.mIds == null;

        }

        @Override
        public int hashCode() {
            // Combines the collection's hash with 1 or 0 for the flag, which keeps it consistent
            // with equals.
            int result = mIds != null ? mIds.hashCode() : 0;
            result = 31 * result + (mIsSynced ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mIds=" + mIds +
                    ", mIsSynced=" + mIsSynced +
                    '}';
        }
    }

    public UpdateAccountSyncStatus(Context context, @NonNull Params params) {
        super(context, MailboxProfile.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(Dao<MailboxProfile, String> dao) throws SQLException {
        final UpdateBuilder<MailboxProfile, String> updateBuilder = dao.updateBuilder();
        // The IN clause covers all ids at once, and an id with no matching row adds nothing to the
        // count. The result can therefore be smaller than the size of the collection.
        updateBuilder.updateColumnValue("settings_synced", getParams().isSynced())
                .where().in("_id", getParams().getIds());
        final int updateInt = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<MailboxProfile, String>(updateInt);
    }
}
