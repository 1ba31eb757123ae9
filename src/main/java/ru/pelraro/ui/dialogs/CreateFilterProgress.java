/*
 * Creates a mail filter behind a progress dialog. newInstance stores the FilterParameters and the
 * account name in the arguments. startCommand submits a CreateFilterEvent, which reads those
 * arguments and calls the data manager's createFilter. The listener from getCallHandler maps each
 * outcome (created, rejected, failed, error) to a toast on the fragment and then dismisses it.
 * Only creation sends RESULT_OK to the caller; the other three paths report the error class name
 * to analytics.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.utils.streams.StringUtils;

public class CreateFilterProgress extends BaseCommandCompleteDialog {

    /**
     * Access event bound to this fragment type. Its callbacks come through
     * DataManager.CreateFilterListener, and it declares a serialVersionUID for serialization.
     */
    private static class CreateFilterEvent
            extends FilterDialogFragmentAccessEvent<CreateFilterProgress, DataManager.CreateFilterListener> {

        private static final long serialVersionUID = 922771239715859105L;

        protected CreateFilterEvent(CreateFilterProgress owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            CreateFilterProgress parent = getOwnerOrThrow();
            // The arguments are read when access runs, not when the event is built, so they come
            // from the owner's current Bundle.
            FilterParameters filterParameters = (FilterParameters) parent.getArguments().getSerializable("filter_parameters");
            String accountName = parent.getArguments().getString("account_name");
            // The event itself is passed as the listener, and results reach the fragment through
            // the handler built in getCallHandler.
            getDataManagerOrThrow().createFilter(accountName, holder, filterParameters, this);
        }

        @Override
        @NonNull
        protected DataManager.CreateFilterListener getCallHandler(@NonNull final CreateFilterProgress fragment) {
            return new DataManager.CreateFilterListener() {

                private void dismissDialog() {
                    fragment.dismissAllowingStateLoss();
                }

                @Override
                public void onFilterCreated(List<String> alreadyExistFroms) {
                    fragment.onFilterCreated(alreadyExistFroms);
                    dismissDialog();
                }

                // A rejected create is shown as a duplicate filter, while a failed create is shown
                // as the filter limit being exceeded.
                @Override
                public void onFilterCreateRejected(String errorClassName) {
                    fragment.onFilterDuplicate(errorClassName);
                    dismissDialog();
                }

                @Override
                public void onFilterCreateFailed(String errorClassName) {
                    fragment.onFilterLimitExceeded(errorClassName);
                    dismissDialog();
                }

                @Override
                public void onError(String errorClassName) {
                    fragment.onCreateError(errorClassName);
                    dismissDialog();
                }
            };
        }
    }

    public static CreateFilterProgress newInstance(FilterParameters filterParameters, String accountName) {
        CreateFilterProgress dialog = new CreateFilterProgress();
        // Title 0 means no title resource; only the "creating" message is set.
        Bundle arguments = BaseCommandCompleteDialog.createArguments(0, R.string.filter_creating_progress);
        arguments.putSerializable("filter_parameters", filterParameters);
        arguments.putString("account_name", accountName);
        dialog.setArguments(arguments);

        return dialog;
    }

    private void onFilterCreated(List<String> alreadyExistFroms) {
        // A non-empty list means some senders already had filters. The plural form is picked by
        // the list's size; for example, two entries select the plural for 2, formatted with both
        // names joined. A null or empty list shows the plain "added" toast.
        if (alreadyExistFroms != null && alreadyExistFroms.size() > 0) {
            final String message = getResources().
                    getQuantityString(R.plurals.filterAlreadyExist, alreadyExistFroms.size());
            Toast.makeText(getActivity(),
                    String.format(message, StringUtils.join(alreadyExistFroms)),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), R.string.filter_has_been_added, Toast.LENGTH_LONG).show();
        }

        // RESULT_OK is sent in both branches, since the filter was created either way.
        sendResultCode(Activity.RESULT_OK);
    }

    /**
     * Error paths show a toast and log analytics but send no result code to the caller.
     */
    private void onCreateError(String class_name) {
        Toast.makeText(getActivity(), R.string.unable_to_create_filter, Toast.LENGTH_LONG).show();
        MailAppDependencies.analytics(getActivity())
                .settingsFiltersError(class_name);
    }

    private void onFilterDuplicate(String class_name) {
        Toast.makeText(getActivity(), R.string.filter_with_same_parameters_already_exists, Toast.LENGTH_LONG).show();
        MailAppDependencies.analytics(getActivity())
                .settingsFiltersError(class_name);
    }

    private void onFilterLimitExceeded(String class_name) {
        Toast.makeText(getActivity(), R.string.filter_over_limit_error, Toast.LENGTH_LONG).show();
        MailAppDependencies.analytics(getActivity())
                .settingsFiltersError(class_name);
    }


    @Override
    protected void startCommand() {
        CreateFilterEvent access = new CreateFilterEvent(this);
        getAccessProcessor().process(access);
    }
}
