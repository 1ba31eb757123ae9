package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.PeriodicSync;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stops the periodic local-push checks of every account of the app. The result is OK with the
 * number of periodic syncs removed.
 */
public class CancelSyncLocalPushesCommand extends Command<Context, CommandStatus<?>> {

    static final String LOCAL_PUSHES_AUTHORITY = "com.my.mail.local_pushes";

    public CancelSyncLocalPushesCommand(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        int removed = 0;
        for (Account account : RequestSyncCommand.resolveAccounts(getParams(), null)) {
            for (PeriodicSync sync : ContentResolver.getPeriodicSyncs(account, LOCAL_PUSHES_AUTHORITY)) {
                ContentResolver.removePeriodicSync(account, LOCAL_PUSHES_AUTHORITY, sync.extras);
                removed++;
            }
        }
        return new CommandStatus.OK<>(removed);
    }
}
