/*
 * Narrows push database statements to NewMailPush rows of a login that carry a given message_id.
 * What is done with the matching rows depends on the builder type B and on the
 * DatabaseRequestExecutor supplied by the caller.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.push.NewMailPush;

public class GetPushDbCommandByMessageId<B extends StatementBuilder<NewMailPush, String>> extends PushDbCommandBase<GetPushDbCommandByMessageId.Params, B> {
    public GetPushDbCommandByMessageId(Context context, Params params, DatabaseRequestExecutor<NewMailPush, String, B> requestExecutor) {
        super(context, params, requestExecutor);
    }

    @Override
    protected Where<NewMailPush, String> buildSpecificWhere() throws SQLException {
        // Extends the base profile condition with AND on message_id, so only the profile's rows
        // for this message match.
        return buildProfileWhere().and().eq("message_id", ((Params) getParams()).messageId);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    /**
     * Passes the login to the base params and adds the message id used in the where clause;
     * equality is not redefined here.
     */
    public static class Params extends PushDbCommandBase.Params {
        private final String messageId;

        public Params(String login, String messageId) {
            super(login);
            this.messageId = messageId;
        }
    }
}
