/*
 * Looks up one MailMessage by id within one account and wraps it in a CommonResponse whose count
 * tells whether it was found.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;

public class SelectMessageCommand extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, String> {

    public SelectMessageCommand(Context context, AccountAndIDParams<String> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> execute(Dao<MailMessage, String> dao) throws SQLException {
        // Matching on both _id and account keeps an equal id from another account from matching;
        // queryForFirst yields null when no row matches.
        MailMessage result = dao.queryBuilder().where().eq("_id", getParams().getId())
                .and().eq("account", getParams().getAccount())
                .queryForFirst();
        // The count is 1 on a hit and 0 on a miss, so a caller can test the count instead of
        // checking the item for null.
        return new AsyncDbHandler.CommonResponse<>(result, result != null ? 1 : 0);
    }
}
