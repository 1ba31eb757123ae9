/*
 * Provides the remote side of translations storage, whose load command fetches translations from
 * the server and yields null on any failure.
 */
package ru.pelraro.config.translations;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.server.RBTranslationsCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

public class RemoteTranslationsStorage implements TranslationsStorage {
    private Context context;

    public RemoteTranslationsStorage(Context context) {
        this.context = context;
    }

    @Override
    public Command<?, Translations> createCommand() {
        return new TranslationsCommand(context);
    }

    @Override
    public Command<?, Boolean> createSaveCommand(Translations translations) {
        throw new IllegalStateException("not implemented");
    }

    /**
     * Takes no parameters, so null goes to super, and wraps an RBTranslationsCommand that it runs
     * and waits on inside its own execution.
     */
    private static class TranslationsCommand extends Command<Void, Translations> {
        private Context context;

        public TranslationsCommand(Context context) {
            super(null);
            this.context = context;
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            // Picks the executor registered under the name NETWORK, on which onExecute then runs.
            return selector.getExecutor("NETWORK");
        }

        @Override
        @Nullable
        protected Translations onExecute(ExecutorSelector selector) {
            try {
                RBTranslationsCommand cmd = new RBTranslationsCommand(context);
                // Waits with no timeout for the nested command on the same selector. Only a status
                // that NetworkCommand.statusOK accepts has its data returned; a non-OK status, an
                // interrupt or an execution failure all fall through to null.
                CommandStatus status = (CommandStatus) cmd.execute(selector).getOrThrow();
                if (NetworkCommand.statusOK(status)) {
                    return (Translations) status.getData();
                }
            } catch (InterruptedException | ExecutionException ignored) {
            }
            return null;
        }
    }
}
