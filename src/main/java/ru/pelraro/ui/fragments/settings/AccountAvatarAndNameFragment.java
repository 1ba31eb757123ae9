/*
 * Lists each account with its avatar and first and last name, and drives the avatar change through
 * a presenter, which calls back into the View methods here. An avatar tap opens a source dialog.
 * Its result stores the login and asks the presenter to check the source, which leads to
 * showAvatarSourceChoice. The camera, gallery and other-app results all end in cropAvatar, through
 * savePhoto for a content URI or removePhoto for a file path. The crop result goes to
 * presenter.changeAvatar with the stored login, and the upload reports through showAvatarProgress,
 * showLoadFinished and showAvatarResult. login and selectedPath are saved with the instance state,
 * so this chain survives the activity being recreated between steps.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.my.mail.R;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.profile.ChangeAvatarResult;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.ui.CropAvatarActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.fragments.utils.UriChecker;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.resize.FileInputStreamWrapper;
import ru.pelraro.utils.resize.InputStreamWrapper;
import ru.pelraro.utils.resize.UriInputStreamWrapper;

/**
 * The screen of the account's name and avatar, and what the avatar's photo sources need to know
 * about the device: its cameras, its gallery, and the images other apps hand over.
 */
public class AccountAvatarAndNameFragment extends Fragment implements UserProfilePresenter.View, PhotoActionInterface {

    /**
     * Key in the default shared preferences; isFirstTimeShowingPhotoDialog is the only code here
     * that reads or writes it.
     */
    private static final String PREF_PHOTO_DIALOG_SHOWN = "avatar_photo_dialog_shown";

    /**
     * Built in onCreate; every data change on this screen goes through it.
     */
    private UserProfilePresenter presenter;
    /**
     * Root of the inflated layout; showProfiles fills it with one row per profile.
     */
    private ViewGroup profilesView;
    /**
     * Null while no upload progress is shown; showAvatarProgress creates it and showLoadFinished
     * clears it.
     */
    private ProgressDialog progressDialog;
    /**
     * The account whose avatar is being changed, and the file the camera writes the photo to.
     */
    private String login;
    /**
     * Set by showPhoto and read when the camera result arrives, so it is saved and restored with
     * the instance state.
     */
    private String selectedPath;

    public static boolean hasBackCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean hasFrontCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * The device has a camera and an app that takes pictures with it.
     */
    public static boolean canTakePhoto(Activity activity) {
        // Both parts are needed: camera hardware, and an activity that resolves
        // ACTION_IMAGE_CAPTURE, since resolveActivity returns null when none does.
        return (hasBackCamera(activity) || hasFrontCamera(activity))
                && new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(activity.getPackageManager()) != null;
    }

    /**
     * Some app on the device picks images from the gallery.
     */
    public static boolean canChooseFromGallery(Activity activity) {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .resolveActivity(activity.getPackageManager()) != null;
    }

    /**
     * True only the first time it is asked, so the photo dialog's first-time hint shows once.
     */
    public static boolean isFirstTimeShowingPhotoDialog(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag is written on the first call, so every later call returns false.
        boolean first = !prefs.getBoolean(PREF_PHOTO_DIALOG_SHOWN, false);
        if (first) {
            prefs.edit().putBoolean(PREF_PHOTO_DIALOG_SHOWN, true).apply();
        }
        return first;
    }

