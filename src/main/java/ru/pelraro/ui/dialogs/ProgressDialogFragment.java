/*
 * Retained dialog fragment that wraps a FileSendingProgressDialog, with its title and optional
 * maximum taken from arguments. A maximum above zero makes the bar determinate; otherwise it is
 * indeterminate. Current progress is saved in instance state and restored when the dialog is
 * rebuilt, and setMax also writes the new maximum into arguments. Back presses and the dialog's
 * cancel button both go to onCancelRequested, which by default sends RESULT_CANCELED to the target
 * fragment.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.widget.FileSendingProgressDialog;

@LogConfig(logLevel = Level.D, logTag = "ProgressDialogFragment")
public class ProgressDialogFragment extends DialogFragment {
    private static final Log log = Log.getLog(ProgressDialogFragment.class);

    private ProgressDialog progressDialog;
    /**
     * Starts as an empty string so that createProgressDialog can call toString before any message
     * has been set.
     */
    private CharSequence message = "";

    public static Bundle createArgs(String title) {
        Bundle b = new Bundle();
        b.putString("title", title);
        return b;
    }

    public static Bundle createArgsWithMax(String title, int max) {
        Bundle b = createArgs(title);
        b.putInt("extra_max", max);
        return b;
    }

    public static ProgressDialogFragment newInstance(String title) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(createArgs(title));
        return fragment;
    }

    /**
     * Example: max 0 or below, which is the default when "extra_max" is missing, gives a spinning
     * indeterminate bar. Max 10 gives a bar that runs from 0 to 10.
     */
    private void applyMax(ProgressDialog progressDialog, int max) {
        if (max > 0) {
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(max);
        } else {
            progressDialog.setIndeterminate(true);
        }
    }

    @Override
    public Context getContext() {
        // Returns the application context instead of the host activity.
        return super.getContext().getApplicationContext();
    }

    public TextView getMessageView() {
        return progressDialog.getMessageView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onCancelRequested();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment across configuration changes, together with the dismiss-message
        // clearing in onDestroyView.
        setRetainInstance(true);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = createProgressDialog(savedInstanceState);
        return progressDialog.getDialog();
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            // Clearing the dismiss message stops the retained dialog from being dismissed when its
            // view is torn down during recreation.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        if (progressDialog != null) {
            outstate.putInt("extra_progress", progressDialog.getProgress());
        }
        super.onSaveInstanceState(outstate);
    }

    public boolean isProgressShowing() {
        return (getDialog() != null) && getDialog().isShowing();
    }

    /**
     * Reads "title" and "extra_max" from arguments and restores "extra_progress" when the state
     * bundle is present.
     */
    protected ProgressDialog createProgressDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString("title");
        ProgressDialog progressDialog = new FileSendingProgressDialog(getActivity(), title, message.toString(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelRequested();
                    }
                });
        progressDialog.setIcon(0);
        progressDialog.setCanceledOnTouchOutside(false);
        applyMax(progressDialog, args.getInt("extra_max", 0));
        if (savedInstanceState != null) {
            progressDialog.setProgress(savedInstanceState.getInt("extra_progress"));
        }
        return progressDialog;
    }

    protected void onCancelRequested() {
        if (getTargetFragment() != null) {
            log.d("set cancel result for fragment " + getTargetFragment());
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * setMessage, setMax and setProgress use progressDialog, which exists only after
     * onCreateDialog has run.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        progressDialog.setMessage(message);
    }

    public void setMax(int value) {
        applyMax(progressDialog, value);
        Bundle args = getArguments();
        // Written to arguments so a dialog rebuilt later starts with the same maximum.
        args.putInt("extra_max", value);
    }

    public void setProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    /**
     * True while the dialog of this fragment is on screen.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }
}
