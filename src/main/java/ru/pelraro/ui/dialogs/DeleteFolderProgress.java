/*
 * Runs a folder deletion behind a progress dialog. startCommand hands a DeleteFolderEvent to the
 * access processor. The event reads the folder back from this dialog's arguments and asks the
 * DataManager to change it. The ChangeFolderListener it supplies turns each of the three outcomes
 * into a status toast followed by a dismissal. A folder access denial takes a separate path: the
 * event sends result code 101 with the folder attached and marks itself logically complete.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.reporter.AppReporter;

public class DeleteFolderProgress extends BaseCommandCompleteDialog {

    /**
     * Adds the folder to the base title/message bundle under "extra_folder", the same key
     * DeleteFolderEvent.access reads back, so the two must change together.
     */
    protected static Bundle createArguments(int title, int message, MailBoxFolder folder) {
        final Bundle bundle = createArguments(title, message);
        bundle.putSerializable("extra_folder", folder);
        return bundle;
    }

    public static DeleteFolderProgress newInstance(MailBoxFolder folder) {
        DeleteFolderProgress deleteFolderProgress = new DeleteFolderProgress();
        // Title 0 is passed because only the progress message is wanted.
        deleteFolderProgress.setArguments(createArguments(0, R.string.folder_deleting_progress, folder));
        return deleteFolderProgress;
    }

    @Override
    protected void startCommand() {
        getAccessProcessor().process(new DeleteFolderEvent(this));
    }

    /**
     * Both failure handlers log the error class name to analytics next to the toast. Only the
     * success handler sends a result back.
     */
    private void onDeleteError(String errorClassName) {
        showStatusMessage(R.string.delete_folder_status_error);
        MailAppDependencies.analytics(getContext()).settingsFoldersError(errorClassName);
    }

    private void onFolderNotExist(String errorClassName) {
        showStatusMessage(R.string.delete_folder_status_not_exist);
        MailAppDependencies.analytics(getContext()).settingsFoldersError(errorClassName);
    }

    private void onDeleteSuccess() {
        showStatusMessage(R.string.delete_folder_status_ok);
        // -1 is the value of Activity.RESULT_OK, so the target sees an ordinary success.
        sendResultCode(-1);
    }

    private void showStatusMessage(int messageId) {
        AppReporter.from(getContext()).createBuilder()
                .setTextResource(messageId).show();
    }

    /**
     * Holds the dialog as its owner, and the owner may be gone by the time a callback runs. Some
     * callbacks null-check getOwner; others use getOwnerOrThrow and expect the owner to exist.
     */
    private static class DeleteFolderEvent extends FragmentAccessEvent<DeleteFolderProgress, DataManager.ChangeFolderListener> {

        private static final long serialVersionUID = -8745089087703422957L;

        protected DeleteFolderEvent(DeleteFolderProgress owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder callback) throws AccessibilityException {
            DeleteFolderProgress owner = getOwnerOrThrow();
            MailBoxFolder folder = (MailBoxFolder) owner.getArguments().getSerializable("extra_folder");
            // Passes itself as the third argument, so outcomes come back through the listener
            // built in getCallHandler.
            getDataManagerOrThrow().changeFolder(callback, folder, this);
        }

        @NonNull
        @Override
        protected DataManager.ChangeFolderListener getCallHandler(@NonNull final DeleteFolderProgress owner) {
            // Every branch reports and then dismisses, so the progress dialog closes whatever the
            // outcome.
            return new DataManager.ChangeFolderListener() {

                @Override
                public void onFolderNotExist(String errorClassName) {
                    owner.onFolderNotExist(errorClassName);
                    owner.dismissAllowingStateLoss();
                }

                @Override
                public void onError(String errorClassName) {
                    owner.onDeleteError(errorClassName);
                    owner.dismissAllowingStateLoss();
                }

                @Override
                public void onSuccess() {
                    owner.onDeleteSuccess();
                    owner.dismissAllowingStateLoss();
                }
            };
        }

        @Override
        protected void onAccess(@NonNull DeleteFolderProgress receiver) {
            super.onAccess(receiver);
            // Runs the base handling first and then closes the progress dialog for the receiver.
            receiver.dismissAllowingStateLoss();
        }

        @Override
        public void onAccessDenied() {
            DeleteFolderProgress owner = getOwnerOrThrow();
            owner.dismissAllowingStateLoss();
        }

        @Override
        public void onAccessed() {
            super.onAccessed();
            // If the dialog is already gone, the dismissal is skipped instead of throwing.
            DeleteFolderProgress owner = getOwner();
            if (owner != null) {
                owner.dismissAllowingStateLoss();
            }
        }

        @Override
        public boolean onCancelled() {
            DeleteFolderProgress owner = getOwner();
            if (owner != null) {
                owner.dismissAllowingStateLoss();
            }
            // Always returns true, whether or not an owner was still present.
            return true;
        }

        @Override
        public void onFolderAccessDenied(AccessCallBack accessCallBack, MailBoxFolder folder) {
            DeleteFolderProgress owner = getOwnerOrThrow();
            owner.dismissAllowingStateLoss();
            final Intent result = new Intent();
            // The folder is cast to Parcelable for the Intent extra, while the arguments store it
            // as Serializable. MailBoxFolder therefore has to be both, or this line throws
            // ClassCastException.
            result.putExtra("extra_folder", (Parcelable) folder);
            owner.sendResult(101, result);

            // Shows the toast through getAppContext rather than through the owner that was just
            // dismissed, and skips it when that context is null.
            Context context = getAppContext();
            if (context != null) {
                AppReporter.from(context).createBuilder()
                        .setTextResource(R.string.delete_folder_status_error)
                        .show();
            }

            setLogicallyComplete(true);
        }
    }
}
