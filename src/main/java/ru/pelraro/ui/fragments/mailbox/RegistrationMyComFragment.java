/*
 * Runs the phone-based registration screen: it collects an email, a first and a last name and an
 * optional avatar, then on the next button runs RegistrationByPhoneCmd and hands a successful
 * result to the hosting RegistrationPhoneActivity. Picking an avatar goes from the source dialog
 * through camera, gallery or another app into onActivityResult, then to CropAvatarActivity, and
 * loadAvatar stores the cropped file as compressedPath. After completeRegistration that file is
 * uploaded through CommonDataManager.changeAvatar, with ProgressHandler reporting progress and
 * OnSendAvatarComplete finishing or switching to a retry state. selectedPath, compressedPath and
 * accountAdded survive recreation through the saved state. Until registration succeeds, onPause
 * saves the typed fields with SessionRestoreHelper, and fillFromReturnParams puts them back when
 * the view is built.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.util.AccountInfoUtilsKt;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.restoreauth.MyComRegisterParams;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.request.CheckEmailCmd;
import ru.pelraro.registration.request.GetAltEmailByNameCmd;
import ru.pelraro.registration.request.RegistrationByPhoneCmd;
import ru.pelraro.registration.ui.AbstractRegistrationFragment;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity;
import ru.pelraro.registration.ui.ErrorValue;
import ru.pelraro.registration.ui.RegistrationResultImpl;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.CropAvatarActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.ui.fragments.settings.AvatarSourceDialog;
import ru.pelraro.ui.fragments.settings.ChoosePhotoActions;
import ru.pelraro.ui.fragments.settings.PhotoActionInterface;
import ru.pelraro.ui.fragments.utils.UriChecker;
import ru.pelraro.ui.registration.RegistrationPhoneActivity;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.SafetyVerifyManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.resize.FileInputStreamWrapper;
import ru.pelraro.utils.resize.InputStreamWrapper;
import ru.pelraro.utils.resize.UriInputStreamWrapper;

@LogConfig(logLevel = Level.V, logTag = "RegistrationMyComFragment")
public class RegistrationMyComFragment extends AbstractRegistrationFragment implements PhotoActionInterface {

	/**
	 * Static so the static nested ProgressHandler can log through it as well.
	 */
	private final static Log log = Log.getLog(RegistrationMyComFragment.class);

	/**
	 * Replaced on every sendAvatar call; onDetach forwards to the current one so upload progress
	 * is not delivered to a detached fragment.
	 */
	protected ProgressHandler progressHandler;


	private ImageView avatarView;

	/**
	 * Photo location recorded by showPhoto before the camera starts; on a TAKE_PHOTO result it is
	 * handed to removePhoto for cropping, and it is kept in saved state because the camera result
	 * may arrive after recreation.
	 */
	private String selectedPath;

	/**
	 * Set only after loadAvatar decoded a non-null bitmap, so null or empty means no avatar and
	 * completeRegistration then finishes without uploading; the retry listener sends this same
	 * path again.
	 */
	private String compressedPath;
	/**
	 * Pixel size from a dimension resource, used as both width and height when decoding and
	 * reloading the avatar.
	 */
	private int avatarSize;

	/**
	 * Host cast in onAttach, so attaching to any other activity type throws ClassCastException;
	 * nulled in onDetach, which OnSendAvatarComplete checks before touching it.
	 */
	private RegistrationPhoneActivity phoneActivity;

	/**
	 * Action chosen in the avatar source dialog; stays null until that result arrives, and
	 * takePhotoWithPermissionCheck does nothing while it is null.
	 */
	private ChoosePhotoActions choosePhotoActions;
	private ProgressDialog progressDialog;
	private TextView emailView;
	private TextView usernameView;
	private TextView lastNameView;
	private View dividerView;
	/**
	 * Set by completeRegistration and kept in saved state; when the view is restored with it set,
	 * the screen goes straight to the avatar retry state.
	 */
	private boolean accountAdded = false;
	/**
	 * Set on a successful phone registration and not saved in state; once true, onPause stops
	 * saving the session fields.
	 */
	private boolean accountRegistered = false;

	private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only these three action ids run the next-button path and consume the event;
			// returning false for any other id leaves it to the default handling.
			if ((actionId == 0) || (actionId == 6) || (actionId == 5)) {
				onNextButtonClicked();
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Put on the next button by showAvatarError, so after a failed upload the button re-sends the
	 * already cropped file instead of registering again.
	 */
	private final View.OnClickListener retryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sendAvatar(compressedPath);

		}
	};

	private View.OnClickListener avatarClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showAvatarSourceDialog();
		}
	};

	/**
	 * The result comes back under CROP_AVATAR, and onActivityResult passes its "extra_file_path"
	 * to loadAvatar.
	 */
	private void cropAvatar(final InputStreamWrapper streamWrapper) {
		Intent intent = new Intent(getActivity(), CropAvatarActivity.class);
		intent.putExtra("extra_input_stream_wrapper", streamWrapper);
		startActivityForResult(intent, RequestCode.CROP_AVATAR.id());
	}

	/**
	 * Token from the host's intent, passed to the email check, the alternative-email lookup and
	 * the registration command, and saved with the session fields.
	 */
	private String getPhoneToken() {
		return getActivity().getIntent().getStringExtra("phone_token");
	}

	/**
	 * Returns null when the fragment is not attached; the value goes into the account data and the
	 * account's "phone_number" user data.
	 */
	@Nullable
	private String getSmsPhone() {
		Activity activity = getActivity();
		return activity == null ? null : activity.getIntent().getExtras().getString("sms_phone");
	}

	/**
	 * Called just before the registration command is built, so the account data carries whatever
	 * JWS result exists at that moment; verification is then cancelled. It is started in
	 * onViewCreated only when the configuration enables it.
	 */
	protected void attachJwsVerification() {
		SafetyVerifyManager safetyVerifyManager = SafetyVerifyManager.from(getContext());
		String jwsResult = safetyVerifyManager.getJwsResult();
		getAccountData().setJwsVerification(jwsResult);
		safetyVerifyManager.cancel();
	}

	private void onPhoneRegistered(RegistrationByPhoneCmd cmd) {
		// Set before anything else so a pause during the hand-off no longer saves the session
		// fields.
		accountRegistered = true;
		// On success the command's status data is expected to be an MpopCookieResult; its password
		// goes into the account data. The progress started by processNextButtonClicked is not
		// stopped here.
		AuthorizeRequestCommand.MpopCookieResult mimp = (AuthorizeRequestCommand.MpopCookieResult) ((CommandStatus<?>) cmd.getResult()).getData();

		AccountData accountData = getAccountData();

		accountData.setPassword(mimp.getPassword());
		accountData.setPhone(getSmsPhone());
		phoneActivity.onAccountRegistered(new RegistrationResultImpl(mimp),
				accountData,
				Authenticator.Type.SMS.toString(),
				RegFlowAnalytics.PHONE);

		MailAppDependencies.analytics(getContext()).onAccountRegistered(getLocalErrorsCount(),
				getServerErrorsCount(),
				getNextButtonClicksCount(),
				hasNameErrors(),
				hasSecondNameErrors(),
				isSuggestedEmailClicked(),
				isSuggestedEmailUsed());
	}

	/**
	 * If takePhoto throws PermissionException, a toast is shown when the storage permission is
	 * neither granted nor requestable; otherwise it is requested, and onRequestPermissionsResult
	 * calls this method again once it is granted.
	 */
	private void takePhotoWithPermissionCheck() {
		try {
			if (choosePhotoActions != null) {
				choosePhotoActions.takePhoto(this, this);
			}
		} catch (PermissionAccess.PermissionException e) {
			Permission permission = Permission.WRITE_EXTERNAL_STORAGE;
			if (!permission.isGranted(getContext()) && permission.cannotBeRequested(getActivity())) {
				Toast.makeText(getContext(), permission.getDescription(), Toast.LENGTH_SHORT).show();
			} else {
				List<Permission> permissions = new ArrayList<>();
				permissions.add(permission);
				String[] permissionNames = Permission.permissionsToNames(getActivity(), permissions);
				requestPermissions(permissionNames, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id());
			}
		}
	}

	/**
	 * Ignored while detached. The crop output is decoded at avatarSize through the RequestArbiter
	 * and observed on the main thread; the progress dialog is dismissed on every completion, but
	 * only a non-null bitmap replaces compressedPath, so a failed decode keeps any earlier avatar.
	 */
	private void loadAvatar(final String avatarPath) {
		if (!isAdded()) {
			return;
		}
		showAvatarPrepareProgress();

		final Context appContext = getActivity().getApplicationContext();
		final RequestArbiter arbiter = Locator.locate(appContext, RequestArbiter.class);

		final LoadAvatarRegistration loader = new LoadAvatarRegistration(appContext, new LoadAvatarRegistration.Params(avatarSize, avatarPath));
		loader.execute(arbiter)
				.observe(Schedulers.mainThread(), new CompleteObserver<LoadAvatarRegistration.Result>() {
					@Override
					public void onComplete() {
						progressDialog.dismiss();
						Object result = loader.getResult();
						if (!(result instanceof LoadAvatarRegistration.Result)
								|| ((LoadAvatarRegistration.Result) result).getBitmap() == null) {
							return;
						}
						compressedPath = avatarPath;
						avatarView.setImageBitmap(((LoadAvatarRegistration.Result) result).getBitmap());
						setEditAvatarText();
					}
				});
	}

	/**
	 * Used after a failed upload and after restoring a view whose account was already added: the
	 * inputs are disabled, the next button becomes retry, and the error list is replaced by the
	 * single avatar hint.
	 */
	private void showAvatarError() {
		View container = getView();
		container.findViewById(R.id.username).setEnabled(false);
		container.findViewById(R.id.last_name).setEnabled(false);
		container.findViewById(R.id.email).setEnabled(false);
		container.findViewById(R.id.email_layout).setEnabled(false);
		View warningContainer = container.findViewById(R.id.reg_erros);
		warningContainer.setEnabled(false);
		warningContainer.findViewById(R.id.linear_container).setBackgroundResource(R.drawable.login_error_bg);
		Button button = (Button) container.findViewById(R.id.next);
		button.setOnClickListener(retryClickListener);
		button.setText(R.string.retry);
		hideErrorContainer();
		hideErrorViews();
		addError(getString(R.string.registration_error_avatar_hint));
		showErrors();
	}

	/**
	 * Only the first path of the ordered set is used and an empty one is ignored. Paths that
	 * UriChecker reports as URIs go through savePhoto with their size from the map, other paths
	 * through removePhoto; a URI absent from the size map, or a null map, gives size 0.
	 */
	private void onFilesSelected(LinkedHashSet<String> listFiles, HashMap<String, Long> sizes) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			if (listFiles != null && listFiles.size() > 0) {
				String path = listFiles.iterator().next();
				if (TextUtils.isEmpty(path)) {
					return;
				}
				if (UriChecker.isUri(activity, path)) {
					Long size = sizes != null ? sizes.get(path) : null;
					if (size == null) {
						size = 0L;
					}
					savePhoto(path, size);
				} else {
					removePhoto(path);
				}
			}
		}
	}

	private void startSafetyVerification() {
		SafetyVerifyManager.from(getContext()).startVerification(getContext());
	}

	/**
	 * Only MyComRegisterParams, the type restoreSession saves, prefill the three fields; any other
	 * return params are ignored. Needs the views from onCreateView to be assigned already.
	 */
	private void fillFromReturnParams() {
		Activity activity = getActivity();
		if (activity != null) {
			ReturnParams returnParams = ReturnParams.fromIntent(activity.getIntent());
			if (returnParams instanceof MyComRegisterParams) {
				MyComRegisterParams myComRegisterParams = (MyComRegisterParams) returnParams;
				emailView.setText(myComRegisterParams.getEmail());
				usernameView.setText(myComRegisterParams.getFirstName());
				lastNameView.setText(myComRegisterParams.getLastName());
			}
		}
	}

	/**
	 * Stores the current field text, the phone token and whether any account exists on the device.
	 */
	private void restoreSession(Context context) {
		new SessionRestoreHelper(context)
				.save(new MyComRegisterParams(
						emailView.getText().toString(),
						usernameView.getText().toString(),
						lastNameView.getText().toString(),
						getPhoneToken(),
						AuthUtil.hasAccounts(context)
				));
	}

	/**
	 * The profile is looked up by the registered email, so this works only after registration. A
	 * fresh ProgressHandler is assigned to the field in the same call, and completion goes to
	 * OnSendAvatarComplete, which holds this fragment weakly.
	 */
	private void sendAvatar(String avatarPath) {
		CommonDataManager dataManager = CommonDataManager.getInstance(getActivity());
		Cancelable cmd = dataManager.changeAvatar(new BaseMailboxContext(dataManager.findProfileByLogin(getAccountData().getEmail())),
				avatarPath, progressHandler = new ProgressHandler(this), new OnSendAvatarComplete(this));
		showSendingProgress(cmd);
	}

	private void setEditAvatarText() {
		((Button) getView().findViewById(R.id.account_avatar_text_button)).setText(R.string.edit_avatar);
	}

	/**
	 * Cancel aborts the upload and still finishes with a result, so the registered account is kept
	 * without an avatar.
	 */
	private void showSendingProgress(final Cancelable cmd) {
		phoneActivity.showProgress(getString(R.string.registration_title), getString(R.string.mailbox_sending_avatar),
				getString(com.vk.qr.R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cmd.cancel();
						phoneActivity.finishWithResult();
					}
				});
	}

	/**
	 * The offered actions depend on whether taking a photo and choosing from the gallery are
	 * possible; the choice returns under SELECT_AVATAR_SOURCE. commitAllowingStateLoss lets the
	 * dialog be added even after state was saved.
	 */
	private void showAvatarSourceDialog() {
		ResultReceiverDialog fragment = AvatarSourceDialog.newInstance(R.string.mapp_choose_photo,
				null, ChoosePhotoActions.getActions(AccountAvatarAndNameFragment.canTakePhoto(getActivity()), AccountAvatarAndNameFragment.canChooseFromGallery(getActivity())));
		fragment.setTargetWithRequestCode(this, RequestCode.SELECT_AVATAR_SOURCE);
		getFragmentManager().beginTransaction().add(fragment, "TAG_SELECT_AVATAR_SOURCE").commitAllowingStateLoss();
		MailAppDependencies.analytics(getContext()).showAvatarSourceDialog();
	}

	private void showAvatarPrepareProgress() {
		progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.registration_avatar_prepare));
	}

	private void showUnknownError() {
		AbstractErrorReporter.from(getContext()).createBuilder().setTextResource(R.string.unknown_error).show();
		MailAppDependencies.analytics(getContext()).showUnknownError();
	}

	public boolean isAccountAdded() {
		return accountAdded;
	}

	/**
	 * Marks the account as added and stores the SMS phone on it, then decides: no cropped avatar
	 * finishes at once; an avatar without a cached auth token shows an error and finishes; with a
	 * token and network the avatar is uploaded; without network an error is shown and the activity
	 * finishes.
	 */
	public void completeRegistration() {
		accountAdded = true;
		String smsPhone = getSmsPhone();

		Account account = new Account(getAccountData().getEmail(), "com.my.mail");
		AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(getActivity().getApplicationContext());
		am.setUserData(account, "phone_number", smsPhone);

		String token = am.peekAuthToken(account, "ru.pelraro");

		if (TextUtils.isEmpty(compressedPath)) {
			phoneActivity.finishWithResult();
		} else if (TextUtils.isEmpty(token)) {
			AbstractErrorReporter.from(getContext()).createBuilder().setTextResource(R.string.registration_error_avatar).show();
			phoneActivity.finishWithResult();
		} else {
			if (NetworkUtils.hasNetworkAccess(phoneActivity)) {
				sendAvatar(compressedPath);
			} else {
				AbstractErrorReporter.from(getContext()).createBuilder().setTextResource(R.string.registration_error_avatar_no_connection).show();
				phoneActivity.finishWithResult();
			}
		}

	}

	/**
	 * Only records the location; cropping starts when the camera result arrives.
	 */
	@Override
	public void showPhoto(String photoLocation) {
		selectedPath = photoLocation;
	}

	@Override
	public void savePhoto(String fileLocation, final long fileSize) {
		// Used for URIs; the size is passed along with the URI to the crop screen.
		cropAvatar(new UriInputStreamWrapper(fileLocation, fileSize));
	}

	@Override
	public void removePhoto(String path) {
		// Sends the file at the path to the crop screen; despite the name nothing is deleted here.
		cropAvatar(new FileInputStreamWrapper(path));
	}

	@Override
	protected String getAgreementUrl() {
		// The configured agreement URL wins unless it is empty, in which case the superclass
		// default is used.
		String agreementUrl = ConfigurationRepository.getRepository(getContext()).getConfiguration().getAgreementUrl();
		return TextUtils.isEmpty(agreementUrl) ? super.getAgreementUrl() : agreementUrl;
	}

	@Override
	protected CheckEmailCmd<CheckEmailCmd.Params> getCheckEmailCmd() {
		CheckEmailCmd.Params params = new CheckEmailCmd.Params(getContext(), getAccountData(), getPhoneToken());
		return new CheckEmailCmd<>(getActivity(), params);
	}

	@Override
	protected String getDomain() {
		return getString(R.string.main_domain);
	}

	@Override
	protected GetAltEmailByNameCmd<GetAltEmailByNameCmd.Params> getGetAltEmailByNameCmd() {
		AccountData accountData = getAccountData();
		GetAltEmailByNameCmd.Params params = new GetAltEmailByNameCmd.Params(accountData, getPhoneToken(), AccountInfoUtilsKt.getAccountInfo(getContext(), accountData.getEmail()));
		return new GetAltEmailByNameCmd<>(getActivity(), params);
	}

	@Override
	protected void hideErrorContainer() {
		super.hideErrorContainer();
		// Paired with showErrors, which hides this divider while errors are shown.
		dividerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored for every request code. TAKE_PHOTO uses
		// selectedPath because its result intent is not read.
		if (Activity.RESULT_OK != resultCode) {
			return;
		} else {
			if (requestCode == RequestCode.TAKE_PHOTO.id()) {
				removePhoto(selectedPath);
			} else if (requestCode == RequestCode.FILE_FROM_ANOTHER_APP.id()) {
				AccountAvatarAndNameFragment.handleFileFromAnotherApp(data, getActivity(), this);
			} else if (requestCode == RequestCode.FILE_FROM_GALLERY_BROWSER.id()) {
				onFilesSelected((LinkedHashSet<String>) data.getSerializableExtra("EXT_FILE_SET"), (HashMap<String, Long>) data.getSerializableExtra("EXT_FILE_SET_SIZE"));
			} else if (requestCode == RequestCode.SELECT_AVATAR_SOURCE.id()) {
				choosePhotoActions = (ChoosePhotoActions) data.getSerializableExtra("extra_item_click_action");
				takePhotoWithPermissionCheck();
			} else if (requestCode == RequestCode.CROP_AVATAR.id()) {
				loadAvatar(data.getStringExtra("extra_file_path"));
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so progress, results and finishing can go to the host activity directly.
		phoneActivity = (RegistrationPhoneActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the three saved fields are restored; accountRegistered starts false again after
		// recreation.
		avatarSize = getResources().getDimensionPixelSize(R.dimen.registration_add_account_size);
		if (savedInstanceState != null) {
			selectedPath = savedInstanceState.getString("selected_path");
			compressedPath = savedInstanceState.getString("compressed_path");
			accountAdded = savedInstanceState.getBoolean("added");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		view.findViewById(R.id.add_account_avatar).setOnClickListener(avatarClickListener);
		avatarView = (ImageView) view.findViewById(R.id.account_avatar);

		// Only the email field finishes input through the editor action; the views are assigned
		// before fillFromReturnParams, which writes into them.
		EditText edit = (EditText) view.findViewById(R.id.email);
		edit.setOnEditorActionListener(editorActionListener);
		dividerView = view.findViewById(R.id.up_divider1);
		this.emailView = edit;
		usernameView = (TextView) view.findViewById(R.id.username);
		lastNameView = (TextView) view.findViewById(R.id.last_name);
		fillFromReturnParams();
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Lets the pending upload's progress handler know the fragment is gone.
		if (progressHandler != null) {
			progressHandler.onDetach();
		}
		phoneActivity = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		Context context = getContext();

		// Skipped when the view is gone or the fragment is detached, and after registration
		// succeeded, so an old session is not saved over a finished one.
		if (context != null && getView() != null) {
			if (!accountRegistered) {
				restoreSession(context);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the single storage permission requested by takePhotoWithPermissionCheck is
		// accepted; any other request result throws IllegalStateException.
		if (permissions.length != 1 || !Permission.WRITE_EXTERNAL_STORAGE.getName().equals(permissions[0])) {
			throw new IllegalStateException("Expected: Permission.WRITE_EXTERNAL_STORAGE, but was: " + TextUtils.join(",", permissions));
		}

		// When granted, the photo action is retried with the already chosen choosePhotoActions; a
		// denial does nothing.
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			takePhotoWithPermissionCheck();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("selected_path", selectedPath);
		outState.putString("compressed_path", compressedPath);
		outState.putBoolean("added", accountAdded);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle saveInstanceState) {
		super.onViewCreated(view, saveInstanceState);

		// Verification is started early so a JWS result may be ready when attachJwsVerification
		// reads it.
		if (ConfigurationRepository.getRepository(getContext()).getConfiguration().isSafetyVerificationEnabled()) {
			startSafetyVerification();
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// A recreated screen whose account was already added reloads the cropped avatar if there
		// is one and goes to the retry state, since the upload result was not known.
		if (accountAdded) {
			if (compressedPath != null) {
				ImageLoader imageLoader = Locator.from(getContext()).locate(ImageLoaderRepository.class).getImageLoader();
				imageLoader.loadImage(compressedPath, new BaseBitmapDownloadedCallback(
								avatarView), avatarSize, avatarSize, getActivity(), null);
				setEditAvatarText();
			}
			showAvatarError();
		}
	}

	@Override
	protected void processError(ErrorValue value) {
		super.processError(value);
		// Every validation or server error is also reported to analytics as its string form.
		MailAppDependencies.analytics(getContext()).processError(value.toString());
	}

	@Override
	protected void processNextButtonClicked() {
		// Progress is started, then the JWS result is copied, then the command is built, because
		// the command takes the account data as it is at that point.
		startProgress();

		attachJwsVerification();

		final RegistrationByPhoneCmd cmd = new RegistrationByPhoneCmd(getActivity(), getAccountData(), getPhoneToken());
		cmd.execute(Locator.locate(getContext().getApplicationContext(), RequestArbiter.class))
				.observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
					@Override
					public void onComplete() {
                        // A result arriving after the fragment was removed is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        CommandStatus<?> status = (CommandStatus<?>) cmd.getResult();
						// ERROR with a non-empty message list shows those messages, ERROR without
						// them and any other non-OK status show the unknown error; only OK keeps
						// the progress shown while the host takes over.
						if (status instanceof CommandStatus.ERROR) {
							stopProgress();
							incServerErrorsCount();
							List<String> errors = ((List<String>) status.getData());
							if (errors != null && !errors.isEmpty()) {
								showResErrors(errors);
							} else {
								showUnknownError();
							}
						} else if (status instanceof CommandStatus.OK) {
							onPhoneRegistered(cmd);
						} else {
                            stopProgress();
							showUnknownError();
						}
					}
				});
		// Logged as soon as the command is started, before its result is known.
		MailAppDependencies.analytics(getContext()).processNextButtonClicked();
	}

	@Override
	protected void putExtrasInConfirmationIntent(Intent intent) {
		super.putExtrasInConfirmationIntent(intent);
		intent.putExtra("avatar_path", compressedPath);
	}

	@Override
	protected void setEmailSuggestions(List<String> suggestions) {
		List<String> suggestionsWithoutDomain = new ArrayList<>();
		for (String suggestion : suggestions) {
			suggestionsWithoutDomain.add(suggestion.replace("@" + getString(R.string.main_domain), ""));
		}
		super.setEmailSuggestions(suggestionsWithoutDomain);
	}

	@Override
	protected void showErrors() {
		super.showErrors();
		dividerView.setVisibility(View.GONE);
	}

	@Override
	protected void startProgress() {
		// Progress is shown by the host activity, so it needs phoneActivity to be attached.
		phoneActivity.showProgress(getString(R.string.reg_dialog_text));
	}

	@Override
	protected void stopProgress() {
		phoneActivity.dismissProgress();
	}

	/**
	 * Forwards upload progress to the host, which is cast to BaseRegistrationConfirmActivity.
	 */
	protected static class ProgressHandler extends ProgressDetachable<RegistrationMyComFragment, ChangeAvatarCommand.ProgressData> {

		private static final long serialVersionUID = 5978458733746673937L;

		public ProgressHandler(RegistrationMyComFragment owner) {
			super(owner);
		}

		@Override
		protected void onProgressUpdate(ChangeAvatarCommand.ProgressData result) {
			log.d("progress =" + result.getProgress() + ", total = " + result.getTotal());
			BaseRegistrationConfirmActivity activity = (BaseRegistrationConfirmActivity) getProgressTarget().getActivity();
			activity.updateProgress(result.getProgress(), result.getTotal());
		}

	}

	/**
	 * Holds the fragment weakly so a pending upload does not keep it alive; nothing happens if the
	 * fragment was collected or detached.
	 */
	private static class OnSendAvatarComplete implements OnCommandCompleted {
		private final WeakReference<RegistrationMyComFragment> fragmentRef;

		public OnSendAvatarComplete(RegistrationMyComFragment regWithCodeFragment) {
			fragmentRef = new WeakReference<>(regWithCodeFragment);
		}

		@Override
		public void onCommandCompleted(Command mCommand) {
			RegistrationMyComFragment registrationWithCodeFragment = fragmentRef.get();
			if (registrationWithCodeFragment != null && registrationWithCodeFragment.phoneActivity != null) {
				AuthorizedCommandImpl authorizedCommand = (AuthorizedCommandImpl) mCommand;
				registrationWithCodeFragment.phoneActivity.dismissProgress();
				// A successful upload finishes the activity; a failed one switches the screen to
				// the retry state instead of finishing.
				if (authorizedCommand.statusOK()) {
					registrationWithCodeFragment.phoneActivity.finishWithResult();
				} else {
					registrationWithCodeFragment.showAvatarError();
				}
			}
		}

	}
}
