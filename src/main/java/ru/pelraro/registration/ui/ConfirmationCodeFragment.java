/*
 * Screen for the SMS code: it fills the shared confirmation layout with the code title and a
 * digits field. On submit it rejects a blank code and otherwise passes the login from its
 * arguments, the code and the SMS type to the inherited startAuthenticate. Errors land in a text
 * view that exists only between onCreateView and onDestroyView.
 */
package ru.pelraro.registration.ui;

import android.accounts.AccountManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import com.my.mail.R;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.Authenticator;

/**
 * The code the service sent to the phone of the new mailbox: the mailbox signs in with it (an SMS
 * sign-in of the login the screen was opened for).
 */
@AndroidEntryPoint
public class ConfirmationCodeFragment extends Hilt_ConfirmationCodeFragment {

    @Inject
    Analytics analytics;

    private EditText codeInput;
    private TextView errorView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.confirmation_fragment, container, false);
        ((TextView) root.findViewById(R.id.confirmation_title)).setText(R.string.confirmation_code_title);
        codeInput = root.findViewById(R.id.confirmation_input);
        // Number input class, so the keyboard offers digits.
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        errorView = root.findViewById(R.id.confirmation_error);
        root.findViewById(R.id.confirmation_submit).setOnClickListener(v -> submitCode());
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        codeInput = null;
        errorView = null;
    }

    private void submitCode() {
        // Trimmed, so " 4821 " is sent as "4821" and a field of only spaces counts as empty and
        // shows the error.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showErrorMessage(getString(R.string.confirmation_empty_input));
            return;
        }
        // Hides an earlier error before the new attempt starts.
        errorView.setVisibility(View.GONE);
        // ConfirmationActivity sets the arguments from its intent extras; without them the login
        // is passed on as null.
        String login = getArguments() != null ? getArguments().getString(AccountManager.KEY_ACCOUNT_NAME) : null;
        startAuthenticate(login, code, Authenticator.Type.SMS);
    }

    @Override
    protected void showErrorMessage(String error) {
        resetErrorDisplay();
        // Null once the view is destroyed, so an error reported after that is dropped.
        if (errorView != null) {
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
