/*
 * Inserts the given PongUrl as a new row and returns the DAO's count of rows created.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.PongUrl;

public class InsertPongUrlCommand extends DatabaseCommandBase<PongUrl, PongUrl, Integer> {
    public InsertPongUrlCommand(Context context, PongUrl params) {
        super(context, PongUrl.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PongUrl, Integer> execute(Dao<PongUrl, Integer> dao) throws SQLException {
        int inserted = dao.create(getParams());
        return new AsyncDbHandler.CommonResponse<>(inserted);
    }
}
