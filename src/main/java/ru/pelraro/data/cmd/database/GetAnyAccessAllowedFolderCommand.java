/*
 * Reuses the LoadFolders query for a login, adds a condition that access_type equals 0, and
 * reduces the resulting list to its first folder. The command runs on the DATABASE executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Returns some folder with ACCESS_ALLOWED permission.
 * If there is no such folder, getItem() returns null.
 */
public class GetAnyAccessAllowedFolderCommand extends LoadFolders {

    public GetAnyAccessAllowedFolderCommand(Context context, String login) {
        super(context, login);
    }

    @Override
    protected Where<MailBoxFolder, Integer> applyWhere(Where<MailBoxFolder, Integer> whereSoFar) throws SQLException {
        // Appends to the where clause the parent has already built, so the parent's conditions
        // still apply.
        return whereSoFar.and().eq("access_type", 0);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> execute(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> folders = super.execute(dao);
        // A null or empty list yields a response whose item is null. When several folders match,
        // only the first in query order is returned.
        return new AsyncDbHandler.CommonResponse<>(folders.getItems() != null && folders.getItems().size() > 0 ?
                folders.getItems().get(0) : null);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