    /**
     * The image another app picked goes to the callback as a content location with its size
     * (0 when the provider does not tell it).
     */
    public static void handleFileFromAnotherApp(Intent data, Activity activity, PhotoActionInterface callback) {
        // With no data or no URI the callback is never called.
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            return;
        }
        long size = 0;
        // The cursor is closed by try-with-resources. Size stays 0 when the query gives no cursor,
        // no row or a null column. Example: a provider reporting 2048 gives savePhoto(uri, 2048).
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                size = cursor.getLong(0);
            }
        }
        callback.savePhoto(uri.toString(), size);
    }

    private AccountManagerWrapper getAccountManager() {
        return Authenticator.getAccountManagerWrapper(requireContext().getApplicationContext());
    }

    /**
     * The field shows the account's name; a name typed and left is kept on the account and sent to
     * the service, with the one it replaces.
     */
    private void bindName(EditText field, String login, String key) {
        // User data lives on the system account built from the login and this account type.
        Account account = new Account(login, NetworkCommandWithSession.ACCOUNT_TYPE);
        field.setText(getAccountManager().getUserData(account, key));
        field.setOnFocusChangeListener((v, hasFocus) -> {
            // The stored value is read when focus changes, so the field is compared with the
            // account's current value, not the text shown at bind time.
            String prevValue = getAccountManager().getUserData(account, key);
            String value = field.getText().toString();
            // Sends only on focus loss and only on a real change. A null stored value counts as
            // "", so an empty field over no name sends nothing, while "Ann" over no name is stored
            // and reported with prevValue null.
            if (!hasFocus && !value.equals(prevValue == null ? "" : prevValue)) {
                presenter.setAccountUserData(login, key, value);
                presenter.onUserDataChanged(login, key, value, prevValue);
            }
        });
    }

    private void showAvatarSourceDialog(MailboxProfile profile) {
        // The dialog offers only the sources this device supports, as found by canTakePhoto and
        // canChooseFromGallery.
        AvatarSourceDialog dialog = AvatarSourceDialog.newInstance(R.string.mapp_choose_photo,
                profile, ChoosePhotoActions.getActions(canTakePhoto(getActivity()), canChooseFromGallery(getActivity())));
        // The dialog carries the profile, and its choice returns to onActivityResult under
        // SELECT_AVATAR_SOURCE.
        dialog.setTargetWithRequestCode(this, RequestCode.SELECT_AVATAR_SOURCE);
        getParentFragmentManager().beginTransaction().add(dialog, "TAG_SELECT_AVATAR_SOURCE").commitAllowingStateLoss();
    }

    private void cropAvatar(InputStreamWrapper streamWrapper) {
        Intent intent = new Intent(getActivity(), CropAvatarActivity.class);
        intent.putExtra("extra_input_stream_wrapper", streamWrapper);
        // The crop screen answers under CROP_AVATAR, with the cropped file in "extra_file_path".
        startActivityForResult(intent, RequestCode.CROP_AVATAR.id());
    }

    /**
     * The first file the gallery picked: a URI is read through the content resolver, a path as a
     * file.
     */
    private void onFilesSelected(LinkedHashSet<String> files, HashMap<String, Long> sizes) {
        // Only the first entry of the set is used; an empty set makes iterator().next() throw
        // NoSuchElementException.
        String path = files.iterator().next();
        if (UriChecker.isUri(requireContext(), path)) {
            // The size is 0 when there is no size map or it has no entry for this path.
            Long size = sizes != null ? sizes.get(path) : null;
            savePhoto(path, size != null ? size : 0);
        } else {
            // A plain path is passed to removePhoto, which wraps it as a file for cropping.
            removePhoto(path);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement AccessorHolder, or this cast throws ClassCastException.
        presenter = new UserProfilePresenterImpl(this, InteractorFactoryCreator.create(requireActivity(),
                InteractorObtainers.from(this), ((AccessorHolder) requireActivity()).getInteractorAccessor()));
        if (savedInstanceState != null) {
            login = savedInstanceState.getString("login");
            selectedPath = savedInstanceState.getString("selected_path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        profilesView = (ViewGroup) inflater.inflate(R.layout.account_avatar_name_fragment, container, false);
        // The accounts are requested each time the view is created; they arrive in showProfiles.
        presenter.loadAccounts(null);
        return profilesView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("login", login);
        outState.putString("selected_path", selectedPath);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == RequestCode.SELECT_AVATAR_SOURCE.id()) {
            // The login of the profile the dialog carried is kept for the later CROP_AVATAR
            // result.
            login = ((MailboxProfile) data.getSerializableExtra("EXTRA_PROFILE")).getLogin();
            presenter.checkAvatarSource((ChoosePhotoActions) data.getSerializableExtra("extra_item_click_action"));
        } else if (requestCode == RequestCode.TAKE_PHOTO.id()) {
            // The camera wrote to the path recorded earlier by showPhoto, which is read here as a
            // file.
            removePhoto(selectedPath);
        } else if (requestCode == RequestCode.FILE_FROM_ANOTHER_APP.id()) {
            handleFileFromAnotherApp(data, getActivity(), this);
        } else if (requestCode == RequestCode.FILE_FROM_GALLERY_BROWSER.id()) {
            // Both extras are cast without checks to the collection types onFilesSelected expects.
            onFilesSelected((LinkedHashSet<String>) data.getSerializableExtra("EXT_FILE_SET"),
                    (HashMap<String, Long>) data.getSerializableExtra("EXT_FILE_SET_SIZE"));
        } else if (requestCode == RequestCode.CROP_AVATAR.id() && data.getStringExtra("extra_file_path") != null) {
            // the crop screen leaves the path out when it could not crop
            presenter.changeAvatar(login, data.getStringExtra("extra_file_path"));
        }
    }

    @Override
    public void showProfiles(List<? extends MailboxProfile> profiles) {
        // Old rows are removed first, so each reload rebuilds the list instead of adding to it.
        profilesView.removeAllViews();
        for (MailboxProfile profile : profiles) {
            View row = getLayoutInflater().inflate(R.layout.account_avatar_name_item, profilesView, false);
            ImageView avatar = row.findViewById(R.id.account_avatar);
            Locator.from(requireContext()).locate(ImageLoaderRepository.class).getImageLoader(profile.getLogin())
                    .loadAvatar(avatar, profile.getLogin(), requireContext(), null);
            // Each listener captures its own row's profile.
            avatar.setOnClickListener(v -> showAvatarSourceDialog(profile));
            // The two fields of a row write to separate user data keys of the same account.
            bindName(row.findViewById(R.id.username), profile.getLogin(), "account_key_first_name");
            bindName(row.findViewById(R.id.last_name), profile.getLogin(), "account_key_last_name");
            profilesView.addView(row);
        }
    }

    @Override
    public void showRefresh() {
        presenter.loadAccounts(null);
    }

    /**
     * A new avatar shows in place of the old one; a refused one tells why.
     */
    @Override
    public void showAvatarResult(ChangeAvatarResult result) {
        // An error shows a toast with the error's text resource; any other result reloads the
        // accounts, so the new avatar is shown.
        if (result instanceof ChangeAvatarResult.Error) {
            Toast.makeText(getActivity(), ((ChangeAvatarResult.Error) result).getError().getResId(), Toast.LENGTH_LONG).show();
        } else {
            presenter.loadAccounts(null);
        }
    }

    /**
     * The service kept the old name: the account and the fields get it back.
     */
    @Override
    public void showNameChangeError(AccountInfo accountInfo) {
        // Both names are reset to their previous values, then the reload refreshes the fields.
        presenter.setAccountUserData(accountInfo.getLogin(), "account_key_first_name", accountInfo.getPrevFirstName());
        presenter.setAccountUserData(accountInfo.getLogin(), "account_key_last_name", accountInfo.getPrevLastName());
        presenter.loadAccounts(null);
        AbstractErrorReporter.from(getContext()).createBuilder().setTextResource(R.string.operation_unsuccess).show();
    }

    /**
     * The fields already show the new name.
     */
    @Override
    public void showNameChangeSuccess(AccountInfo accountInfo) {
    }

    /**
     * The source chosen, with its permissions granted, takes the photo.
     */
    @Override
    public void showAvatarSourceChoice(ChoosePhotoActions action) {
        try {
            // A PermissionException is rethrown as an IllegalStateException, so it is not handled
            // on this screen.
            action.takePhoto(this, this);
        } catch (PermissionAccess.PermissionException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void showAvatarProgress(long progress, long totalSize) {
        // The first call creates and shows the dialog; later calls only update it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getString(R.string.mailbox_sending_avatar));
            progressDialog.show();
        }
        // zero of zero until the upload knows its size
        progressDialog.setIndeterminate(totalSize == 0);
        // A totalSize of 0 gives an indeterminate bar. The longs are cast to int, so sizes above
        // Integer.MAX_VALUE wrap around.
        progressDialog.setMax((int) totalSize);
        progressDialog.setProgress((int) progress);
    }

    @Override
    public void showLoadFinished() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showPhoto(String photoLocation) {
        // Records where the camera will write, for the TAKE_PHOTO result.
        selectedPath = photoLocation;
    }

    @Override
    public void savePhoto(String fileLocation, long fileSize) {
        // The location is read as a content URI, with its size, and sent to cropping.
        cropAvatar(new UriInputStreamWrapper(fileLocation, fileSize));
    }

    @Override
    public void removePhoto(String path) {
        // The path is read as a plain file and sent to cropping.
        cropAvatar(new FileInputStreamWrapper(path));
    }
}
