package ru.pelraro.data.cmd.database.threads.mark;

import android.content.Context;

import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Marks threads read (no unread mail left) or unread (all of their mails), as the operation of
 * the params says.
 */
public class MarkReadThreadsDbCmd extends MarkThreadsDbCmd {

    public MarkReadThreadsDbCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected void configureUpdate(UpdateBuilder<MailThreadRepresentation, Integer> update) throws SQLException {
        if (getParams().getOperation().getOperationResult()) {
            update.updateColumnExpression(MailThreadRepresentation.COL_NAME_LENGTH_UNREAD, MailThreadRepresentation.COL_NAME_MESSAGES_COUNT);
        } else {
            update.updateColumnValue(MailThreadRepresentation.COL_NAME_LENGTH_UNREAD, 0);
        }
    }
}
