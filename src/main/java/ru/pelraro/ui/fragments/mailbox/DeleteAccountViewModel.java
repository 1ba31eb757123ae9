/*
 * Drives the delete-account screen through three flows: the current step, a loading flag and
 * one-shot events, each with a handler that applies its value to the view. Deleting without a code
 * either ends or moves to the call offer. A successful call order moves to code input and starts a
 * wait counter, whose end brings the call offer back. A full-length code sends the delete again
 * with it, and an attempts-exceeded answer switches to the support step. Each request first checks
 * the network and has its own no-internet message for delete, call and confirm.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import ru.pelraro.march.viewmodel.BaseViewModel;
import ru.pelraro.util.log.Log;

/**
 * The delete-account screen: deleting asks the server; when it wants a confirmation, the user
 * orders a call and enters the code it tells, which is sent as soon as it has its full length.
 * Until the wait for the call is over no other call can be ordered; once the attempts run out the
 * screen advises to contact support. The screen passes its logger on obtaining the view model.
 */
public class DeleteAccountViewModel extends BaseViewModel<DeleteAccountViewModel.View, Log> {

    /**
     * Outcomes shown once through the events flow, as opposed to the step kept in state.
     */
    private enum Event {
        DELETED,
        NO_INTERNET_DELETE,
        NO_INTERNET_CONFIRM,
        NO_INTERNET_CALL,
        WRONG_CODE,
        DELETE_ERROR,
        CALL_ERROR
    }

    private final DeleteAccountInteractor interactor;
    private final MutableStateFlow<DeleteAccountState> state;
    private final MutableStateFlow<Boolean> loading;
    private final MutableStateFlow<Event> events;
    /**
     * Set in onCreate; onDeleteResult checks it for null, so results that come before onCreate are
     * not logged.
     */
    private Log logger;

