/*
 * A base login fragment that turns auth messages from its host into UI: a progress dialog while
 * auth runs, short toasts on errors, and an authSucceeded flag that subclasses can read. Messages
 * go both ways through the host activity, which onAttach casts to AuthMessageCallback. Incoming
 * messages are dispatched by a visitor to the onAuth hooks, and outgoing auth requests are packed
 * into a bundle and sent as an AUTHENTICATE message. Every message first goes through
 * resetErrorDisplay, so a host that implements ErrorDisplay clears its own error state before a
 * toast appears.
 */
package ru.pelraro.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import com.my.mail.R;
import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.registration.ui.CustomProgress;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BaseAuthFragment")
public abstract class BaseAuthFragment extends Fragment implements AuthMessageCallback {

    private final static Log LOG = Log.getLog(LoginScreenFragment.class);
    /**
     * Built lazily by showProgress and reused for the rest of the fragment's life.
     */
    private CustomProgress progressDialog;
    private AuthMessageCallback callback;
    private boolean stopped = false;
    private boolean authSucceeded = false;

    /**
     * Static entry point that routes a dialog cancel to the private handler, which logs it and
     * calls onProgressCancelled.
     */
    static void handleDialogCancel(BaseAuthFragment fragment, DialogInterface dialog) {
        fragment.onDialogCancel(dialog);
    }

    private void onDialogCancel(DialogInterface dialog) {
        LOG.d("Auth cancelled");
        onProgressCancelled();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must implement AuthMessageCallback, or this cast throws ClassCastException;
        // onDetach drops the reference, so the callback is null outside attach to detach.
        this.callback = (AuthMessageCallback) activity;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        FragmentActivity act = getActivity();
        // A zero-duration anonymous Animation makes fragment transitions instant when the host
        // reports animations off; otherwise the framework default is used.
        if (act instanceof AnimationStateProvider && !((AnimationStateProvider) act).isAnimationEnabled()) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onMessageHandle(Message message) {
        message.accept(new UIAuthVisitor());
    }

    private class UIAuthVisitor extends BaseMessageVisitor {

        @Override
        public void onAuthError(Message message) {
            Bundle args = message.getArgs();
            // -1 marks a missing code, used when the args are null or lack errorCode.
            int errorCode = -1;
            if (args != null) {
                errorCode = args.getInt("errorCode", -1);
            }
            // The message data is expected to be the error text or null; null falls back to the
            // generic auth error string in onAuthError.
            BaseAuthFragment.this.onAuthError((String) message.getData(), errorCode);
        }

        @Override
        public void onAuthCancelled(Message message) {
            onAuthCancelledByUser();
        }

        @Override
        public void onAuthStarted(Message message) {
            // The data must be the progress observable, or null to show the dialog without step
            // updates.
            BaseAuthFragment.this.onAuthStarted((ProgressObservable<ProgressStep>) message.getData());
        }

        @Override
        public void onAuthSucceeded(Message message) {
            BaseAuthFragment.this.onAuthSucceeded(message.getArgs());
        }

        @Override
        public void onAuthFailed(Message message) {
            // An additional error code of 24 selects the passwords-for-apps message; missing args
            // or a missing key read as 0 and take the generic failed path.
            if (message.getArgs() != null && message.getArgs().getInt("error_code_additional", 0) == 24) {
                onAuthFailedPasswordsForApps();
            } else {
                BaseAuthFragment.this.onAuthFailed();
            }
        }
    }

    protected void onAuthStarted(ProgressObservable<ProgressStep> observable) {
        authSucceeded = false;
        LOG.d("onAuthStarted()");
        showProgress(observable);
    }

    /**
     * Only sets the flag; the progress dialog stays up until a later dismiss or onStop.
     */
    protected void onAuthSucceeded(Bundle args) {
        authSucceeded = true;
        LOG.d("onAuthSucceeded()");
    }

    protected void onAuthFailed() {
        authSucceeded = false;
        LOG.d("onAuthFailed()");
        dismissProgress();
        showAuthFailedMessage();
    }

    protected void onAuthCancelledByUser() {
        authSucceeded = false;
        LOG.d("onAuthCancelled()");
        dismissProgress();
    }

    protected void onProgressCancelled() {

    }

    protected void onAuthError(String error, int errorCode) {
        authSucceeded = false;
        LOG.d("onAuthError()");
        dismissProgress();
        if (error != null) {
            showErrorMessage(error);
        } else {
            showErrorMessage(getResources().getString(R.string.auth_error_message));
        }
    }

    protected void onAuthFailedPasswordsForApps() {
        authSucceeded = false;
        LOG.d("onAuthFailedPasswordsForApps()");
        dismissProgress();
        showPasswordsForAppsMessage();
    }

    public void showAuthFailedMessage() {
        showErrorMessage(getResources().getString(R.string.auth_failed_message));
    }

    public void showPasswordsForAppsMessage() {
        String appPasswordsMenu = getResources().getString(R.string.app_passwords_menu);
        // The menu name is formatted into the placeholder of the message string.
        showMessage(getResources().getString(R.string.passwords_for_apps_message, appPasswordsMenu));
    }

    /**
     * Error and other messages are both shown, as a short toast.
     */
    protected void showToast(String message, boolean isError) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void resetErrorDisplay() {
        if (getActivity() instanceof ErrorDisplay) {
            ((ErrorDisplay) getActivity()).resetError();
        }
    }

    protected void showErrorMessage(String error) {
        resetErrorDisplay();
        showToast(error, true);
    }

    protected void showMessage(String message) {
        resetErrorDisplay();
        showToast(message, false);
    }

    protected void showProgress(ProgressObservable<ProgressStep> observable) {
        // The dialog is created once and reused. Each call with a non-null observable adds one
        // more listener to the same dialog, so repeated auth starts stack observers on it.
        if (progressDialog == null) {
            progressDialog = new CustomProgress(getActivity());
            progressDialog.getTextView().setText(R.string.auth_progress_text);
            // Cancelling the dialog calls onProgressCancelled, which does nothing unless a subclass
            // overrides it.
            progressDialog.setOnCancelListener(new AuthFragmentCancelListener(this));
        }
        if (observable != null) {
            observable.addObserver(new CustomProgress.Listener(progressDialog));
        }
        progressDialog.show();
    }

    protected void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        // Dismissed before super.onStop so no dialog outlives the stopped fragment; stopped is set
        // last and cleared again in onStart.
        dismissProgress();
        super.onStop();
        stopped = true;
    }

