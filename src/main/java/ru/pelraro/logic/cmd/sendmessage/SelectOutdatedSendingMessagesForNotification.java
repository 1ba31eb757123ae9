/*
 * Lists every stored outgoing message in the OUTDATED state, newest id first, for building
 * notifications. Only the eight recipient, subject, identifier, state and error columns are
 * selected, so the body columns are not read. The list, possibly empty, is wrapped in the response
 * unchanged.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectOutdatedSendingMessagesForNotification extends DatabaseCommandBase<Void, SendMessagePersistParamsImpl, Long> {

    public SelectOutdatedSendingMessagesForNotification(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    /**
     * Unlike the general notification query, this column set does not include send_message_type.
     */
    private String[] getColumns() {
        return new String[]{
                "account",
                "cc",
                "bcc",
                "to",
                "subject",
                "generated_param_id",
                "state",
                "sending_error_message"
        };
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> execute(Dao<SendMessagePersistParamsImpl, Long> sendMessagePersistParamsDao) throws SQLException {
        List<SendMessagePersistParamsImpl> messages = sendMessagePersistParamsDao
                .queryBuilder()
                .selectColumns(getColumns())
                .orderBy("id", false)
                .where().eq("state", SendMessageState.OUTDATED)
                .query();
        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(messages);
    }
}
