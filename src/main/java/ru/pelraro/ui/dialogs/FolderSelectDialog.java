/*
 * Lists the account's folders and, once one is picked, launches the follow-up dialog that carries
 * out the move. Everything the dialog needs travels in its argument bundle: title, account name,
 * editor factory, disabled folder ids, undo listener factory, undo strings and move dialog
 * factory. onCreateDialog builds the adapter and asks the EventFactory to load folders, which
 * arrive in onFoldersLoaded. A tap goes through onFolderSelected to moveToFolder, which opens
 * either a spam confirmation or a move-complete dialog aimed at this dialog's target fragment.
 * Cancelling records analytics and dismisses.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.vk.qr.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailBoxFolderEntry;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.LoadRealFoldersEvent;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import ru.pelraro.ui.fragments.adapter.folders.FoldersDialogListAdapter;
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersListAdapter;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.utils.Locator;

public class FolderSelectDialog extends MailboxContextOperationDialog implements LoadRealFoldersEvent.Receiver {

    /**
     * Created in onCreateDialog and filled in onFoldersLoaded; it is null before the dialog is
     * built.
     */
    private BaseFoldersListAdapter adapter;

    /**
     * Static forwarders that take the dialog explicitly, so listener objects holding it can reach
     * the private handlers.
     */
    public static void onCancelButtonClick(FolderSelectDialog folderSelectDialog, DialogInterface dialog, int which) {
        folderSelectDialog.onCancelClick(dialog, which);
    }

    public static void onFolderItemClick(FolderSelectDialog folderSelectDialog, DialogInterface dialog, int which) {
        folderSelectDialog.onFolderSelected(dialog, which);
    }

    /**
     * Each key written here is read back elsewhere in this class. The varargs ids become the
     * folders the adapter disables.
     */
    protected static Bundle createArguments(int title, EditorFactory editorFactory, UndoStringProvider undoMessages, UndoListenerFabric undoListenerFabric, MoveCompleteDialogAbstractFactory moveDialogFactory, final String accountName, long... disableFolders) {
        final Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putString("folder_owner", accountName);
        bundle.putSerializable("editor_factory", editorFactory);
        bundle.putLongArray("folder_ids", disableFolders);
        bundle.putSerializable("undo_listener_fabric", undoListenerFabric);
        bundle.putSerializable("undo_messages_provider", undoMessages);
        bundle.putSerializable("move_dialog_factory", moveDialogFactory);
        return bundle;
    }

    /**
     * Stores only the title, the editor factory and the disabled ids. The keys for account name,
     * undo listener factory, undo strings and move dialog factory are left unset.
     */
    protected static Bundle createArgumentsWithoutUndo(int title, EditorFactory editorFactory, long... disableFolders) {
        final Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putSerializable("editor_factory", editorFactory);
        bundle.putLongArray("folder_ids", disableFolders);
        return bundle;
    }

    private MoveCompleteDialogAbstractFactory getMoveDialogFactory() {
        return (MoveCompleteDialogAbstractFactory) requireArguments().getSerializable("move_dialog_factory");
    }

    private EditorFactory getEditorFactory() {
        return (EditorFactory) requireArguments().getSerializable("editor_factory");
    }

    private UndoPreparedListener createUndoListener(long folderId) {
        // Builds a fresh undo listener for the chosen destination folder on every call.
        return ((UndoListenerFabric) requireArguments().getSerializable("undo_listener_fabric")).getForFolder(folderId);
    }

    private UndoStringProvider getUndoStringProvider() {
        return (UndoStringProvider) requireArguments().getSerializable("undo_messages_provider");
    }

    private void onFolderSelected(DialogInterface dialog, int which) {
        // which is the tapped row index; the adapter maps it to a folder entry.
        moveToFolder(adapter.getItem(which));
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        MailAppDependencies.analytics(requireContext()).moveToFolderCancelled();
        dismissAllowingStateLoss();
    }

    public static FolderSelectDialog newInstance(int title,
                                                 EditorFactory editorFactory,
                                                 UndoListenerFabric undoListenerFabric,
                                                 UndoStringProvider undoStringProvider,
                                                 MoveCompleteDialogAbstractFactory moveDialogFactory,
                                                 final String accountName,
                                                 long... disableFolderIds) {
        final FolderSelectDialog dialog = new FolderSelectDialog();
        dialog.setArguments(createArguments(title, editorFactory, undoStringProvider, undoListenerFabric, moveDialogFactory, accountName, disableFolderIds));
        return dialog;
    }

    private void setResultFolder(long folderId, EditorFactory editorFactory) {
        // Sends the chosen folder back only when the fragment is shown as a dialog. Embedded use
        // sends no result.
        if (getShowsDialog()) {
            Intent data = new Intent();
            data.putExtra("folder_id", folderId);
            data.putExtra("editor_factory", editorFactory);
            sendResult(Activity.RESULT_OK, data);
        }
    }

    public BaseFoldersListAdapter getAdapter() {
        return adapter;
    }

    protected List<Long> getDisabledFolderIds() {
        List<Long> ids = new ArrayList<>();
        // A missing array yields an empty list. For example, ids {500000, 7} give [500000, 950,
        // 7], and passing both 500000 and 500001 puts 950 in the list twice.
        long[] extraIds = requireArguments().getLongArray("folder_ids");
        if (extraIds != null) {
            for (long id : extraIds) {
                ids.add(id);
                // folders 500001 and 500000 also disable folder 950
                if (id == 500001L || id == 500000L) {
                    ids.add(950L);
                }
            }
        }
        return ids;
    }

    protected BaseFoldersListAdapter createAdapter(Context context) {
        // Subclasses can supply their own adapter. The disabled ids are computed once, when the
        // adapter is created.
        return new FoldersDialogListAdapter(context, getDisabledFolderIds());
    }

    protected void requestRealFolders() {
        // Loading goes through the EventFactory, and results return via onFoldersLoaded because
        // this dialog is the receiver.
        final String accountName = requireArguments().getString("folder_owner");
        final EventFactory eventFactory = Locator.from(getContext()).locate(EventFactory.class);
        eventFactory.loadRealFolders(this, accountName);
    }

    protected void moveToFolder(MailBoxFolderEntry selectedFolder) {
        final long dstId = selectedFolder.getId();
        // getRealFolderId maps dstId with 950. When the result equals dstId, the spam branch below
        // is taken; otherwise the selection is a plain move.
        final long realSpam = FolderGrantsManager.getRealFolderId(dstId, 950L);
        // Created before branching so that whichever follow-up dialog opens gets a listener for
        // dstId.
        final UndoPreparedListener undoListener = createUndoListener(dstId);
        // marking as spam asks for confirmation first
        if (dstId == realSpam) {
            final ResultReceiverDialog dialog = ConfirmMarkSpamDialog.newInstance(getEditorFactory(), getUndoStringProvider(), undoListener);
            // The follow-up dialog reports to this dialog's target fragment rather than to this
            // dialog, so its result reaches the screen that opened folder selection.
            dialog.setTargetWithRequestCode(getTargetFragment(), RequestCode.SPAM_DIALOG);
            FragmentManager fragmentManager = requireFragmentManager();
            fragmentManager.beginTransaction()
                    .add(dialog, "MarkSpam")
                    .commitAllowingStateLoss();
        } else {
            final MoveCompleteDialogAbstractFactory moveDialogFactory = getMoveDialogFactory();
            final ResultReceiverDialog dialog = moveDialogFactory.createMoveCompleteDialog(dstId, getEditorFactory(), getUndoStringProvider(), undoListener);
            EntityAction action = EntityAction.MOVE;
            // The request code depends on the entity kind. For example, an editor factory whose
            // entity is THREAD yields MOVE_THREAD.
            dialog.setTargetWithRequestCode(getTargetFragment(), action.getCode(getEditorFactory().getEntity()));
            FragmentManager fragmentManager = requireFragmentManager();
            fragmentManager.beginTransaction()
                    .add(dialog, "MoveCompleteDialog")
                    .commitAllowingStateLoss();
            // Only the move branch sends the chosen folder back from here; the spam branch sends
            // no folder result.
            setResultFolder(dstId, getEditorFactory());
        }
        // Records the chosen folder's name for both branches.
        MailAppDependencies.analytics(getContext()).folderSelectDialogAction(selectedFolder.getName());
    }

    @Override
    public void onFoldersLoaded(List<MailBoxFolder> folders) {
        adapter.setFolders(folders);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are required, and this check runs before any of them are read.
        if (getArguments() == null) {
            throw new IllegalArgumentException("FolderSelectDialogs argument couldn't be null");
        }
        final Context context = requireContext();
        final ConfigurationRepository repository = Locator.from(context).locate(ConfigurationRepository.class);
        final Configuration configuration = repository.getConfiguration();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // The adapter is built with the builder's context rather than the activity passed to the
        // builder.
        adapter = createAdapter(builder.getContext());
        // Limits nesting depth to the configured maximum folder nesting level.
        adapter.setMaxNestingLevel(configuration.getMaxFolderNestingLevel());
        builder.setTitle(getArguments().getInt("title"))
                .setAdapter(adapter, new FolderSelectNegativeListener(this))
                .setPositiveButton(R.string.cancel, new FolderSelectPositiveListener(this));
        // Called only after the adapter exists, because onFoldersLoaded writes straight into it.
        requestRealFolders();
        // The uikit builder's result is unwrapped to the android.app.Dialog this method must
        // return.
        return builder.create().getDialog();
    }
}
