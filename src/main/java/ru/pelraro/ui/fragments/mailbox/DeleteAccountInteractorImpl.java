/*
 * Turns the screen's delete and call requests into repository commands, watches their futures on
 * the UI thread and reduces each final status to one Result. An OK status gives SUCCESS, and
 * either attempts-exceeded status gives ATTEMPTS_EXCEEDED. A bad request is read for its error
 * name. Anything else, including cancellation and exceptions, gives ERROR.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import org.json.JSONObject;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

/**
 * Runs the delete-account requests (DeleteAccountRepositoryImpl) and reads their answers: a
 * refused request (status 400) names in its "error" field whether a confirmation is required
 * ("confirmation_required") or the code was wrong ("invalid_code"). Callbacks come on the UI
 * thread.
 */
public class DeleteAccountInteractorImpl implements DeleteAccountInteractor {

    private static final String ERROR_FIELD = "error";
    private static final String ERROR_CONFIRMATION_REQUIRED = "confirmation_required";
    private static final String ERROR_INVALID_CODE = "invalid_code";

    private final DataManager dataManager;
    private final DeleteAccountRepository repository;

    public DeleteAccountInteractorImpl(DataManager dataManager, NetworkManager networkManager, MailAppAnalytics analytics) {
        this.dataManager = dataManager;
        // The repository gets the request arbiter located for the application context, and every
        // command of this interactor runs through it.
        this.repository = new DeleteAccountRepositoryImpl(dataManager,
                Locator.locate(dataManager.getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(dataManager.getApplicationContext());
    }

    @Override
    public int getCodeLength() {
        return dataManager.getApplicationContext().getResources().getInteger(R.integer.delete_account_code_length);
    }

    @Override
    public int getCallWaitSeconds() {
        return dataManager.getApplicationContext().getResources().getInteger(R.integer.delete_account_call_wait_seconds);
    }

    @Override
    public void deleteAccount(String login, @Nullable String code, Callback callback) {
        // A null code is the first attempt, which the server may answer with a demand for
        // confirmation.
        observe(repository.deleteAccount(login, code), callback);
    }

    @Override
    public void requestCall(String login, Callback callback) {
        observe(repository.requestCall(login), callback);
    }

    private void observe(ObservableFuture<CommandStatus<?>> future, final Callback callback) {
        // Each of the three outcomes calls the callback once, on the UI thread, so the caller can
        // clear its loading state whatever happens.
        future.observe(Schedulers.ui(), new ObservableFuture.Observer<CommandStatus<?>>() {
            @Override
            public void onDone(CommandStatus<?> status) {
                callback.onResult(toResult(status));
            }

            @Override
            public void onCancelled() {
                callback.onResult(Result.ERROR);
            }

            @Override
            public void onError(Exception e) {
                callback.onResult(Result.ERROR);
            }
        });
    }

    @NonNull
    private static Result toResult(@Nullable CommandStatus<?> status) {
        // A null status fails every instanceof test and ends as ERROR.
        if (status instanceof CommandStatus.OK) {
            return Result.SUCCESS;
        }
        if (status instanceof MailCommandStatus.ATTEMPTS_EXCEEDED
                || status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            return Result.ATTEMPTS_EXCEEDED;
        }
        if (status instanceof NetworkCommandStatus.BAD_REQUEST) {
            JSONObject errorData = ((NetworkCommandStatus.BAD_REQUEST<?>) status).getData();
            // optString gives "" for a missing field, so absent data, a missing error name or any
            // other name all end as ERROR. Example: {"error": "invalid_code"} gives INVALID_CODE,
            // while {"error": "blocked"} gives ERROR.
            String error = errorData != null ? errorData.optString(ERROR_FIELD) : "";
            if (ERROR_CONFIRMATION_REQUIRED.equals(error)) {
                return Result.CONFIRMATION_REQUIRED;
            }
            if (ERROR_INVALID_CODE.equals(error)) {
                return Result.INVALID_CODE;
            }
        }
        return Result.ERROR;
    }
}
