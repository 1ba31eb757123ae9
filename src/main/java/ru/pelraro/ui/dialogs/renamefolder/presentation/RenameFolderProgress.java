/*
 * Renames a mail folder behind a progress dialog. newInstance stores the folder in the arguments,
 * startCommand passes that folder to the view model, and the view model's LiveData brings the
 * server's status to onRenameResult. The folder object is the only input to the rename. Because
 * the view model survives recreation and onCreate observes it each time, a recreated dialog still
 * receives the status of a command its earlier instance started. Both outcomes show a message and
 * then dismiss.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.my.mail.R;

import java.io.Serializable;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.reporter.AppReporter;

/**
 * Progress dialog that gives the folder passed in the arguments its new name (entered in
 * FolderNameDialog) and dismisses itself when the server answers; the target gets RESULT_OK on
 * success.
 */
@AndroidEntryPoint
public class RenameFolderProgress extends Hilt_RenameFolderProgress {

    private static final String EXTRA_FOLDER = "extra_folder";

    public static RenameFolderProgress newInstance(MailBoxFolder folder) {
        RenameFolderProgress dialog = new RenameFolderProgress();
        Bundle arguments = createArguments(0, R.string.folder_renaming_progress);
        arguments.putSerializable(EXTRA_FOLDER, folder);
        dialog.setArguments(arguments);
        return dialog;
    }

    private RenameFolderViewModel getViewModel() {
        return new ViewModelProvider(this).get(RenameFolderViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getViewModel().getResult().observe(this, this::onRenameResult);
    }

    @Override
    protected void startCommand() {
        // Reads back the folder newInstance stored under this key; on success the same argument is
        // returned to the target.
        getViewModel().renameFolder((MailBoxFolder) requireArguments().getSerializable(EXTRA_FOLDER));
    }

    private void onRenameResult(CommandStatus<?> status) {
        if (NetworkCommand.statusOK(status)) {
            showStatusMessage(R.string.rename_folder_status_ok);
            // The renamed folder goes back to the target, which shows the new name at once.
            sendResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_FOLDER,
                    (Serializable) requireArguments().getSerializable(EXTRA_FOLDER)));
        } else {
            // ERROR_FOLDER_NOT_EXIST picks the not-exist text; every other failure picks the
            // generic text and also sends its class name to analytics.
            showStatusMessage(status instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST
                    ? R.string.rename_folder_status_not_exist : R.string.rename_folder_status_error);
            MailAppDependencies.analytics(getContext()).settingsFoldersError(status.getClass().getSimpleName());
        }
        // Runs after either branch; the state-loss variant avoids an exception if the answer
        // arrives after the host saved its state.
        dismissAllowingStateLoss();
    }

    private void showStatusMessage(int messageId) {
        AppReporter.from(getContext()).createBuilder().setTextResource(messageId).show();
    }
}
