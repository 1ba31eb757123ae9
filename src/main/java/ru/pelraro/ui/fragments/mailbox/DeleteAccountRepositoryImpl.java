/*
 * Builds one command per request for the account named by login, wraps it in an authorized command
 * for that login and runs it through the request arbiter, handing back the future of its status.
 * Both requests share this path and differ only in the command and its params.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * Runs the delete-account requests in the session of the account they name.
 */
public class DeleteAccountRepositoryImpl implements DeleteAccountRepository {

    private final DataManager dataManager;
    private final RequestArbiter requestArbiter;

    public DeleteAccountRepositoryImpl(DataManager dataManager, RequestArbiter requestArbiter) {
        this.dataManager = dataManager;
        this.requestArbiter = requestArbiter;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> requestCall(String login) {
        // A fresh AccountInfo is built from the login for each request.
        return execute(login, new DeleteAccountCallCommand(getContext(), new AccountInfo(login, dataManager)));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> deleteAccount(String login, @Nullable String code) {
        return execute(login, new DeleteAccountCommand(getContext(),
                new DeleteAccountCommand.Params(new AccountInfo(login, dataManager), code)));
    }

    @SuppressWarnings("unchecked")
    private ObservableFuture<CommandStatus<?>> execute(String login, Command<?, ?> command) {
        // The unchecked cast fits the wrapped command's future to the status type that both
        // interface methods return.
        return (ObservableFuture<CommandStatus<?>>) AuthorizedCommandImpl.wrap(getContext(), login, null, command)
                .execute(requestArbiter);
    }

    private Context getContext() {
        return dataManager.getApplicationContext();
    }
}
