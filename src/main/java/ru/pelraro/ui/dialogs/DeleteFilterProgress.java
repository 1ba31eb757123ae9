/*
 * Deletes filters behind a progress dialog. startCommand submits a DeleteFilterEvent, which reads
 * the account name and filter strings from the arguments and calls the data manager's
 * deleteFilter. On success a toast is shown and RESULT_OK is sent. On error a toast is shown and
 * the error class name goes to analytics. Success, error, access completion, denial and
 * cancellation all end by dismissing the fragment with state loss allowed.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;

public class DeleteFilterProgress extends BaseCommandCompleteDialog {
    private static class DeleteFilterEvent
            extends FragmentAccessEvent<DeleteFilterProgress, DataManager.DeleteFilterListener> {

        private static final long serialVersionUID = -5753297406902400706L;

        protected DeleteFilterEvent(DeleteFilterProgress owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            DeleteFilterProgress parent = getOwnerOrThrow();
            Bundle arguments = parent.getArguments();

            final String accountNameArg = arguments.getString("account_name");
            final String[] filtersArg = arguments.getStringArray("filters");

            // The event is passed as the listener. getCallHandler binds its callbacks to the
            // owning fragment.
            getDataManagerOrThrow().deleteFilter(holder, this, accountNameArg, filtersArg);
        }

        @Override
        @NonNull
        protected DataManager.DeleteFilterListener getCallHandler(@NonNull final DeleteFilterProgress fragment) {
            return new DataManager.DeleteFilterListener() {
                @Override
                public void onError(String errorClassName) {
                    fragment.onDeleteError(errorClassName);
                    fragment.dismissAllowingStateLoss();
                }

                @Override
                public void onSuccess() {
                    fragment.onDeleteSuccess();
                    fragment.dismissAllowingStateLoss();
                }
            };
        }

        @Override
        protected void onAccess(@NonNull DeleteFilterProgress owner) {
            super.onAccess(owner);
            owner.dismissAllowingStateLoss();
        }

        @Override
        public void onAccessDenied() {
            // Uses getOwnerOrThrow, whereas onCancelled checks getOwner for null.
            getOwnerOrThrow().dismissAllowingStateLoss();
        }

        @Override
        public boolean onCancelled() {
            // The owner may already be gone when cancellation arrives, so it is null-checked. True
            // is returned whether or not anything was dismissed.
            DeleteFilterProgress owner = getOwner();
            if (owner != null) {
                owner.dismissAllowingStateLoss();
            }
            return true;
        }
    }


    /**
     * Adds the filter strings and account name to the base title and message arguments;
     * newInstance passes title 0.
     */
    protected static Bundle createArguments(int title, int message, String accountName, String... filters) {
        Bundle arguments = BaseCommandCompleteDialog.createArguments(title, message);
        arguments.putStringArray("filters", filters);
        arguments.putString("account_name", accountName);
        return arguments;
    }


    public static DeleteFilterProgress newInstance(String accountName, String... filters) {
        DeleteFilterProgress fragment = new DeleteFilterProgress();
        fragment.setArguments(createArguments(0, R.string.filter_deleting_progress, accountName, filters));
        return fragment;
    }

    private void onDeleteError(String class_name) {
        Toast.makeText(getActivity(), R.string.delete_filter_status_error, Toast.LENGTH_SHORT).show();
        MailAppDependencies.analytics(getActivity())
                .settingsFiltersError(class_name);
    }

    private void onDeleteSuccess() {
        Toast.makeText(getActivity(), R.string.delete_filter_status_ok, Toast.LENGTH_SHORT).show();
        // Only success sends RESULT_OK. The error path leaves the target without a result code.
        sendResultCode(Activity.RESULT_OK);
    }


    @Override
    protected void startCommand() {
        DeleteFilterEvent access = new DeleteFilterEvent(this);
        getAccessProcessor().process(access);
    }
}
