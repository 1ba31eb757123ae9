/*
 * Delivers a dialog's result to a target fragment through its onActivityResult, or, when there is
 * no target, to an activity that implements DialogResultReceiver and has a RequestCode set through
 * setRequestCode. The activity receiver is captured in onAttach, captured again in onCreate after
 * recreation once the request code is restored from saved state, and cleared in onDetach.
 * Lifecycle events are recorded in order and attached to results sent to a target. Dismissals that
 * do not happen during a configuration change reach onUserDismiss. Dialogs marked by
 * markCancelAfterConfigChange cancel and dismiss themselves when the activity is recreated.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ResultReceiverDialog", logLevel = Level.D)
public class ResultReceiverDialog extends DialogFragment {

    /**
     * Stays UNKNOWN until setRequestCode is called; while it is UNKNOWN no activity receiver is
     * captured.
     */
    private RequestCode requestCode = RequestCode.UNKNOWN;

    private static final Log log = Log.getLog(ResultReceiverDialog.class);
    /**
     * A LinkedHashSet keeps first-insertion order and drops repeats, so a second state save after
     * an attach leaves it unchanged; onAttach clears it.
     */
    private final Set<String> lifecycleStates = new LinkedHashSet<>();
    /**
     * Set in onPause and cleared in onResume; onDismiss reads it to tell recreation apart from a
     * user dismissal.
     */
    private boolean changingConfigurations;
    private DialogResultReceiver receiver;

    /**
     * Writes into the bundle it is given, which must be the one later passed to setArguments,
     * because shouldCancelAfterConfigChange reads getArguments.
     */
    protected void markCancelAfterConfigChange(Bundle args) {
        args.putBoolean("cancel_after_change_config", true);
    }

    protected DialogResultReceiver getReceiver() {
        return receiver;
    }

    private boolean shouldCancelAfterConfigChange() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("cancel_after_change_config", false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With a target fragment no receiver is captured, because results go through the target.
        // Without a target, the activity must implement DialogResultReceiver and the request code
        // must already be set; otherwise a warning with a stack trace is logged and receiver stays
        // null.
        if (getTargetFragment() == null) {
            if (!(activity instanceof DialogResultReceiver) || requestCode == RequestCode.UNKNOWN) {
                log.w("You must call setTargetFragment(android.support.v4.app.Fragment fragment, " +
                        "RequestCode requestCode) or implement ResultReceiverDialog.DialogResultReceiver " +
                        "and call setRequestCode(RequestCode requestCode)", new Throwable());
            } else {
                receiver = (DialogResultReceiver) activity;
            }
        }
        lifecycleStates.clear();
        lifecycleStates.add(State.ATTACH.toString());
        log.d("onAttach" + this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A recreated instance starts at UNKNOWN, and onAttach has already run with that
            // value, so the saved id is restored here and receiver capture is tried again. A
            // missing key gives 0.
            requestCode = RequestCode.from(savedInstanceState.getInt("request_code", 0));
            Activity activity = getActivity();
            if (receiver == null && getTargetFragment() == null
                    && activity instanceof DialogResultReceiver && requestCode != RequestCode.UNKNOWN) {
                receiver = (DialogResultReceiver) activity;
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached, results on the activity path are dropped until a receiver is captured
        // again.
        receiver = null;
        lifecycleStates.add(State.DETACH.toString());
        log.d("onDetach" + this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissals caused by activity recreation do not reach onUserDismiss.
        if (!changingConfigurations) {
            onUserDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        Activity activity = getActivity();
        // The flag is set before the self-dismiss below, so that dismiss is not reported to
        // onUserDismiss.
        changingConfigurations = activity != null && activity.isChangingConfigurations();
        if (changingConfigurations && shouldCancelAfterConfigChange()) {
            onCancelRequested();
            dismissAllowingStateLoss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset so later dismissals count as user dismissals again.
        changingConfigurations = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the request code after recreation.
        outState.putInt("request_code", requestCode.id());
        lifecycleStates.add(State.SAVE_STATE.toString());
        log.d("onSaveInstanceState" + this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        log.d("onViewStateRestored" + this);
    }

    public RequestCode getRequestCode() {
        return requestCode;
    }

    protected void onCancelRequested() {

    }

    /**
     * Sends only when the fragment is shown as a dialog; an embedded fragment sends no cancel
     * result.
     */
    protected void sendCancelResult() {
        if (getShowsDialog()) {
            sendResultCode(Activity.RESULT_CANCELED);
        }
    }

    protected void sendOkResult() {
        sendResultCode(Activity.RESULT_OK);
    }

    protected void onUserDismiss() {

    }

    protected void sendResultCode(int state) {
        sendResult(state, new Intent());
    }

    /**
     * Activity path: nothing happens when receiver is null. Target path: delivery needs the target
     * to be added, or the recorded states to be exactly ATTACH then SAVE_STATE. The ordered state
     * list is added under state_meta_data_key.
     */
    protected void sendResult(int state, @NotNull Intent data) {
        if (getTargetFragment() == null) {
            DialogResultReceiver receiver = this.receiver;
            if (receiver != null) {
                receiver.onDialogResult(requestCode, state, data);
            }
        } else {
            if (getTargetFragment().isAdded() || hasOnlyAttachAndSaveStates()) {
                log.d("sendResult" + this);
                data.putExtra("state_meta_data_key", new ArrayList<>(lifecycleStates));
                getTargetFragment().onActivityResult(getTargetRequestCode(), state, data);
            }
        }
    }

    /**
     * For example, [ATTACH, SAVE_STATE] gives true, while [ATTACH] or [ATTACH, SAVE_STATE, DETACH]
     * gives false.
     */
    private boolean hasOnlyAttachAndSaveStates() {
        final List<String> states = new ArrayList<>(lifecycleStates);
        return states.size() == 2 && states.get(0).equals(State.ATTACH.toString()) && states.get(1).equals(State.SAVE_STATE.toString());
    }

    public void setRequestCode(RequestCode requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Uses the code's id as the target request code and leaves the requestCode field unchanged;
     * that field is used only on the activity path and for saved state.
     */
    public void setTargetWithRequestCode(Fragment fragment, RequestCode requestCode) {
        setTargetFragment(fragment, requestCode.id());
    }

    private enum State {
        SAVE_STATE,
        RESTORE_STATE,
        ATTACH,
        DETACH,
    }

    public interface DialogResultReceiver {
        void onDialogResult(RequestCode requestCode, int resultCode, Intent data);
    }
}
