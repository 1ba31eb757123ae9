/*
 * Sets messages_last_modified to 1 on the folder with the given id and account, and returns the
 * number of rows updated, which is 0 when no folder matches.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.network.AccountAndIDParams;

public class DropLastModifiedCommand extends DatabaseCommandBase<AccountAndIDParams<Long>, MailBoxFolder, Integer> {

    public DropLastModifiedCommand(Context context, AccountAndIDParams<Long> params) {
        super(context, MailBoxFolder.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> execute(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        UpdateBuilder<MailBoxFolder, Integer> updateBuilder = dao.updateBuilder();
        // Both conditions must hold, so a folder with a matching id in another account is left
        // unchanged.
        updateBuilder
                .where()
                .eq("_id", getParams().getId())
                .and()
                .eq("account", getParams().getAccount());
        updateBuilder.updateColumnValue("messages_last_modified", 1);
        int updateCount = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<>(updateCount);
    }

}
