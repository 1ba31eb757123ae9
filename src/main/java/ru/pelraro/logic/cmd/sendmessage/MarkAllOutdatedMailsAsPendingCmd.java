/*
 * Moves every stored send-message parameter row from OUTDATED back to PENDING in one update and
 * returns the number of rows changed. The command takes no params, so null is passed to the base.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class MarkAllOutdatedMailsAsPendingCmd extends DatabaseCommandBase<Void, SendMessagePersistParamsImpl, Long> {
    public MarkAllOutdatedMailsAsPendingCmd(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> execute(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        UpdateBuilder<SendMessagePersistParamsImpl, Long> builder = dao.updateBuilder();
        // Rows in any other state, such as sending errors, are left unchanged.
        builder.updateColumnValue("state", SendMessageState.PENDING)
                .where().eq("state", SendMessageState.OUTDATED);
        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(builder.update());
    }
}
