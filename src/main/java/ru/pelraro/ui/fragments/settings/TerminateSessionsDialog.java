/*
 * Confirmation dialog built on AlertResultReceiverDialog. The factory sets the title and message
 * resources and stores the login in the arguments. Each result sent back gets that login added, so
 * the receiver knows which account the answer is for.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;

/**
 * Asks before the account's other sessions are ended; the result carries the login as
 * "EXTRA_PROFILE".
 */
public class TerminateSessionsDialog extends AlertResultReceiverDialog {

    private static final String EXTRA_PROFILE = "EXTRA_PROFILE";

    public static TerminateSessionsDialog newInstance(String login) {
        Bundle args = buildResArguments(R.string.terminate_sessions_dialog_title, R.string.terminate_sessions_dialog_message);
        args.putString(EXTRA_PROFILE, login);
        TerminateSessionsDialog dialog = new TerminateSessionsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void sendResult(int state, @NonNull Intent data) {
        // Dialogs made by newInstance have arguments, so requireArguments finds them. A null login
        // is passed on as null.
        data.putExtra(EXTRA_PROFILE, requireArguments().getString(EXTRA_PROFILE));
        super.sendResult(state, data);
    }
}
