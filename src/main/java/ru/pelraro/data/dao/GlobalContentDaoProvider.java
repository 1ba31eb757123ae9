package ru.pelraro.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * The DAOs of the mail content database, the one behind the mail content provider.
 */
public final class GlobalContentDaoProvider {

    /**
     * The authority of MailContentProvider.
     */
    private static final String AUTHORITY = "com.my.mailbox.content";

    private GlobalContentDaoProvider() {
    }

    public static <T, ID> Dao<T, ID> getDao(Context context, Class<T> entityClass) {
        try {
            return OrmContentProvider.getDataBaseHelper(context, AUTHORITY).getDao(entityClass);
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to create DAO for " + entityClass, e);
        }
    }
}
