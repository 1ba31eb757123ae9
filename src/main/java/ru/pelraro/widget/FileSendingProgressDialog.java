package ru.pelraro.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.ProgressDialog;

/**
 * Progress bar dialog for files being sent or saved, with a cancel button that reports to the
 * given listener.
 */
public class FileSendingProgressDialog extends ProgressDialog {

    public FileSendingProgressDialog(Context context, String title, String message,
                                     DialogInterface.OnClickListener cancelListener) {
        super(context, STYLE_HORIZONTAL, null);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), cancelListener);
    }
}
