/*
 * Loads at most one stored mail message matched by both account and message id, and returns it in
 * a common response as a list of zero or one elements.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;

public class LoadMessageDbCmd extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, String> {

    public LoadMessageDbCmd(Context context, AccountAndIDParams<String> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> execute(Dao<MailMessage, String> mailMessageStringDao) throws SQLException {
        List<MailMessage> messages;
        // Both columns are matched, so a row with the same _id under a different account is not
        // returned; queryForFirst yields null when nothing matches.
        MailMessage message = mailMessageStringDao.queryBuilder().where().eq("account", getParams().getAccount())
                .and().eq("_id", getParams().getId()).queryForFirst();
        // No match gives an empty list rather than a null element, so the response always carries
        // a list.
        if (message == null) {
            messages = Collections.emptyList();
        } else {
            messages = Collections.singletonList(message);
        }
        return new AsyncDbHandler.CommonResponse<>(messages);
    }
}
