/*
 * Loads folders of every account, since no account condition is added. Folders whose type is
 * drafts, sent, spam, trash or child trash are excluded. The rest are returned sorted by index
 * ascending on the DATABASE executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetFoldersMultiaccCommand extends DatabaseCommandBase<Void, MailBoxFolder, Integer> {

    public GetFoldersMultiaccCommand(Context context) {
        super(context, MailBoxFolder.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> execute(final Dao<MailBoxFolder, Integer> dao) throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> queryBuilder = dao.queryBuilder();
        Where<MailBoxFolder, Integer> where = queryBuilder.where();
        // The five inequality clauses are joined with AND, so a folder is kept only if its type
        // differs from all of them. An SQLException while building the clause is printed and the
        // query still runs.
        try {
            where.and(where.ne("type", FolderType.DRAFTS.getType()),
                    where.ne("type", FolderType.SENT.getType()), where.ne("type", FolderType.SPAM.getType()),
                    where.ne("type", FolderType.TRASH.getType()), where.ne("type", FolderType.CHILD_TRASH.getType()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Ascending order on the index column.
        queryBuilder.orderBy("index", true);
        return new AsyncDbHandler.CommonResponse<>(queryBuilder.query());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
