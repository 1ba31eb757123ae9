/*
 * Loads one folder of an account by id. It queries all of the account's folders, then scans them
 * in memory for the requested id. When no folder matches, it returns an empty MailBoxFolder. The
 * command runs on the "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadFolder extends LoadEntity<Long, MailBoxFolder> {

    public LoadFolder(Context context, AccountAndIdParams<Long> param) {
        super(context, MailBoxFolder.class, param);
    }

    /**
     * Linear scan comparing ids as long; returns null when none matches, for example id 7 among
     * folders 1, 2 and 3.
     */
    private MailBoxFolder findFolderById(List<MailBoxFolder> folders, long id) {
        for (MailBoxFolder folder : folders) {
            if (folder.getId() == id) {
                return folder;
            }
        }
        return null;
    }

    private List<MailBoxFolder> queryFolders(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        return dao.query(buildQuery(dao).prepare());
    }

    @Override
    protected QueryBuilder<MailBoxFolder, Integer> buildQuery(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("account", getParams().getAccount());
        return queryBuilder;
    }

    @Override
    protected MailBoxFolder createEmptyEntity() {
        return new MailBoxFolder();
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> execute(Dao<MailBoxFolder, Integer> rawDao) throws SQLException {
        List<MailBoxFolder> folders = queryFolders(rawDao);
        MailBoxFolder result = findFolderById(folders, getParams().getId());
        return new AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>(result == null ? createEmptyEntity() : result);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

}
