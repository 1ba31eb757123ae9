/*
 * Loads one stored outgoing message by its id, passed as the command parameter, through the
 * inherited heavy-column loader.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectSendMessagePersistParamsById extends LoadSendMessagePersistParamsCmd<Long> {

    public SelectSendMessagePersistParamsById(Context context, Long params) {
        super(context, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>
    execute(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        // The result is wrapped with no null check or account test, unlike the first-pending
        // lookup.
        SendMessagePersistParamsImpl item = loadWithHeavyColumns(dao, dao.queryBuilder().where().eq("id", getParams()));
        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(item);
    }
}
