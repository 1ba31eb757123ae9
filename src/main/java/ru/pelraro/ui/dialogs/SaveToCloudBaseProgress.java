/*
 * Runs a save-to-cloud command for attachments chosen by subclasses and reacts to its outcome.
 * startCommand passes an access event holding the attachments and the folder name to the access
 * processor. The event calls the data manager and reports back through a listener built for the
 * fragment. On success a snackbar with a view action is shown and RESULT_OK is sent. On
 * onAttachSaveFinished a cloud-full report is shown and RESULT_CANCELED is sent. On error
 * RESULT_CANCELED is sent with a retry flag. Each path then dismisses the dialog. Subclasses
 * supply the attachments, folder, completion text, anchor view and snackbar duration.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public abstract class SaveToCloudBaseProgress extends BaseCommandCompleteDialog {

    protected SaveToCloudBaseProgress() {
    }

    /**
     * Called again by reportCloudFull to choose the plural form, so it should return the same
     * attachments it returned at start.
     */
    protected abstract Collection<Attach> getAttachesToSave();

    protected abstract String getFolderName();

    protected abstract String getCompletedMessage(List<String> paths, String parentPath);

    @IdRes
    protected abstract int getAnchorViewId();

    /**
     * The value is passed unchanged to SnackbarParams.setDuration.
     */
    protected abstract int getSnackbarDuration(List<String> paths);

    @Override
    protected void startCommand() {
        getAccessProcessor().process(new SaveAttachmentsToCloudEvent(this, getAttachesToSave(), getFolderName()));
    }

    private void reportCloudFull() {
        Resources resources = getResources();
        CharSequence message = resources.getQuantityText(R.plurals.cloud_mail_ru_is_full, getAttachesToSave().size());
        AppReporter.from(getContext()).createBuilder().setText(message.toString()).show();
    }

    /**
     * The listener keeps the activity captured here, which it uses later to start the cloud app.
     * An activity that implements SnackbarUpdater shows the snackbar itself; otherwise the
     * snackbar is anchored to the subclass's view id.
     */
    private void showCompletedSnackbar(List<String> paths, String parentPath) {
        FragmentActivity context = getActivity();
        ViewCloudClickListener listener = new ViewCloudClickListener(parentPath, context);
        SnackbarParams params = new SnackbarParams()
                .setMessage(getCompletedMessage(paths, parentPath))
                .setDuration(getSnackbarDuration(paths))
                .setAction(getString(R.string.view), listener);
        if (context instanceof SnackbarUpdater) {
            ((SnackbarUpdater) context).showSnackbar(params);
        } else {
            SnackbarWrapper.from(this, getAnchorViewId()).show(params);
        }
    }

    /**
     * On click, opens the saved folder in the cloud app when that app is installed and can handle
     * the view intent; otherwise shows the install prompt.
     */
    private static class ViewCloudClickListener implements View.OnClickListener {

        private final String folderPath;
        private final Context context;

        public ViewCloudClickListener(String folderPath, Context context) {
            this.folderPath = folderPath;
            this.context = context;
        }

        /**
         * appendPath encodes its argument as a single segment, so a folder path that contains
         * slashes is percent-encoded rather than split. The login goes in the account query
         * parameter.
         */
        private static Uri buildFolderUri(String email, String path) {
            return new Uri.Builder()
                    .scheme("content")
                    .authority("ru.pelraro.cloud.filestructure")
                    .appendPath("openfolder")
                    .appendPath(path)
                    .appendQueryParameter("account", email)
                    .build();
        }

        @Override
        public void onClick(View v) {
            if (isCloudAppInstalled()) {
                openInCloud();
            } else {
                showCloudInstallPrompt();
            }
        }

        private Context getContext() {
            return context;
        }

        private boolean isCloudAppInstalled() {
            // The lookup's default of null stands for a failed or missing package.
            return PackageManagerUtil.from(getContext()).getPackageInfo("ru.pelraro.cloud").withDefault(null).call() != null;
        }

        private void openInCloud() {
            Intent intent = new Intent();
            // The account comes from the current mailbox profile login, and the intent is limited
            // to the cloud package so no other app receives it.
            Uri folderUri = buildFolderUri(CommonDataManager.getInstance(getContext()).getMailboxContext().getProfile().getLogin(), folderPath);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage("ru.pelraro.cloud");
            intent.setData(folderUri);
            ComponentName className = (ComponentName) PackageManagerUtil.from(getContext()).resolveActivity(intent).withDefault(null).call();
            // An installed app that resolves no activity for this intent also falls back to the
            // install prompt.
            if (className == null) {
                showCloudInstallPrompt();
            } else {
                getContext().startActivity(intent);
            }
        }

        /**
         * Passes the cloud link and package name from resources to the ads manager's link opener.
         */
        private void showCloudInstallPrompt() {
            String linkToCloud = getContext().getResources().getString(R.string.cloud_link);
            String cloudPackageName = getContext().getResources().getString(R.string.cloud_package_name);
            CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
            dataManager.getAdsManager().forLink(linkToCloud).open(cloudPackageName);
        }
    }


    /**
     * Holds the attachments and the folder name for the data manager call; getCallHandler builds
     * the listener for whichever fragment instance it is given.
     */
    private static class SaveAttachmentsToCloudEvent extends FragmentAccessEvent<SaveToCloudBaseProgress, DataManager.SaveAttachToCloudListener> {

        private static final long serialVersionUID = -8745089087503422957L;
        private final Collection<Attach> mAttaches;
        private final String mFolderName;

        protected SaveAttachmentsToCloudEvent(SaveToCloudBaseProgress accessFragment, Collection<Attach> mailMessageContent, String folderName) {
            super(accessFragment);
            mAttaches = mailMessageContent;
            mFolderName = folderName;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // getDataManagerOrThrow can raise the declared AccessibilityException instead of
            // returning.
            getDataManagerOrThrow().saveAttachesToCloud(accessCallBackHolder, this, mAttaches, mFolderName);
        }

        @NonNull
        @Override
        protected DataManager.SaveAttachToCloudListener getCallHandler(@NonNull final SaveToCloudBaseProgress fragment) {
            return new DataManager.SaveAttachToCloudListener() {
                @Override
                public void onAttachSavedToCloud(List<String> paths, String parentPath) {
                    fragment.showCompletedSnackbar(paths, parentPath);
                    // Each callback sends its result before dismissing the fragment.
                    fragment.sendResultCode(Activity.RESULT_OK);
                    fragment.dismissAllowingStateLoss();
                }

                @Override
                public void onAttachSaveFinished() {
                    // The cloud-full report uses getAttachesToSave to choose the plural form.
                    fragment.reportCloudFull();
                    fragment.sendResultCode(Activity.RESULT_CANCELED);
                    fragment.dismissAllowingStateLoss();
                }

                @Override
                public void onError() {
                    // The retry extra separates this case from the cloud-full path, which sends
                    // RESULT_CANCELED without it.
                    fragment.sendResult(Activity.RESULT_CANCELED, new Intent().putExtra("retry", true));
                    fragment.dismissAllowingStateLoss();
                }
            };
        }
    }
}
