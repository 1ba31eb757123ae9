package ru.pelraro.registration.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import com.my.mail.R;
import ru.pelraro.auth.AddAccountAuthDelegate;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.AuthMessageCallback;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.Message;

/**
 * The activity where a newly registered mailbox is confirmed and signed in: it shows its screens
 * in its container, passes them the answers of the sign-in, shows the progress of the steps its
 * screens run, and adds the account once signed in.
 */
@AndroidEntryPoint
public abstract class BaseRegistrationConfirmActivity extends Hilt_BaseRegistrationConfirmActivity {

    @Inject
    Analytics analytics;

    private ProgressDialog progressDialog;

    @Override
    protected AddAccountAuthDelegate createDelegate() {
        // Runs before the intent is attached: the account type is the app's own.
        return new AddAccountAuthDelegate(Authenticator.ValidAccountTypes.MAIL_RU.getValue());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_confirm_activity);
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onMessageHandle(Message message) {
        super.onMessageHandle(message);
        // The answers of the sign-in (progress, failure, error) are shown by the screen on top.
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (screen instanceof AuthMessageCallback && screen.isAdded() && message.getId() != Message.Id.AUTHENTICATE) {
            ((AuthMessageCallback) screen).onMessageHandle(message);
        }
    }

    public void showProgress(String message) {
        dismissProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * A progress of a transfer, in bytes ({@link #updateProgress}), that the user may cancel.
     */
    public void showProgress(String title, String message, String cancelText, DialogInterface.OnClickListener onCancel) {
        dismissProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, onCancel);
        progressDialog.show();
    }

    public void updateProgress(long progress, long total) {
        if (progressDialog != null && total > 0) {
            progressDialog.setMax(100);
            progressDialog.setProgress((int) (progress * 100 / total));
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Ends the registration: the caller gets the signed-in account, if there is one yet.
     */
    public void finishWithResult() {
        dismissProgress();
        setResult(Activity.RESULT_OK, getAuthorizationIntentData());
        finish();
    }
}
