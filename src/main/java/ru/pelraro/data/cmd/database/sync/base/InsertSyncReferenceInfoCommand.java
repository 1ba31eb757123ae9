package ru.pelraro.data.cmd.database.sync.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stores what a local change did (the sync info of a folder mark, a folder move, a category
 * change), which a pending sync action then refers to by the id it gets here. The response's
 * item is the stored info, with its id.
 */
public class InsertSyncReferenceInfoCommand<T> extends DatabaseCommandBase<T, T, Integer> {

    public InsertSyncReferenceInfoCommand(Context context, Class<T> infoClass, T info) {
        super(context, infoClass, info);
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, Integer> execute(Dao<T, Integer> dao) throws SQLException {
        int created = dao.create(getParams());
        return new AsyncDbHandler.CommonResponse<>(getParams(), created);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
