/*
 * Creates a mail folder behind a progress dialog: newInstance stores the folder in the arguments,
 * startCommand passes it to the view model, and the view model's LiveData brings the server's
 * status to onCreateResult. onCreate must subscribe before any result can arrive. The view model
 * outlives a recreated dialog, so the new instance's observer still gets the status of the command
 * its first instance started. Either way a message is shown and the dialog dismisses itself, and
 * only success sends RESULT_OK to the target.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.reporter.AppReporter;

/**
 * Progress dialog that creates the folder passed in the arguments (named in CreateFolderDialog)
 * and dismisses itself when the server answers; the target gets RESULT_OK on success.
 */
@AndroidEntryPoint
public class CreateFolderProgress extends Hilt_CreateFolderProgress {

    private static final String EXTRA_FOLDER = "extra_folder";

    public static CreateFolderProgress newInstance(MailBoxFolder folder) {
        CreateFolderProgress dialog = new CreateFolderProgress();
        Bundle arguments = createArguments(0, R.string.folder_creating_progress);
        arguments.putSerializable(EXTRA_FOLDER, folder);
        dialog.setArguments(arguments);
        return dialog;
    }

    private CreateFolderProgressViewModel getViewModel() {
        return new ViewModelProvider(this).get(CreateFolderProgressViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getViewModel().getResult().observe(this, this::onCreateResult);
    }

    @Override
    protected void startCommand() {
        // Reads the folder back with the same key newInstance wrote it under; the cast matches
        // because newInstance stores a MailBoxFolder there.
        getViewModel().createFolder((MailBoxFolder) requireArguments().getSerializable(EXTRA_FOLDER));
    }

    private void onCreateResult(CommandStatus<?> status) {
        if (NetworkCommand.statusOK(status)) {
            showStatusMessage(R.string.create_folder_status_ok);
            sendResultCode(Activity.RESULT_OK);
        } else {
            showStatusMessage(R.string.create_folder_status_error);
            MailAppDependencies.analytics(getContext()).settingsFoldersError(status.getClass().getSimpleName());
        }
        // Runs after both branches; the state-loss variant avoids an exception when the answer
        // arrives after the host has saved its state.
        dismissAllowingStateLoss();
    }

    private void showStatusMessage(int messageId) {
        AppReporter.from(getContext()).createBuilder().setTextResource(messageId).show();
    }
}
