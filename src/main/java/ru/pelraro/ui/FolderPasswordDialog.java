/*
 * Password prompt for a protected folder. The folder travels in the arguments and is restored in
 * onAttach; the title is formatted with its name and the input is masked. Only the first button
 * press takes effect. Cancel reports a cancelled login to the host. OK with empty text shows an
 * error and reports a denied login. OK with text adds a FolderLoginProgressDialog tagged
 * "tag_progress". attachHost has to run before a press, since both handlers call the host, and it
 * also rewires a progress dialog that already exists.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderAccessProcessor;
import ru.pelraro.ui.dialogs.TextInputDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;

@LogConfig(logLevel = Level.D, logTag = "FolderPasswordDialog")
public class FolderPasswordDialog extends RawTextInputDialog {

    private static final Log log = Log.getLog(FolderPasswordDialog.class);

    /**
     * Set by attachHost and cleared in onDetach.
     */
    private FolderPasswordDialogHost host;
    @NonNull
    private MailBoxFolder folder;
    /**
     * Passed on to the progress dialog along with the host.
     */
    private InteractorAccessor interactorAccessor;
    /**
     * Set by the first button press and never reset, so this instance handles at most one press.
     */
    private boolean loginStarted;

    protected static Bundle createArguments(MailBoxFolder folderName) {
        Bundle args = TextInputDialog.createArguments(com.my.mail.R.string.dlg_folder_password_title, 0);
        args.putSerializable("folderName", folderName);
        return args;
    }

    private FolderLoginProgressDialog findProgressDialog(@Nullable FolderAccessProcessor.Host host) {
        // Finds the progress dialog by the tag used in onPositiveClicked; a null host gives null.
        return host != null ? (FolderLoginProgressDialog) host.findFragmentByTag("tag_progress") : null;
    }

    // Returns true only on the first call, so the dialog reacts to a single button press
    private boolean tryStartLogin() {
        final boolean alreadyStarted = loginStarted;
        loginStarted = true;
        return !alreadyStarted;
    }

    public static FolderPasswordDialog newInstance(@NonNull MailBoxFolder folderName) {
        FolderPasswordDialog dialog = new FolderPasswordDialog();
        dialog.setArguments(createArguments(folderName));
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View content = super.createContentView(inflater);
        // Text class with the password variation, so the characters are masked.
        getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        return content;
    }

    @Override
    public CharSequence getDialogTitle() {
        String name = folder.getName(getActivity());
        // Reads the title resource id from the "title" argument and fills its placeholder with the
        // folder name, so folder must already be restored by onAttach.
        return getString(getArguments().getInt("title"), name);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        folder = (MailBoxFolder) getArguments().getSerializable("folderName");
        log.d("onAttach");
    }

    @Override
    public void onDetach() {
        // The host is dropped on detach; after reattaching, attachHost has to be called again.
        clearHost();
        super.onDetach();
    }

    @Override
    protected void onNegativeClicked() {
        if (tryStartLogin()) {
            super.onNegativeClicked();
            host.onFolderLoginCancelled(folder);
        }
    }

    @Override
    protected void onPositiveClicked() {
        if (tryStartLogin()) {
            super.onPositiveClicked();
            final String password = getEditText().getText().toString();
            // An empty password reports an error and a denied login, and the press is still used
            // up, so later presses are ignored.
            if (TextUtils.isEmpty(password)) {
                AbstractErrorReporter.from(getContext()).createBuilder()
                        .setText(getString(com.my.mail.R.string.mailbox_folder_need_input_password)).show();
                host.onFolderLoginDenied();
            } else {
                final FolderLoginProgressDialog dialog = FolderLoginProgressDialog.newInstance(folder, password);
                dialog.setHosts(host, interactorAccessor);
                // Added to the parent fragment manager under "tag_progress", the same tag
                // findProgressDialog looks for.
                getParentFragmentManager().beginTransaction().add(dialog, "tag_progress").commitAllowingStateLoss();
            }
        }
    }

    public void clearHost() {
        host = null;
    }

    public void attachHost(FolderPasswordDialogHost host, FolderAccessProcessor.Host progressHost, InteractorAccessor interactorAccessor) {
        this.host = host;
        this.interactorAccessor = interactorAccessor;
        // After recreation, an existing progress dialog is found through progressHost and given
        // the new host and accessor.
        final FolderLoginProgressDialog dialog = findProgressDialog(progressHost);
        if (dialog != null) {
            dialog.setHosts(host, interactorAccessor);
        }
    }
}
