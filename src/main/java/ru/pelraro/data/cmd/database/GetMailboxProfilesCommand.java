/*
 * Returns every stored MailboxProfile row, whose key is a String, with no parameters or filtering,
 * on the DATABASE executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetMailboxProfilesCommand extends DatabaseCommandBase<Void, MailboxProfile, String> {

    public GetMailboxProfilesCommand(Context context) {
        super(context, MailboxProfile.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(Dao<MailboxProfile, String> dao)
            throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().query());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
