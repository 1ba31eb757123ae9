/*
 * Alert dialog whose title and message come from its arguments, either as string resource ids or
 * as plain strings. It has an OK button and a cancel button that report through sendOkResult and
 * sendCancelResult. Either button label falls back to a default string when its resource argument
 * is missing or zero.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class AlertResultDialog extends ResultReceiverDialog {

    /**
     * A non-zero resource id wins; otherwise the plain string is used, which is null if neither
     * key was set. Example: extra_title_res 0 and extra_title "Hi" gives "Hi".
     */
    private String resolveArgument(String extraStr, String extraRes) {
        int textRes = getArguments().getInt(extraRes);
        if (textRes != 0) {
            return getString(textRes);
        } else {
            return getArguments().getString(extraStr);
        }
    }

    protected String getMessage() {
        return resolveArgument("extra_message", "extra_message_res");
    }

    protected String getTitle() {
        return resolveArgument("extra_title", "extra_title_res");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getTitle());
        builder.setMessage(getMessage());

        int okRes = getArguments().getInt("extra_ok_res");
        // getInt returns 0 for a missing key, so an absent extra_ok_res selects the default label.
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
        // Cancel sits in the builder's positive slot and OK in the neutral slot.
        builder.setPositiveButton(cancelRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendCancelResult();
            }
        });

        builder.enableRecycleOnMeasure();

        return builder.create().getDialog();
    }
}
