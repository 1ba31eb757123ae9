/*
 * Alert dialog built on AbstractAccessDialogFragment whose static factories store the title and
 * message in the arguments, either as string resource ids or as plain strings, with optional
 * button label ids. onCreateDialog resolves the text, adds an OK button and a cancel button that
 * call sendOkResult and sendCancelResult, and falls back to default labels when a label id is zero
 * or missing. Subclasses can override getTitle, getMessage and shouldShowButtons.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class AlertResultReceiverDialog extends AbstractAccessDialogFragment {
    protected static Bundle buildResArguments(int titleRes, int messageRes) {
        Bundle args = new Bundle();
        args.putInt("extra_title_res", titleRes);
        args.putInt("extra_message_res", messageRes);
        return args;
    }

    /**
     * Passing 0 for okRes or cancelRes keeps the default label for that button.
     */
    protected static Bundle buildResArgumentsWithButtons(int titleRes, int messageRes, int okRes, int cancelRes) {
        Bundle args = buildResArguments(titleRes, messageRes);
        args.putInt("extra_ok_res", okRes);
        args.putInt("extra_cancel_res", cancelRes);
        return args;
    }

    /**
     * No resource keys are stored, so resolveArgument reads 0 for them and falls back to these
     * strings.
     */
    protected static Bundle buildTextArguments(String title, String message) {
        Bundle args = new Bundle();
        args.putString("extra_title", title);
        args.putString("extra_message", message);
        return args;
    }

    /**
     * A non-zero resource id takes precedence over the plain string. Example: extra_message_res 0
     * and extra_message "Done" gives "Done"; if neither key is set, the result is null.
     */
    private String resolveArgument(String extraStr, String extraRes) {
        int textRes = getArguments().getInt(extraRes);
        if (textRes != 0) {
            return getString(textRes);
        } else {
            return getArguments().getString(extraStr);
        }
    }

    public static AlertResultReceiverDialog newInstanceWithRes(int titleRes, int messageRes) {
        AlertResultReceiverDialog alertDialog = new AlertResultReceiverDialog();
        alertDialog.setArguments(buildResArguments(titleRes, messageRes));
        return alertDialog;
    }

    public static AlertResultReceiverDialog newInstanceWithResButtons(int titleRes, int messageRes, int okRes, int cancelRes) {
        AlertResultReceiverDialog alertDialog = new AlertResultReceiverDialog();
        alertDialog.setArguments(buildResArgumentsWithButtons(titleRes, messageRes, okRes, cancelRes));
        return alertDialog;
    }

    public static AlertResultReceiverDialog newInstanceWithText(String title, String message) {
        AlertResultReceiverDialog alertDialog = new AlertResultReceiverDialog();
        alertDialog.setArguments(buildTextArguments(title, message));
        return alertDialog;
    }

    protected String getMessage() {
        return resolveArgument("extra_message", "extra_message_res");
    }

    protected String getTitle() {
        return resolveArgument("extra_title", "extra_title_res");
    }

    /**
     * Only controls the enableRecycleOnMeasure call in onCreateDialog; both buttons are added
     * either way.
     */
    protected boolean shouldShowButtons() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getTitle());
        builder.setMessage(getMessage());

        // Dialogs made by newInstanceWithRes or newInstanceWithText have no button keys, so getInt
        // returns 0 and the default OK label is used.
        int okRes = getArguments().getInt("extra_ok_res");
        if (okRes == 0) {
            okRes = R.string.ok;
        }
        builder.setNeutralButton(okRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendOkResult();
            }
        });

        int cancelRes = getArguments().getInt("extra_cancel_res");
        if (cancelRes == 0) {
            cancelRes = com.vk.qr.R.string.cancel;
        }
        // Cancel goes in the builder's positive slot and OK in the neutral slot.
        builder.setPositiveButton(cancelRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendCancelResult();
            }
        });

        if (shouldShowButtons()) {
            builder.enableRecycleOnMeasure();
        }

        return builder.create().getDialog();
    }
}
