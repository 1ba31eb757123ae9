/*
 * Asks the SqliteHelper of the "com.my.mailbox.content" provider to clear its caches; no rows are
 * read or written and the dao argument is unused.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.sqlitehelper.SqliteHelper;

public class ClearMailContentCmd extends DatabaseCommandBase<Void, MailboxProfile, Integer> {

    public ClearMailContentCmd(Context context, Void requestParams) {
        super(context, MailboxProfile.class, requestParams);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, Integer> execute(Dao<MailboxProfile, Integer> accountDao
    ) throws SQLException {
        ((SqliteHelper) OrmContentProvider
                .getDataBaseHelper(getContext(), "com.my.mailbox.content"))
                .clearCaches();
        // Always reports 1, because clearing the caches yields no count.
        return new AsyncDbHandler.CommonResponse<>(1);
    }
}