    public DeleteAccountViewModel(DeleteAccountInteractor interactor) {
        this.interactor = interactor;
        // The screen starts at the delete step, and every new step value goes through render,
        // which shows exactly one of the four parts.
        this.state = uiState(DeleteAccountState.DELETE, (view, value) -> {
            render(view, value);
            return Unit.INSTANCE;
        });
        // The flag is set true before each request and false first thing in its callback, whatever
        // the result.
        this.loading = uiState(false, (view, value) -> {
            if (value) {
                view.showLoading();
            } else {
                view.hideLoading();
            }
            return Unit.INSTANCE;
        });
        this.events = uiEvent((view, value) -> {
            onEvent(view, value);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onCreate(Log params) {
        logger = params;
    }

    public void deleteAccount(String login) {
        if (!interactor.isNetworkAvailable()) {
            // Offline, no request is made and loading is not shown.
            events.setValue(Event.NO_INTERNET_DELETE);
            return;
        }
        loading.setValue(true);
        interactor.deleteAccount(login, null, result -> {
            loading.setValue(false);
            // Only the delete without a code leads to the call offer; with a code, a demand for
            // confirmation falls to the default branch of onDeleteResult and shows as a delete
            // error.
            if (result == DeleteAccountInteractor.Result.CONFIRMATION_REQUIRED) {
                state.setValue(DeleteAccountState.REQUEST_CALL);
            } else {
                onDeleteResult(result);
            }
        });
    }

    public void requestCall(String login) {
        if (!interactor.isNetworkAvailable()) {
            events.setValue(Event.NO_INTERNET_CALL);
            return;
        }
        loading.setValue(true);
        interactor.requestCall(login, result -> {
            loading.setValue(false);
            // Entering ENTER_CODE makes render clear the input and start the counter that leads
            // back to REQUEST_CALL.
            if (result == DeleteAccountInteractor.Result.SUCCESS) {
                state.setValue(DeleteAccountState.ENTER_CODE);
            } else if (result == DeleteAccountInteractor.Result.ATTEMPTS_EXCEEDED) {
                state.setValue(DeleteAccountState.CONTACT_SUPPORT);
            } else {
                // Any other result, CONFIRMATION_REQUIRED and INVALID_CODE included, shows the
                // call error.
                events.setValue(Event.CALL_ERROR);
            }
        });
    }

    public void onCodeChanged(String login, String code) {
        // The code is sent only at exactly its full length. Example: with a length of 6, the first
        // five digits do nothing, the sixth sends the request, and a seventh does not send again.
        if (code.length() != interactor.getCodeLength()) {
            return;
        }
        if (!interactor.isNetworkAvailable()) {
            events.setValue(Event.NO_INTERNET_CONFIRM);
            return;
        }
        loading.setValue(true);
        interactor.deleteAccount(login, code, result -> {
            loading.setValue(false);
            onDeleteResult(result);
        });
    }

    /**
     * The wait the counter showed is over: the screen goes to the step it was started with.
     */
    public void onCounterComplete(DeleteAccountState next) {
        // With the counter started in ENTER_CODE, this returns the screen to REQUEST_CALL, so
        // another call can be ordered.
        state.setValue(next);
    }

    private void onDeleteResult(DeleteAccountInteractor.Result result) {
        // The logger is null until onCreate has run.
        if (logger != null) {
            logger.d("delete account result " + result);
        }
        switch (result) {
            case SUCCESS:
                events.setValue(Event.DELETED);
                break;
            case INVALID_CODE:
                events.setValue(Event.WRONG_CODE);
                break;
            case ATTEMPTS_EXCEEDED:
                // Running out of attempts moves to a lasting step, not a passing message.
                state.setValue(DeleteAccountState.CONTACT_SUPPORT);
                break;
            default:
                events.setValue(Event.DELETE_ERROR);
                break;
        }
    }

    private void render(View view, DeleteAccountState value) {
        view.setDeleteAccountViewVisible(value == DeleteAccountState.DELETE);
        view.setRequestCallVisible(value == DeleteAccountState.REQUEST_CALL);
        view.setCodeLayoutVisible(value == DeleteAccountState.ENTER_CODE);
        view.setContactSupportVisible(value == DeleteAccountState.CONTACT_SUPPORT);
        // Besides visibility, each step fills in its own texts; ENTER_CODE also resets the input
        // and focuses it after the counter starts.
        switch (value) {
            case DELETE:
                view.showDeleteAccountInfo();
                break;
            case REQUEST_CALL:
                view.showRequestCallInfo();
                break;
            case ENTER_CODE:
                view.clearCodeInput();
                view.showCodeWait();
                view.startCounter(interactor.getCallWaitSeconds(), DeleteAccountState.REQUEST_CALL);
                view.focusCodeInput();
                break;
            case CONTACT_SUPPORT:
                // Stops a running wait, so its end cannot bring the call offer back over the
                // support step.
                view.stopCounter();
                view.showContactSupportInfo();
                break;
        }
    }

    private void onEvent(View view, Event event) {
        switch (event) {
            case DELETED:
                // The counter is stopped before leaving, then the login screen is opened and this
                // one is finished, in that order.
                view.stopCounter();
                view.showAccountDeleted();
                view.navigateToLogin();
                view.finishScreen();
                break;
            case NO_INTERNET_DELETE:
                view.showNoInternetDelete();
                break;
            case NO_INTERNET_CONFIRM:
                view.showNoInternetDeleteConfirm();
                break;
            case NO_INTERNET_CALL:
                view.showNoInternetRequestCall();
                break;
            case WRONG_CODE:
                // Clearing lets the user type the code again, and reaching full length sends it
                // anew.
                view.clearCodeInput();
                showError(view, R.string.delete_account_wrong_code, "wrong_code");
                break;
            case DELETE_ERROR:
                showError(view, R.string.delete_account_error, "delete_error");
                break;
            case CALL_ERROR:
                showError(view, R.string.delete_account_call_error, "call_error");
                break;
        }
    }

    private static void showError(View view, @StringRes int text, String analyticsName) {
        view.showDeleteAccountError(text, analyticsName);
    }

    public interface View {
        void focusCodeInput();

        void clearCodeInput();

        void showRequestCallInfo();

        void showNoInternetDeleteConfirm();

        void showDeleteAccountInfo();

        void setDeleteAccountViewVisible(boolean visible);

        /**
         * The given state is where the screen should go once the time runs out; the view model
         * passes REQUEST_CALL.
         */
        void startCounter(int timeSeconds, @NonNull DeleteAccountState onCounterCompleteState);

        void stopCounter();

        void setContactSupportVisible(boolean visible);

        void finishScreen();

        void showNoInternetRequestCall();

        void showAccountDeleted();

        void showCodeWait();

        void showRequestCallWait();

        void setCodeLayoutVisible(boolean visible);

        void showNoInternetDelete();

        void showLoading();

        void hideLoading();

        void showContactSupportInfo();

        void setRequestCallVisible(boolean visible);

        void navigateToLogin();

        void showDeleteAccountError(int errorUserText, String analyticsName);
    }
}
