package ru.pelraro.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

/**
 * Shown when the app's accounts and the system's accounts disagree: the user clears the app's data
 * and starts over, or leaves.
 */
public class ErrorInAccountsDialog extends DialogFragment {

    /**
     * The host activity clears the app's data.
     */
    public interface Callback {
        void onClearAppData(boolean restartApp);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.error_in_accounts_title)
                .setMessage(R.string.error_in_accounts_message)
                .setPositiveButton(R.string.error_in_accounts_clear, new ErrorInAccountsFirstClickListener(this))
                .setNegativeButton(R.string.error_in_accounts_exit, new ErrorInAccountsSecondClickListener(this))
                .create()
                .getDialog();
    }

    static void handleFirstClick(ErrorInAccountsDialog dialog, DialogInterface dialogInterface, int which) {
        ((Callback) dialog.requireActivity()).onClearAppData(true);
    }

    static void handleSecondClick(ErrorInAccountsDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.requireActivity().finish();
    }
}
