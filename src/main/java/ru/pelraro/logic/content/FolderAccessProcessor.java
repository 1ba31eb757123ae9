/*
 * Handles denied folder access by showing a folder password dialog and reacting to its outcome.
 * The dialog is a fragment added to the Host under the tag "FolderPassword", and that tag is the
 * only way this class finds it again. isDialogShowing is transient and stops a second dialog from
 * opening. When a host is set, the flag is rebuilt by looking for the dialog, and a found dialog
 * is attached to this processor again. Dialog results either retry the queued access callbacks or
 * cancel them, using retryAccess and cancelAccess from AccessProcessor.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.FolderPasswordDialog;
import ru.pelraro.ui.FolderPasswordDialogHost;
import ru.pelraro.ui.fragments.InteractorAccessor;

public class FolderAccessProcessor extends AccessProcessor<FolderAccessProcessor.Host> implements FolderPasswordDialogHost {
    private static final long serialVersionUID = -6007505521869035699L;

    /**
     * Transient, so it is false after deserialization until setHost recomputes it from the
     * fragments the host holds.
     */
    private transient boolean isDialogShowing;
    private InteractorAccessor mInteractorAccessor;

    public interface Host {

        void addFragment(@NonNull Fragment fragment, String tag);

        boolean isReadyForResolve();

        Fragment findFragmentByTag(String tag);

        void onFolderLoginCancelled(@NonNull MailBoxFolder folder);

        void onFolderUnlocked(MailBoxFolder folder);

        void onResolveFinished();
    }

    private void dismissPasswordDialog() {
        // Does nothing when there is no host or no dialog under the tag. The flag is cleared only
        // when a dialog is actually found.
        final FolderPasswordDialog fpd = getPasswordDialog(getHost());
        if (fpd != null) {
            isDialogShowing = false;
            fpd.dismissAllowingStateLoss();
        }
    }

    private FolderPasswordDialog getPasswordDialog(@Nullable Host host) {
        return host != null
                ? (FolderPasswordDialog) host.findFragmentByTag("FolderPassword")
                : null;
    }

    private void showPasswordDialog(@NonNull MailBoxFolder folder) {
        // Any existing dialog is dismissed first, so at most one password dialog is registered
        // under the tag.
        dismissPasswordDialog();
        isDialogShowing = true;
        FolderPasswordDialog fpd = FolderPasswordDialog.newInstance(folder);
        fpd.attachHost(this, getHost(), mInteractorAccessor);
        getHost().addFragment(fpd, "FolderPassword");
    }

    @Override
    public void clear() {
        super.clear();
        // Runs after the base class clear, so the dialog is also removed whenever the processor is
        // cleared.
        dismissPasswordDialog();
    }

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        // Besides the base class conditions, the host itself must report that it is ready.
        // Otherwise onFolderAccessDenied retries instead of showing the dialog.
        return super.isStateGoodEnoughForProblemResolve() && getHost().isReadyForResolve();
    }

    // folder access
    public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folderAccessDeniedFor) {
        // The callback is told about the denial and queued in every case. The dialog logic runs
        // only when a folder is known and no dialog is already showing, so a second denial while
        // the dialog is open just adds its callback to the queue. In that branch a dialog is shown
        // if the state allows, otherwise access is retried, and the host is then told that
        // resolving has finished.
        callback.onAccessDenied();
        addAccessCallback(callback);
        if (folderAccessDeniedFor != null && !isDialogShowing) {
            if (isStateGoodEnoughForProblemResolve()) {
                showPasswordDialog(folderAccessDeniedFor);
            } else {
                retryAccess();
            }
            getHost().onResolveFinished();
        }
    }

    @Override
    public void onFolderLoginCancelled(@NonNull MailBoxFolder folder) {
        getHost().onFolderLoginCancelled(folder);
        isDialogShowing = false;
        // The flag is cleared before the queued callbacks are cancelled.
        cancelAccess();
    }

    @Override
    public void onFolderLoginCompleted(MailBoxFolder folder) {
        // Only forwards the unlocked folder to the host; it does not retry or clear the flag here.
        getHost().onFolderUnlocked(folder);
    }

    @Override
    public void onFolderLoginDenied() {
        isDialogShowing = false;
        // A denied login clears the flag and retries the queued callbacks, which can lead to
        // another denial and a new dialog.
        retryAccess();
    }

    public void onFolderRefreshed(MailBoxFolder mailBoxFolder) {
        isDialogShowing = false;
        retryAccess();
    }

    @Override
    public void setHost(@Nullable Host host) {
        // The dialog is looked up on the new host before the host is stored, so the flag matches
        // what that host holds. The dialog is attached again after super.setHost, so it talks to
        // this processor with the new host in place.
        FolderPasswordDialog fd = getPasswordDialog(host);
        isDialogShowing = fd != null;
        super.setHost(host);
        if (fd != null) {
            fd.attachHost(this, host, mInteractorAccessor);
        }
    }

    public void setInteractorAccessor(InteractorAccessor interactorAccessor) {
        mInteractorAccessor = interactorAccessor;
    }

}
