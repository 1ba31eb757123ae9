/*
 * Returns every MailMessage of the params login whose changes column is nonzero, together with the
 * number of matches.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.serverapi.ServerCommandBaseParams;

public class SelectChangedMessagesCommand extends DatabaseCommandBase<ServerCommandBaseParams, MailMessage, Integer> {

    public SelectChangedMessagesCommand(Context context, ServerCommandBaseParams params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        // Any nonzero changes value matches, whatever bits are set.
        List<MailMessage> result =
                dao
                        .queryBuilder()
                        .where()
                        .ne("changes", 0)
                        .and()
                        .eq("account", getParams().getLogin())
                        .query();
        // The count equals the list size, and the third argument is null.
        return new AsyncDbHandler.CommonResponse<>(result, result.size(), null);
    }
}
