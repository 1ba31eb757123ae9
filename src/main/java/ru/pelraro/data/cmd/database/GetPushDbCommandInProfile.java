/*
 * Restricts a push command to one profile. buildSpecificWhere returns the base class's profile
 * where clause, and the executor runs its own kind of statement, such as a query or a delete,
 * under that clause.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.util.push.NewMailPush;

/**
 * Runs the executor's statement over all the stored new-mail pushes of one account.
 */
public class GetPushDbCommandInProfile<B extends StatementBuilder<NewMailPush, String>> extends PushDbCommandBase<PushDbCommandBase.Params, B> {

    public GetPushDbCommandInProfile(Context context, Params params, DatabaseRequestExecutor<NewMailPush, String, B> executor) {
        super(context, params, executor);
    }

    @Override
    protected Where<NewMailPush, String> buildSpecificWhere() throws SQLException {
        return buildProfileWhere();
    }
}
