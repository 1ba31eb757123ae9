package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Loads the account's folders, for choosing the folder of a filter, in the order of the given
 * column.
 */
public class LoadOrderedFoldersForFilter extends LoadFolders {

    private final String orderColumn;

    public LoadOrderedFoldersForFilter(Context context, String account, String orderColumn) {
        super(context, account);
        this.orderColumn = orderColumn;
    }

    @Override
    protected QueryBuilder<MailBoxFolder, Integer> applyBuilder(QueryBuilder<MailBoxFolder, Integer> builder) {
        return builder.orderBy(orderColumn, true);
    }
}
