/*
 * Text input dialog for changing a name. Its arguments carry a title, a login, the previous name
 * and a Serializable validator. The content view is prefilled with the previous name, and later
 * typing is capped at 30 characters. The positive action trims and validates the input, then
 * either shows the error through the target fragment as a SnackbarUpdater or sends the arguments
 * plus "arg_name" to the target fragment's onActivityResult.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.vk.qr.R;

import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.ContextResourceProvider;

public class AccountChangeNameDialog extends TextInputDialog {
    private EditText nameEditText;

    /**
     * login is a String stored with putSerializable, which works because String is Serializable;
     * the validator must be Serializable to go into the bundle.
     */
    protected static Bundle buildArguments(int title, String login, String name, UserDataValidator validator) {
        Bundle args = TextInputDialog.createArguments(title, 0);
        args.putSerializable("arg_login", login);
        args.putString("arg_prev_name", name);
        args.putSerializable("arg_validator", validator);
        return args;
    }

    public static AccountChangeNameDialog newInstance(int title, String login, String name, UserDataValidator validator) {
        // Rejected early because inflateContentView calls prevName.length() and would fail on
        // null.
        if (name == null) {
            throw new IllegalArgumentException("name == null");
        }

        AccountChangeNameDialog alertDialog = new AccountChangeNameDialog();
        alertDialog.setArguments(buildArguments(title, login, name, validator));
        return alertDialog;
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater) {
        View dialogView = super.inflateContentView(inflater);

        final String prevName = getArguments().getString("arg_prev_name");
        nameEditText = (EditText) dialogView.findViewById(R.id.text);
        nameEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        nameEditText.setText(prevName);
        // Puts the cursor after the prefilled text, e.g. index 4 for "Anna".
        nameEditText.setSelection(prevName.length());
        nameEditText.setOnFocusChangeListener(this);
        // Filters are set after setText, so a previous name longer than 30 characters is shown in
        // full; the limit applies only to later edits.
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        return dialogView;
    }

    @Override
    protected void onPositiveAction() {
        Fragment targetFragment = getTargetFragment();
        // With no target fragment the input is neither validated nor delivered.
        if (targetFragment != null) {
            // Trimmed before validation, so "  Anna " is checked and sent as "Anna".
            String newName = nameEditText.getText().toString().trim();
            UserDataValidator validator = (UserDataValidator) getArguments().getSerializable("arg_validator");
            UserDataValidator.Result result = validator.getValidationResult(newName);
            if (result.isError()) {
                // The target fragment must implement SnackbarUpdater; returning here means no
                // result is delivered.
                AbstractErrorReporter.from(getContext()).createBuilder().setUpdater((SnackbarUpdater) targetFragment).setText(result.getErrorMessage(ContextResourceProvider.from(getActivity()))).show();
                return;
            }
            Intent intent = new Intent();
            // Copies every argument, so the receiver also gets arg_login, arg_prev_name and
            // arg_validator alongside the new name.
            intent.putExtras(getArguments());
            intent.putExtra("arg_name", newName);

            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener set in inflateContentView, so the destroyed view no longer refers
        // to this dialog.
        nameEditText.setOnFocusChangeListener(null);
    }
}
