/*
 * Shows an indeterminate spinner in the CircleProgressDialog style, with no message and no result.
 * The user can dismiss it with back or by touching outside.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "CircleProgressDialogFragment", logLevel = Level.D)
public class CircleProgressDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity(), 0, R.style.CircleProgressDialog);
        // Cancelability is set on the wrapped uikit dialog rather than through
        // DialogFragment.setCancelable.
        dialog.setCancelable(true);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog.getDialog();
    }
}
