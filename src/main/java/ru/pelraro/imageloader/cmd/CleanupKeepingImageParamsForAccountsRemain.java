package ru.pelraro.imageloader.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.imageloader.database.DiskCacheContentProvider;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Drops the stored image parameters made for accounts that are gone: every row whose account is
 * set and is none of the given logins. Rows made for no account (plain images) stay. The result is
 * the number of rows dropped.
 */
public class CleanupKeepingImageParamsForAccountsRemain extends Command<List<String>, Integer> {

    private final Context context;

    public CleanupKeepingImageParamsForAccountsRemain(Context context, List<String> remainingLogins) {
        super(new ArrayList<>(remainingLogins));
        this.context = context.getApplicationContext();
    }

    @Override
    protected Integer onExecute(ExecutorSelector selector) {
        List<String> logins = getParams();
        StringBuilder selection = new StringBuilder("account IS NOT NULL");
        if (!logins.isEmpty()) {
            selection.append(" AND account NOT IN (");
            for (int i = 0; i < logins.size(); i++) {
                selection.append(i == 0 ? "?" : ",?");
            }
            selection.append(')');
        }
        return context.getContentResolver().delete(DiskCacheContentProvider.imageParametersUri,
                selection.toString(), logins.toArray(new String[0]));
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
