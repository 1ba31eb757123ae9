/*
 * Refreshes the mail-to-myself shortcut through a ShortcutUpdater located from the given context.
 * It takes no params and returns no result.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.utils.Locator;

public class UpdateMailToMyselfShortcut extends Command<Void, Void> {
    private final Context context;

    public UpdateMailToMyselfShortcut(Context context) {
        super(null);
        // Stores the context as passed, without switching to the application context.
        this.context = context;
    }

    @Nullable
    @Override
    protected Void onExecute(ExecutorSelector executor) {
        Locator.from(context).locate(ShortcutUpdater.class).updateMailToMyselfShortcut();
        return null;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the executor registered under "SYNC" rather than the default one.
        return selector.getExecutor("SYNC");
    }
}
