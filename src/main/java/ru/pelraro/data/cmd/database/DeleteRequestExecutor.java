package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.util.push.NewMailPush;

/**
 * Deletes the stored pushes the command's where clause selects. The response holds the pushes as
 * they were before the delete, and the number deleted.
 */
public class DeleteRequestExecutor extends DatabaseRequestExecutor<NewMailPush, String, DeleteBuilder<NewMailPush, String>> {

    @Override
    protected DeleteBuilder<NewMailPush, String> createBuilder() {
        return getDao().deleteBuilder();
    }

    @Override
    protected AsyncDbHandler.CommonResponse<NewMailPush, String> executeWithBuilder(DeleteBuilder<NewMailPush, String> builder) throws SQLException {
        QueryBuilder<NewMailPush, String> query = getDao().queryBuilder();
        query.setWhere(getWhere());
        List<NewMailPush> deleted = query.query();
        int count = builder.delete();
        return new AsyncDbHandler.CommonResponse<>(deleted, count);
    }
}
