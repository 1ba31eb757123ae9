/*
 * Carries out picker navigation in two steps: each open method asks finishableView to finish with
 * a null result and hands it a listener, and that listener's onFinishComplete then starts the
 * target screen from the fragment. Camera, gallery and file browser go through the fragment's
 * access processor as access events before launching; the system picker, money window and cloud
 * pickers start intents for result directly, each under its own request code. finishWithData is
 * the one path that returns an intent and opens nothing afterward. Cloud picking chooses between
 * an in-app mini cloud picker and an external cloud app.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.PortalAppIdProviderImpl;
import ru.pelraro.portal.features.CloudPickerFeature;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.ui.MailFileBrowserActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.WriteExternalStoragePermissionCheckEvent;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FinishableView;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.ui.fragments.settings.GetPhotoFromCamera;
import ru.pelraro.ui.fragments.settings.PhotoActionInterface;
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity;
import ru.pelraro.ui.webview.AttachMoneyActivity;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class NavigatorImpl implements Navigator {

    protected final AbstractAccessFragment fragment;
    protected final FinishableView finishableView;

    /**
     * Protected, so instances come from subclasses or the same package.
     */
    protected NavigatorImpl(AbstractAccessFragment fragment,
                            FinishableView finishableView) {
        this.fragment = fragment;
        this.finishableView = finishableView;
    }

    @Override
    public void openCamera() {
        // A null result plus a follow-up listener: the camera opens only once the view reports
        // that finishing is complete.
        finishableView.finishWithResult(null, new OpenCamera());
    }

    @Override
    public void openSystemFilePicker() {
        finishableView.finishWithResult(null, new OpenSystemFilePicker());
    }

    @Override
    public void openMoneySendWindow(String parent, String type) {
        finishableView.finishWithResult(null, new OpenMoneySendWindow(parent, type));
    }

    @Override
    public void openGallery(Serializable files) {
        finishableView.finishWithResult(null, new OpenGallery(files));
    }

    @Override
    public void openFileBrowser() {
        finishableView.finishWithResult(null, new OpenFileBrowser());
    }

    @Override
    public void openCloudPicker() {
        // The cloud listener is chosen when this is called, not when finishing completes.
        finishableView.finishWithResult(null, getCloudPickerListener());
    }

    protected FinishableView.OnFinishCompleteListener getCloudPickerListener() {
        // A registered app matching the cloud app id selects the mini picker; otherwise the
        // external cloud app is used.
        if (PortalKit.getInstance().getRegisteredApps().containsKey(PortalAppIdProviderImpl.Companion.getCloudAppId())) {
            return new OpenMiniCloudPicker();
        }
        return new OpenCloudPicker();
    }

    @Override
    public void finishWithData(@Nullable Intent intent) {
        // A null listener means nothing opens after the view finishes with this intent.
        finishableView.finishWithResult(intent, null);
    }

    /**
     * Fragment.getContext returns null once the fragment is detached.
     */
    Context getContext() {
        return fragment.getContext();
    }

    @NonNull
    private Intent createOpenDocumentIntent() {
        // Asks for any openable document of any MIME type and lets the user pick several at once.
        return new Intent(Intent.ACTION_OPEN_DOCUMENT, null).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }

    private class OpenCloudPicker implements FinishableView.OnFinishCompleteListener {
        private void openCloudLink() {
            // Both the link and the target package come from string resources and are passed to
            // the external link opener.
            String link = fragment.getResources().getString(R.string.cloud_link);
            String packageName = fragment.getResources().getString(R.string.cloud_package_name);
            CommonDataManager.from(getContext()).getExternalLinkOpener().withUrl(link).openInApp(packageName);
        }

        private void openCloudApp() {
            // Restricting the intent to the cloud package makes the resolve check below ask
            // whether that app can handle it.
            Intent intent = createOpenDocumentIntent()
                .setPackage(fragment.getResources().getString(R.string.cloud_package_name));
            // Falls back to the cloud link when the resolved component is null; otherwise the app
            // is started for result under GET_ATTACH_FROM_CLOUD.
            if ((ComponentName) PackageManagerUtil.from(getContext()).resolveActivity(intent).orElse(null).get() == null) {
                openCloudLink();
            } else {
                fragment.startMailActivityForResult(intent, RequestCode.GET_ATTACH_FROM_CLOUD);
            }
        }

        @Override
        public void onFinishComplete() {
            openCloudApp();
        }
    }

    private class OpenMiniCloudPicker implements FinishableView.OnFinishCompleteListener {

        private void openMiniCloud() {
            CloudPickerFeature cloudPickerFeature = Features.Companion.getFeature(CloudPickerFeature.class);
            // Without the feature a short toast is shown and nothing is launched.
            if (cloudPickerFeature == null) {
                Toast.makeText(fragment.requireContext(), R.string.error_no_browser_found, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = cloudPickerFeature.createPickerIntent(fragment.requireContext(), null);
            fragment.startMailActivityForResult(intent, RequestCode.GET_ATTACH_FROM_MINI_CLOUD);
        }

        @Override
        public void onFinishComplete() {
            openMiniCloud();
        }
    }

    protected class OpenSystemFilePicker implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            Intent intent = createOpenDocumentIntent();
            // Results arrive under GET_ATTACH_FROM_ANOTHER_APP.
            fragment.startMailActivityForResult(intent, RequestCode.GET_ATTACH_FROM_ANOTHER_APP);
        }
    }

    private class OpenCamera implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            // Runs through the access processor so the camera permission check happens before any
            // photo flow.
            fragment.getAccessProcessor().processAccess(new GetPhotoAccessEvent(fragment));
        }
    }

    private static class GetPhotoAccessEvent extends FragmentAccessEvent<AbstractAccessFragment, EmptyCallHandler> {

        GetPhotoAccessEvent(AbstractAccessFragment owner) {
            super(owner);
        }

        @Override
        public void
        access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            // Goes ahead when the camera permission is granted or can still be requested; only
            // when cannotBeRequested holds is the permission description shown as a toast instead.
            if (Permission.CAMERA.isGranted(getOwnerOrThrow().getContext())
                    || !Permission.CAMERA.cannotBeRequested(getOwnerOrThrow().getActivity())) {
                // Records the permission request with the data manager before the photo flow
                // starts.
                getDataManagerOrThrow().onPermissionRequested(Permission.CAMERA);
                boolean isFirstTimeShowingPhotoDialog = AccountAvatarAndNameFragment.isFirstTimeShowingPhotoDialog(getOwnerOrThrow().getContext());
                GetPhotoFromCamera photoFromCamera = new GetPhotoFromCamera(isFirstTimeShowingPhotoDialog);
                // The owner is cast to PhotoActionInterface, so a fragment not implementing it
                // throws ClassCastException here.
                photoFromCamera.getPhoto(getOwnerOrThrow(), (PhotoActionInterface) getOwnerOrThrow());
            } else {
                Toast.makeText(getOwnerOrThrow().getContext(), Permission.CAMERA.getDescription(), Toast.LENGTH_SHORT).show();
            }
            // Completes the event in both branches.
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler
        getCallHandler(@NonNull AbstractAccessFragment ownerFragment) {
            return new EmptyCallHandler();
        }

        @Override
        public boolean onCancelled() {
            return true;
        }
    }

    private class OpenMoneySendWindow implements FinishableView.OnFinishCompleteListener {

        private final String account;
        private String type;

        private OpenMoneySendWindow(String account, String type) {
            this.account = account;
            this.type = type;
        }

        @Override
        public void onFinishComplete() {
            // The account and type given to openMoneySendWindow travel as the account_login and
            // money_result extras; the result returns under ATTACH_MONEY.
            Intent intent = new Intent(getContext(), AttachMoneyActivity.class)
                    .putExtra("account_login", account)
                    .putExtra("money_result", type);
            fragment.startMailActivityForResult(intent, RequestCode.ATTACH_MONEY);
        }
    }

    private class OpenGallery implements FinishableView.OnFinishCompleteListener {

        private Serializable extras;

        public OpenGallery(Serializable extras) {
            this.extras = extras;
        }

        @Override
        public void onFinishComplete() {
            // Passes the current selection on to the gallery event.
            fragment.getAccessProcessor().processAccess(new OpenGalleryBrowserEvent(fragment, extras));
        }
    }

    private static class OpenGalleryBrowserEvent extends WriteExternalStoragePermissionCheckEvent<AbstractAccessFragment, EmptyCallHandler> {

        private Serializable extras;

        private OpenGalleryBrowserEvent(AbstractAccessFragment fragment, Serializable extras) {
            super(fragment);
            this.extras = extras;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // The base event's access runs before the gallery is launched.
            super.access(holder);
            Intent intent = new Intent(getAppContextOrThrow(), MediaBrowserActivity.class);
            // The prior selection is handed to MediaBrowserActivity under EXT_SELECTED_ITEMS;
            // results return under GET_ATTACH_FROM_GALLERY_BROWSER.
            intent.putExtra("EXT_SELECTED_ITEMS", extras);
            getOwnerOrThrow().startMailActivityForResult(intent, RequestCode.GET_ATTACH_FROM_GALLERY_BROWSER);
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment owner) {
            return new EmptyCallHandler();
        }
    }

    private class OpenFileBrowser implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            fragment.getAccessProcessor().processAccess(new OpenFileBrowserEvent(fragment));
        }
    }

    private static class OpenFileBrowserEvent extends WriteExternalStoragePermissionCheckEvent<AbstractAccessFragment, EmptyCallHandler> {

        protected OpenFileBrowserEvent(AbstractAccessFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // The base event's access runs before the file browser is launched.
            super.access(holder);
            Intent intent = new Intent(getAppContextOrThrow(), MailFileBrowserActivity.class)
                    .putExtra("extra_only_folder", false);
            getOwnerOrThrow().startMailActivityForResult(intent, RequestCode.GET_ATTACH_FROM_FILE_BROWSER);
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment owner) {
            return new EmptyCallHandler();
        }
    }
}
