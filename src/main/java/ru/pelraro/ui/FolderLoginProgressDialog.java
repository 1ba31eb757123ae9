package ru.pelraro.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.CastUtils;

/**
 * Shows progress while the folder is opened with the password the user typed, and tells the host
 * how it ended: unlocked, denied (wrong password, no auth, error) or cancelled. The login runs once;
 * the dialog is kept through a configuration change, so the result of the running one reaches it.
 */
public class FolderLoginProgressDialog extends DialogFragment implements FoldersManager.FolderLoginListener {

    private FolderPasswordDialogHost host;
    private boolean loginStarted;

    public static FolderLoginProgressDialog newInstance(@NonNull MailBoxFolder folder, @NonNull String password) {
        FolderLoginProgressDialog dialog = new FolderLoginProgressDialog();
        Bundle args = new Bundle();
        args.putSerializable("folder", folder);
        args.putString("password", password);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The login runs through the host activity's accessor, so access problems met on the way are
     * resolved like any other; the interactor accessor of the password dialog is not needed here.
     */
    public void setHosts(FolderPasswordDialogHost host, InteractorAccessor interactorAccessor) {
        this.host = host;
        startLogin();
    }

    private MailBoxFolder getFolder() {
        return (MailBoxFolder) requireArguments().getSerializable("folder");
    }

    private void startLogin() {
        if (loginStarted || getActivity() == null) {
            return;
        }
        loginStarted = true;
        final FolderLogin folderLogin = new FolderLogin(getFolder().getId(), requireArguments().getString("password"));
        final CommonDataManager dataManager = CommonDataManager.from(requireContext());
        CastUtils.cast(requireActivity(), AccessorHolder.class).getSimpleAccessor().access(
                holder -> dataManager.loginToFolder(holder, dataManager.getMailboxContext(), folderLogin, this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setRetainInstance(true);
        // A recreated dialog belongs to a login already running.
        loginStarted = savedInstanceState != null && savedInstanceState.getBoolean("login_started");
        // the hosts are set before the dialog is added, while it has no activity yet
        startLogin();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("login_started", loginStarted);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireActivity());
        dialog.setMessage(getString(com.my.mail.R.string.folder_login_progress));
        dialog.setIndeterminate(true);
        return dialog;
    }

    private void finish() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSuccess() {
        finish();
        if (host != null) {
            host.onFolderLoginCompleted(getFolder());
        }
    }

    @Override
    public void onAuthRequired(MailboxProfile profile) {
        finish();
        if (host != null) {
            host.onFolderLoginDenied();
        }
    }

    @Override
    public void onAccessDenied() {
        if (getContext() != null) {
            AbstractErrorReporter.from(getContext()).createBuilder()
                    .setText(getString(com.my.mail.R.string.folder_login_wrong_password)).show();
        }
        finish();
        if (host != null) {
            host.onFolderLoginDenied();
        }
    }

    @Override
    public void onError() {
        finish();
        if (host != null) {
            host.onFolderLoginDenied();
        }
    }

    @Override
    public void onCancelled() {
        finish();
        if (host != null) {
            host.onFolderLoginCancelled(getFolder());
        }
    }
}