    protected void startAuthFromIntent() {
        // The account-type extra is held in a variable named email, and only OAUTH and
        // OUTLOOK_OAUTH start automatically. Example: extra "OAUTH" with add_account_login "u"
        // sends AUTHENTICATE for login "u" with no domain and type OAUTH.
        final String email = getActivity().getIntent().getStringExtra("mailru_accountType");
        if (isOAuthType(email)) {
            startWebView(email, getActivity().getIntent().getStringExtra("add_account_login"));
        }
    }

    public void dismissProgress() {
        // Does nothing before the first showProgress or when the dialog is already hidden.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void startAuthenticate(String email, String domen, Authenticator.Type type) {
        startAuthenticateWithBundle(email, domen, type, null);
    }

    protected void startAuthenticateWithBundle(String email, String domen, Authenticator.Type type, Bundle params) {
        // Keys must match what BaseAuthActivity's visitor reads: the domain goes under "password",
        // and type.toString() must equal the constant name for valueOf there. A null params bundle
        // is stored as null.
        Bundle newBundle = new Bundle();
        newBundle.putString("authAccount", email);
        newBundle.putString("password", domen);
        newBundle.putString("mailru_accountType", type.toString());
        newBundle.putBundle("extra_bundle", params);
        getAuthCallback().onMessageHandle(new Message(Message.Id.AUTHENTICATE, newBundle));
    }

    protected void startWebView(String actionType, String login) {
        startAuthenticate(login, null, Authenticator.Type.valueOf(actionType));
    }

    public AuthMessageCallback getAuthCallback() {
        return callback;
    }

    protected AuthMessageCallback getMessageHandler() {
        return getAuthCallback();
    }

    protected void authenticate(String login, String password, Authenticator.Type type) {
        startAuthenticate(login, password, type);
    }

    /**
     * Clears the host's error display before the fragment shows a message of its own.
     */
    protected void prepareToShowMessage() {
        resetErrorDisplay();
    }

    /**
     * Called once the login form's views exist; an OAuth type passed in the intent starts then.
     */
    protected void onViewsInitialized() {
        startAuthFromIntent();
    }

    protected void handleAuthError(String message) {
        handleAuthError(message, true);
    }

    /**
     * Clears the success flag and the progress dialog, then shows the error; the one-argument form
     * passes invalid as true.
     */
    protected void handleAuthError(String message, boolean invalid) {
        authSucceeded = false;
        dismissProgress();
        showAuthError(message, invalid);
    }

    protected void showAuthError(String message, boolean invalid) {
        // The base version only clears the host's error display; message and invalid are left for
        // overrides to show.
        prepareToShowMessage();
    }

    /**
     * An auth error with the service's error code; shown as an invalid-credentials error.
     */
    protected void showAuthError(String message, int errorCode) {
        showAuthError(message, true);
    }

    protected void showProgressDialog(ProgressObservable<ProgressStep> observable) {
        showProgress(observable);
    }

    protected void hideProgressDialog() {
        dismissProgress();
    }

    protected void focusView(View view) {
        showKeyboard(view);
    }

    public void showFailedLoginError() {
        handleAuthError(getResources().getString(R.string.auth_failed_message));
    }

    protected boolean isOAuthType(String type) {
        // Narrower than the activity's analytics grouping: YANDEX_OAUTH and YAHOO_OAUTH do not
        // count as OAuth here.
        return Authenticator.Type.OAUTH.toString().equals(type) || Authenticator.Type.OUTLOOK_OAUTH.toString().equals(type);
    }

    protected String getLoginTitle() {
        return "Login";
    }

    protected String getLoginHint() {
        if (getArguments() != null) {
            // Objects.toString turns a missing or null hint into an empty string.
            return Objects.toString(getArguments().getString("oauth2_login_hint"), "");
        } else {
            return "";
        }

    }

    /**
     * True from onAuthSucceeded until the next auth start, failure, cancel or error.
     */
    public boolean isAuthSucceeded() {
        return this.authSucceeded;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    public interface LoginChecker {
        boolean isAccountLoggedIn(Context context, String login);
    }

    public interface ErrorDisplay {

        void resetError();
    }

    public static class DefaultLoginChecker implements LoginChecker {

        @Override
        public boolean isAccountLoggedIn(Context context, String login) {
            // Always false, so the host never switches to an existing account and hands every
            // request to the login fragment.
            return false;
        }
    }
}
