/*
 * Empties a folder behind a progress dialog: newInstance stores the folder id, startCommand passes
 * it to the view model, and the view model's LiveData brings the status to onCleanResult. On
 * success the dialog plays the move sound, reports it and sends RESULT_OK to the target. On
 * failure it reports either a folder-not-found message or a generic one and logs the status class
 * to analytics. Both paths dismiss the dialog.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.my.mail.R;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

/**
 * Progress dialog that removes every mail of the folder passed in the arguments (started from
 * CleanConfirmDialog once the user confirms) and dismisses itself when the server answers.
 */
@AndroidEntryPoint
public class CleanFolderDialog extends Hilt_CleanFolderDialog {

    private static final String EXTRA_FOLDER_ID = "folder_id";

    /**
     * Hilt fills this when the fragment attaches, before any result can be delivered, so
     * onCleanResult can use it.
     */
    @Inject
    SoundService soundService;

    public static CleanFolderDialog newInstance(long folderId) {
        CleanFolderDialog dialog = new CleanFolderDialog();
        Bundle arguments = createArguments(0, R.string.folder_cleaning_progress);
        arguments.putLong(EXTRA_FOLDER_ID, folderId);
        dialog.setArguments(arguments);
        return dialog;
    }

    private CleanFolderViewModel getViewModel() {
        return new ViewModelProvider(this).get(CleanFolderViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observed on every creation, so a recreated dialog still gets the answer of the command
        // its first instance started.
        getViewModel().getResult().observe(this, this::onCleanResult);
    }

    @Override
    protected void startCommand() {
        // getLong returns 0 when the key is missing, so a real id is present only in dialogs built
        // by newInstance.
        getViewModel().cleanFolder(requireArguments().getLong(EXTRA_FOLDER_ID));
    }

    private void onCleanResult(CommandStatus<?> status) {
        if (NetworkCommand.statusOK(status)) {
            soundService.play(Sounds.move());
            showStatusMessage(R.string.clean_folder_status_ok);
            sendResultCode(Activity.RESULT_OK);
        } else {
            // Only ERROR_FOLDER_NOT_EXIST gets its own text; any other failing status falls back
            // to the generic error text.
            showStatusMessage(status instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST
                    ? R.string.clean_folder_status_not_exist : R.string.clean_folder_status_error);
            // Analytics records the status's simple class name as the kind of error.
            MailAppDependencies.analytics(getContext()).settingsFoldersError(status.getClass().getSimpleName());
        }
        dismissAllowingStateLoss();
    }

    private void showStatusMessage(int messageId) {
        AppReporter.from(getContext()).createBuilder().setTextResource(messageId).show();
    }
}
