/*
 * Screen for the security answer: it reuses the confirmation layout with the question title and a
 * plain text field. On submit it rejects a blank answer and otherwise starts a DEFAULT sign-in
 * with the login and password from its arguments, the answer riding in an extras bundle. Errors
 * show in a view that lives only with the fragment's view.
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
 * The answer to the security question of the new mailbox: the mailbox signs in with its login and
 * password, the answer going along in the sign-in's extras.
 */
@AndroidEntryPoint
public class ConfirmationQuestionFragment extends Hilt_ConfirmationQuestionFragment {

    /**
     * Key of the answer inside the extras bundle sent with the sign-in.
     */
    public static final String EXTRA_SECURITY_ANSWER = "security_answer";

    @Inject
    Analytics analytics;

    private EditText answerInput;
    private TextView errorView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.confirmation_fragment, container, false);
        ((TextView) root.findViewById(R.id.confirmation_title)).setText(R.string.confirmation_question_title);
        answerInput = root.findViewById(R.id.confirmation_input);
        // Plain text class, since an answer may hold letters.
        answerInput.setInputType(InputType.TYPE_CLASS_TEXT);
        errorView = root.findViewById(R.id.confirmation_error);
        root.findViewById(R.id.confirmation_submit).setOnClickListener(v -> submitAnswer());
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        answerInput = null;
        errorView = null;
    }

    private void submitAnswer() {
        // Trimmed, so "  blue " is sent as "blue" and an answer of only spaces counts as empty.
        String answer = answerInput.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            showErrorMessage(getString(R.string.confirmation_empty_input));
            return;
        }
        errorView.setVisibility(View.GONE);
        // Missing arguments become an empty Bundle, so the login and password below are null
        // instead of throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SECURITY_ANSWER, answer);
        // Unlike the code screen, this signs in with the stored password; the answer reaches the
        // sign-in only through the extras.
        startAuthenticateWithBundle(args.getString(AccountManager.KEY_ACCOUNT_NAME), args.getString(AccountManager.KEY_PASSWORD),
                Authenticator.Type.DEFAULT, extras);
    }

    @Override
    protected void showErrorMessage(String error) {
        resetErrorDisplay();
        // Null after onDestroyView, so an error arriving then is dropped.
        if (errorView != null) {
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
