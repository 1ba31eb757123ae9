/*
 * Base for database commands over new-mail push rows keyed by string, run on the "DATABASE"
 * executor. Subclasses supply the where clause through buildSpecificWhere, and can start from
 * buildProfileWhere, which restricts rows to the account in the params.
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

public abstract class PushDbCommandBase<T extends PushDbCommandBase.Params, B extends StatementBuilder<NewMailPush, String>>
        extends BaseRequestExecutorDbCmd<T, NewMailPush, String, B> {

    /**
     * Kept so buildProfileWhere can create a fresh statement builder from the same executor that
     * was given to the parent.
     */
    private final DatabaseRequestExecutor<NewMailPush, String, B> dbExecutor;

    public PushDbCommandBase(Context context, T params, DatabaseRequestExecutor<NewMailPush, String, B> requestExecutor) {
        super(context, NewMailPush.class, params, requestExecutor);
        dbExecutor = requestExecutor;
    }

    @Override
    protected Where<NewMailPush, String> buildWhere() throws SQLException {
        return buildSpecificWhere();
    }

    /**
     * Each call builds a new where on a new builder, so profile_id equal to the account is its
     * only condition until the caller chains more with and().
     */
    protected Where<NewMailPush, String> buildProfileWhere() throws SQLException {
        Where<NewMailPush, String> where = dbExecutor.createBuilder().where();
        where.eq("profile_id", getParams().getAccount());
        return where;
    }

    protected abstract Where<NewMailPush, String> buildSpecificWhere() throws SQLException;

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    public static class Params {
        private final String account;

        public Params(String account) {
            this.account = account;
        }

        public String getAccount() {
            return account;
        }
    }
}
