/*
 * Lists stored outgoing messages for notifications, newest id first. It skips rows in the edit,
 * sending-exception and OUTDATED states, the same three that the first-pending lookup always
 * excludes. Only the named summary columns are read, including the message type, and the list,
 * possibly empty, is returned in the response.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectSendMessageParamsForNotifications extends DatabaseCommandBase<Void, SendMessagePersistParamsImpl, Long> {

    public SelectSendMessageParamsForNotifications(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    /**
     * Adds send_message_type to the column set used for outdated messages.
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
                "sending_error_message",
                "send_message_type"
        };
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> execute(Dao<SendMessagePersistParamsImpl, Long> sendMessagePersistParamsDao) throws SQLException {
        List<SendMessagePersistParamsImpl> messages = sendMessagePersistParamsDao
                .queryBuilder()
                .selectColumns(getColumns())
                .orderBy("id", false)
                .where().notIn("state",
                        SendMessageState.SENDING_EXCEPTION_ERROR,
                        SendMessageState.EDIT,
                        SendMessageState.OUTDATED
                ).query();
        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(messages);
    }
}
