/*
 * Builds an indeterminate, cancelable progress dialog whose message and theme come from arguments.
 * When the message is absent or empty, the loading string is shown instead. A cancel request is
 * reported to the target fragment, if there is one, as RESULT_OK under the CANCEL_LOADING request
 * code.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StyleRes;

import com.my.mail.R;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.uikit.dialog.ProgressDialog;

public class SimpleProgressDialog extends ProgressDialogFragment {

    public static Bundle messageArguments(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        return args;
    }

    /**
     * A null theme leaves extra_theme unset, so createProgressDialog passes null for the theme.
     */
    public static SimpleProgressDialog newInstanceWithTheme(@StyleRes Integer dialogTheme) {
        SimpleProgressDialog dialog = new SimpleProgressDialog();
        Bundle args = new Bundle();
        if (dialogTheme != null) {
            args.putInt("extra_theme", dialogTheme);
        }
        dialog.setArguments(args);
        return dialog;
    }

    public static SimpleProgressDialog newInstanceWithMessage(String message) {
        SimpleProgressDialog dialog = new SimpleProgressDialog();
        dialog.setArguments(SimpleProgressDialog.messageArguments(message));
        return dialog;
    }

    private void setMessageFromArguments(ProgressDialog progressDialog) {
        // Missing arguments, a missing message or an empty message all fall back to the loading
        // string.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("message"))) {
            progressDialog.setMessage(getArguments().getString("message"));
        } else {
            progressDialog.setMessage(getResources().getText(R.string.loading));
        }
    }

    @Override
    protected ProgressDialog createProgressDialog(Bundle savedInstanceState) {
        // containsKey tells an unset theme apart from a stored 0, because getInt returns 0 for a
        // missing key.
        Integer dialogTheme = (getArguments() != null && getArguments().containsKey("extra_theme")) ?
                Integer.valueOf(getArguments().getInt("extra_theme")) : null;
        ProgressDialog dialog = new ProgressDialog(getActivity(), 0, dialogTheme);
        dialog.setCancelable(true);
        dialog.setIndeterminate(true);
        // Cancelling by back or by a tap outside are both allowed; subclasses such as the scaling
        // dialog turn the outside tap off.
        dialog.setCanceledOnTouchOutside(true);
        setMessageFromArguments(dialog);
        return dialog;
    }

    @Override
    protected void onCancelRequested() {
        if (getTargetFragment() != null) {
            // Uses the CANCEL_LOADING id rather than getTargetRequestCode and passes null data, so
            // the target's onActivityResult must accept a null intent.
            getTargetFragment().onActivityResult(RequestCode.CANCEL_LOADING.id(), Activity.RESULT_OK, null);
        }
    }
}
