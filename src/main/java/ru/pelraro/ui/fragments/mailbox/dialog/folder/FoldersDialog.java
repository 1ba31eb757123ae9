/*
 * Shows the account's folders in an AlertDialog list and sends the tapped one back. onCreateDialog
 * builds a FoldersDialogListAdapter with the selected folder id and the configured maximum nesting
 * level. It then sets up the dialog and asks EventFactory to load the folders, with this fragment
 * as the receiver. The loaded list arrives in onFoldersLoaded and goes into the adapter. A tap
 * reads the folder at that position back from the adapter to build the result.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.folder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;

import com.vk.qr.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.LoadRealFoldersEvent;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.fragments.adapter.folders.FoldersDialogListAdapter;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.utils.Locator;

/**
 * Lets the user pick one of the account's folders; the pick goes to the target as "folder_id" and
 * "folder_name". The currently selected folder cannot be picked again.
 */
public class FoldersDialog extends AbstractAccessDialogFragment implements LoadRealFoldersEvent.Receiver {

    private static final String ARG_ACCOUNT = "account_name";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SELECTED_FOLDER = "selected_folder_id";

    /**
     * Created in onCreateDialog and shared by the load callback and the tap handler, both of which
     * need it to exist.
     */
    private FoldersDialogListAdapter adapter;

    public static FoldersDialog newInstance(String accountName, @StringRes int title, long selectedFolderId) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ACCOUNT, accountName);
        arguments.putInt(ARG_TITLE, title);
        arguments.putLong(ARG_SELECTED_FOLDER, selectedFolderId);
        FoldersDialog dialog = new FoldersDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    private void onFolderPicked(int position) {
        MailBoxFolder folder = adapter.getItem(position);
        Intent data = new Intent();
        // Sent as a primitive long, so the target reads it with getLongExtra.
        data.putExtra("folder_id", folder.getId().longValue());
        data.putExtra("folder_name", folder.getName(requireContext()));
        sendResult(Activity.RESULT_OK, data);
        dismissAllowingStateLoss();
    }

    @Override
    public void onFoldersLoaded(List<MailBoxFolder> folders) {
        adapter.setFolders(folders);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        Context context = requireContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // Wraps the one selected folder id in a one-element list, the form the adapter takes.
        adapter = new FoldersDialogListAdapter(builder.getContext(),
                Collections.singletonList(arguments.getLong(ARG_SELECTED_FOLDER)));
        // The configuration is read once here, so a configuration change after that does not reach
        // an open dialog.
        adapter.setMaxNestingLevel(Locator.from(context).locate(ConfigurationRepository.class)
                .getConfiguration().getMaxFolderNestingLevel());
        builder.setTitle(arguments.getInt(ARG_TITLE))
                .setAdapter(adapter, (dialog, which) -> onFolderPicked(which))
                .setPositiveButton(R.string.cancel, (dialog, which) -> dismissAllowingStateLoss());
        // The adapter must exist before the folders arrive in onFoldersLoaded. The account's own
        // folders have no owner (null), as FolderSelectDialog's callers pass for them.
        Locator.from(context).locate(EventFactory.class).loadRealFolders(this, null);
        return builder.create().getDialog();
    }
}
