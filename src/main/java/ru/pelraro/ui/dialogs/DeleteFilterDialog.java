/*
 * Confirmation step for deleting one or more filters. The arguments carry the title and message
 * resources plus the account name and the filter strings. On confirm, sendOkResult starts
 * DeleteFilterProgress with the same data and hands it this dialog's target and request code, so
 * the progress dialog is the one that reports the result.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.ui.RequestCode;

/**
 * Request code is used!
 */
public class DeleteFilterDialog extends AlertResultReceiverDialog {

    private String[] filters;
    private String accountName;

    public static DeleteFilterDialog newInstance(String accountName, String... filters) {
        DeleteFilterDialog deleteFilterDialog = new DeleteFilterDialog();
        deleteFilterDialog.setArguments(createArguments(accountName, filters));
        return deleteFilterDialog;
    }

    protected static Bundle createArguments(String accountName, String... filters) {
        Bundle arguments = AlertResultReceiverDialog.buildResArguments(R.string.delete_filter, R.string.delete_filter_confirmation);
        arguments.putStringArray("filters", filters);
        arguments.putString("account_name", accountName);
        return arguments;
    }

    @Override
    public void onAttach(Activity activity) {
        // The fields are filled only after super.onAttach, so they are valid only once the dialog
        // is attached.
        super.onAttach(activity);
        accountName = getArguments().getString("account_name");
        filters = getArguments().getStringArray("filters");
    }

    @Override
    protected void sendOkResult() {
        // Overrides sendOkResult without calling super, so this dialog sends no result itself.
        ResultReceiverDialog progress = DeleteFilterProgress.newInstance(accountName, filters);
        // The int target request code is converted with RequestCode.from and passed on, so the
        // caller gets the final result under the code it used for this dialog.
        progress.setTargetWithRequestCode(getTargetFragment(), RequestCode.from(getTargetRequestCode()));
        getFragmentManager().beginTransaction().add(progress, "delete_filter_dialog").commitAllowingStateLoss();
    }
}
