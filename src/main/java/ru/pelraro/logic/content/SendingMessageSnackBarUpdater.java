/*
 * Turns send-message progress statuses into snackbar states. onStatusUpdated stores the latest
 * status and picks a state from its notification type. Each state builds SnackbarParams, and
 * showSnackBar either updates the visible snackbar (tracked in currentParams) or shows a new one.
 * The click listeners read the stored status to open the sign-in screen, the edit-mail service or
 * the retry service. Clearing the status also clears the shared receiver's cached status, so a
 * finished send is not replayed to the next subscriber. Display delays come from the default
 * shared preferences.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.snackbar.SnackbarAdapterCallback;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "SendingMessageSnackBarUpdater")
public class SendingMessageSnackBarUpdater {
    private static final Log LOG = Log.getLog(EditNewMailFragment.class);
    private Context context;
    /**
     * Opens the splash screen with the "check_access" action and the status's account login, then
     * hides the snackbar. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is
     * not an activity. Does nothing when no status is stored.
     */
    private View.OnClickListener authClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (SendingMessageSnackBarUpdater.this.status != null) {
                // The intent is restricted to this package.
                SendingMessageSnackBarUpdater.this.getContext().startActivity(SplashScreenActivity.createIntent(SendingMessageSnackBarUpdater.this.getContext()).setAction("check_access").putExtra("account_login", SendingMessageSnackBarUpdater.this.status.getAccount()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage(SendingMessageSnackBarUpdater.this.getContext().getPackageName()));
                SendingMessageSnackBarUpdater.this.dismissSnackBar();
            }
        }
    };
    /**
     * Params of the snackbar shown last; null means none is visible. This decides between updating
     * and showing a new snackbar, and it makes dismissSnackBar do nothing.
     */
    private SnackbarParams currentParams;
    /**
     * Sends the status's send type, message id, params id, notification type, account and
     * notification id to the package's edit-new-mail service. It then clears the status both here
     * and in the receiver, and hides the snackbar.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (SendingMessageSnackBarUpdater.this.status != null) {
                SendingMessageSnackBarUpdater.LOG.d("EmptyLogin login at edit fragment is " + SendingMessageSnackBarUpdater.this.status.getAccount());
                SendingMessageSnackBarUpdater.this.getContext().startService(new Intent("com.my.mail.EDIT_NEW_MAIL").putExtra("extra_from_snackbar", true).putExtra("extra_send_type", SendingMessageSnackBarUpdater.this.status.getSendMessageType()).putExtra("sending_message_id", SendingMessageSnackBarUpdater.this.status.getUniqueMessageId()).putExtra("params_id", SendingMessageSnackBarUpdater.this.status.getSendParamsId()).putExtra("notification_type", SendingMessageSnackBarUpdater.this.status.getNotificationType()).putExtra("account", SendingMessageSnackBarUpdater.this.status.getAccount()).putExtra("notification_id", SendingMessageSnackBarUpdater.this.status.getNotificationId()).setPackage(SendingMessageSnackBarUpdater.this.getContext().getPackageName()));
                SendingMessageSnackBarUpdater.this.clearStatus();
                SendingMessageSnackBarUpdater.this.dismissSnackBar();
            }
        }
    };
    private SendMessageProgressDetachableStatus status;
    private SnackbarUpdaterImpl snackBarUpdater;
    /**
     * Starts the package's retry-mail service with the notification type, account and notification
     * id. Unlike the edit action, it keeps the status and leaves the snackbar shown.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (SendingMessageSnackBarUpdater.this.status != null) {
                SendingMessageSnackBarUpdater.this.getContext().startService(new Intent("com.my.mail.RETRY_MAIL").putExtra("notification_type", SendingMessageSnackBarUpdater.this.status.getNotificationType()).putExtra("account", SendingMessageSnackBarUpdater.this.status.getAccount()).putExtra("notification_id", SendingMessageSnackBarUpdater.this.status.getNotificationId()).setPackage(SendingMessageSnackBarUpdater.this.getContext().getPackageName()));
            }
        }
    };

    /**
     * When the sent confirmation is dismissed, the stored and cached status are cleared so that
     * SENT status is not shown again.
     */
    private class RemoveLastMessageStatusCallback extends SnackbarAdapterCallback {
        private RemoveLastMessageStatusCallback() {
        }

        @Override
        public void onDismissed() {
            SendingMessageSnackBarUpdater.this.clearStatus();
        }
    }

    public SendingMessageSnackBarUpdater(Context context, SnackbarUpdaterImpl snackbarUpdater) {
        this.snackBarUpdater = snackbarUpdater;
        this.context = context;
    }

    /**
     * Milliseconds after creation during which a SENT status still shows its confirmation; 3000
     * when the preference is unset.
     */
    private int getInactiveDelay() {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("inactive_snack_bar_delay", 3000);
    }

    /**
     * How long the sent confirmation stays on screen; 3000 ms when the preference is unset.
     */
    private int getCloseDelay() {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("close_snack_bar_delay", 3000);
    }

    public void subscribe(ProgressListener<SendMessageProgressDetachableStatus> sendingMessageStatusProgressListener) {
        Locator.from(getContext()).locate(SendMessageProgressReceiver.class).attachListener(sendingMessageStatusProgressListener);
    }

    /**
     * A SENT status is also removed from the receiver so the next subscriber does not replay it;
     * other statuses stay cached there. The local status is always cleared, and the snackbar is
     * left as it is.
     */
    public void unsubscribe() {
        if (isSentStatus()) {
            Locator.from(getContext()).locate(SendMessageProgressReceiver.class).clearLastStatus();
        }
        this.status = null;
    }

    private boolean isSentStatus() {
        return this.status != null && this.status.getNotificationType() == NotificationType.SENT;
    }

    /**
     * LOGOUT never replaces the stored status. It only hides the snackbar when its account matches
     * the stored status's account. Every other type is stored first; a type the switch does not
     * list leaves the snackbar unchanged.
     */
    public void onStatusUpdated(SendMessageProgressDetachableStatus status) {
        android.util.Log.d("SnackbarTest", "updateSnackBarView. State: " + status.getNotificationType().name());
        if (status.getNotificationType() == NotificationType.LOGOUT) {
            if (this.status != null && this.status.getAccount() != null && this.status.getAccount().equals(status.getAccount())) {
                dismissSnackBar();
            }
            return;
        }
        this.status = status;
        switch (status.getNotificationType()) {
            case ERROR:
            case SKIPPABLE_ERROR:
               showErrorState();
                break;
            case SENDING:
                showSendingState();
                break;
            case WAITING:
                showNoInternetState();
                break;
            case SENT:
                showSentState();
                break;
            case OUTDATED:
                showOutdatedState();
                break;
        }
    }

    private void showNoInternetState() {
        // The message text depends on whether the context is a draft. The action retries, tapping
        // the content opens the edit service, and the snackbar stays until it is replaced.
        showSnackBar(new SnackbarParams().setMessage(getString(status.getNotificationContext().isDraft() ? R.string.no_internet_conection_draft : R.string.no_internet_conection)).setAction(getString(R.string.no_internet_conection_btn), retryClickListener).setContentClickListener(editClickListener).markAsError().setIndefiniteDuration());
    }

    private void showSendingState() {
        showSnackBar(new SnackbarParams().setAction(getString(R.string.sending_message_btn), editClickListener).setMessage(buildSendingText()).setIndefiniteDuration());
    }

    /**
     * With more than one queued message, the count text receives queueSize - 1; for example, a
     * queue of 3 formats 2. Otherwise the plain text is used. Draft and message wordings are
     * chosen in both cases.
     */
    private String buildSendingText() {
        if (status.getQueueSize() > 1) {
            int id = status.getNotificationContext().isDraft() ? R.string.sending_draft_with_count : R.string.sending_message_with_count;
            return getContext().getString(id, status.getQueueSize() - 1);
        }
        return getString(status.getNotificationContext().isDraft() ? R.string.sending_draft : R.string.sending_message);
    }

    private void showSentState() {
        // A SENT status older than the inactive delay hides the snackbar instead of showing the
        // confirmation. For example, a status replayed on subscribe 5000 ms after creation, with
        // the 3000 ms default, is hidden. The send trace is stopped in both cases.
        if (System.currentTimeMillis() - this.status.getCreationTime() < ((long) getInactiveDelay())) {
            int sentMessageResId = R.string.message_sent_successful;
            if (status.getNotificationContext().isDraft()) {
                sentMessageResId = R.string.saved_in_drafts;
            }
            showSnackBar(new SnackbarParams().setCallback(new RemoveLastMessageStatusCallback()).setMessage(getContext().getString(sentMessageResId)).setDuration(getCloseDelay()));
        } else {
            dismissSnackBar();
        }
        PerformanceMonitor.getInstance(getContext()).getSendMessageTrace().stop();
    }

    private void showOutdatedState() {
        dismissSnackBar();
    }

    /**
     * Gives the updater both the previous and the new params, then records the new ones as
     * current.
     */
    private void updateSnackBar(SnackbarParams snackbarParams) {
        this.snackBarUpdater.onSnackbarStateChanged(this.currentParams, snackbarParams);
        this.currentParams = snackbarParams;
    }

    private void showNewSnackBar(SnackbarParams snackbarParams) {
        this.currentParams = snackbarParams;
        this.snackBarUpdater.showSnackbar(snackbarParams);
    }

    private void showErrorState() {
        showSnackBar(buildStatusParams().setContentClickListener(editClickListener).setIndefiniteDuration());
        PerformanceMonitor.getInstance(getContext()).getSendMessageTrace().stop();
    }

    private SnackbarParams buildStatusParams() {
        // No-auth takes precedence over retryable. A retryable error shows the context's custom
        // error text with an edit action; any other error shows the generic error with a retry
        // action.
        return status.getNotificationContext().isNoAuth() ? buildNoAuthParams() : status.getNotificationContext().isRetryable() ? buildInvalidRecipientParams() : buildErrorParams();
    }

    private SnackbarParams buildInvalidRecipientParams() {
        return new SnackbarParams().setAction(getString(R.string.invalid_recipient_btn), editClickListener).setMessage(status.getNotificationContext().getNotificationCustomError());
    }

    private SnackbarParams buildNoAuthParams() {
        return new SnackbarParams().setAction(getString(R.string.no_auth_btn), authClickListener).setMessage(getContext().getString(R.string.no_auth, new Object[]{status.getAccount()}));
    }

    private SnackbarParams buildErrorParams() {
        return new SnackbarParams().setAction(getString(R.string.sending_error_btn), retryClickListener).markAsError().setMessage(getString(R.string.sending_error));
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Forgets the params after hiding, so the next state shows a new snackbar instead of updating
     * a hidden one.
     */
    private void dismissSnackBar() {
        if (this.currentParams != null) {
            this.snackBarUpdater.hideSnackbar(this.currentParams);
            this.currentParams = null;
        }
    }

    private void clearStatus() {
        // Without a context the receiver is skipped; the local status is cleared either way.
        if (getContext() != null) {
            Locator.from(getContext()).locate(SendMessageProgressReceiver.class).clearLastStatus();
        }
        this.status = null;
    }

    private void showSnackBar(SnackbarParams params) {
        if (this.currentParams != null) {
            updateSnackBar(params);
        } else {
            showNewSnackBar(params);
        }
    }

    private Context getContext() {
        return this.context;
    }
}
