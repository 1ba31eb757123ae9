/*
 * Empties the accounts table with one raw DELETE that bypasses entity mapping, and answers with a
 * fixed 0; a SQLException from executeRaw is thrown out of execute rather than wrapped.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

public class DeleteAllProfilesRaw extends DatabaseCommandBase<Void, MailboxProfile, String> {

    public DeleteAllProfilesRaw(Context context) {
        super(context, MailboxProfile.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(Dao<MailboxProfile, String> dao) throws SQLException {
        String sql = "DELETE FROM `accounts`;";
        dao.executeRaw(sql);
        return new AsyncDbHandler.CommonResponse<>(0);
    }

}
