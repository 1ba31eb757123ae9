/*
 * Turns the mail composer into a feedback form: it hides the recipient, copy and subject views and
 * shows a debug-info checkbox and a device info text. If the box is checked, sending goes to the
 * view model, which shows a cancellable progress dialog while it collects a debug file. Either
 * way, onDebugInfoCollected stores the file (or null) and starts the base send. fillSendParams
 * fixes the recipient, builds a structured subject, appends the device info to the body and
 * includes the stored file among the attachments. onSendParamsReady then deletes that file.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.CollectingDebugInfoDialog;
import ru.pelraro.ui.dialogs.FeedbackClosingDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel;
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "FeedbackFragment")
public class FeedbackFragment extends Hilt_FeedbackFragment implements FeedbackViewModel.View {

	/**
	 * Null means no debug attachment. Only onDebugInfoCollected sets it; getAttachmentsEditor and
	 * onSendParamsReady read it.
	 */
	@Nullable
	private File debugInfoFile;

	private CheckBox attachDebugInfoCheckBox;
	private TextView deviceInfoView;
	private FeedbackViewModel viewModel = null;
	/**
	 * Appended after a newline to the plain body in fillSendParams. clearDeviceInfo resets it to
	 * an empty string.
	 */
	private String deviceInfo;

	public FeedbackFragment() {
	}

	/**
	 * Avoids repeating the brand. Manufacturer "Acme" with model "Acme X1" gives "Acme X1", and
	 * model "X1" also gives "Acme X1". The prefix check is case-sensitive.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

	/**
	 * Pipe-separated layout: "App|Android <release>|<model>|<app name> <version>, google|<subject
	 * text>". The last segment is whatever the subject field holds, even though createView hides
	 * that field. Needs an attached activity.
	 */
	private String getSubject() {
		return "App|Android " + Build.VERSION.RELEASE + "|" + Build.MODEL + "|" +
				getActivity().getResources().getString(R.string.about_dialog_app_name)
				+ " " + getActivity().getResources().getString(R.string.app_version)
				+ ", google|"
				+ subjectField.getText().toString();
	}

	/**
	 * A non-empty preference override wins. A missing or empty value falls back to the
	 * feedback_email string resource.
	 */
	private String getFeedbackEmail() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String defaultEmail = prefs.getString("preference_feedback_account_override", "");
		if (TextUtils.isEmpty(defaultEmail)) {
			defaultEmail = getString(R.string.feedback_email);
		}
		return defaultEmail;
	}

	/**
	 * Returns the Wi-Fi label, the mobile subtype name, a generic label for other connected types,
	 * or the no-connection label when there is no active network or it is neither connected nor
	 * connecting.
	 */
	public static String getConnectionType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnectedOrConnecting()) {
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				return context.getString(R.string.feedback_wifi_connection);
			} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				return ni.getSubtypeName();
			} else {
				return context.getString(R.string.feedback_unknown_connection);
			}
		}
		return context.getString(R.string.feedback_no_connection);
	}

	/**
	 * The id action_add_attach is what onOptionsItemSelected matches to open the file picker.
	 */
	private void addAttachMenuItem(Menu menu) {
		MenuItem attachItem = menu.add(0, R.id.action_add_attach, 0, R.string.action_attach_add);
		attachItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		attachItem.setIcon(toolbarManager.getConfiguration().getAttachIcon());
	}

	public static FeedbackFragment newInstance() {
		return new FeedbackFragment();
	}

	/**
	 * Only the body is validated, so the list always holds exactly one result.
	 */
	@Override
	public List<UserDataValidator.Result> getValidationResults() {
		List<UserDataValidator.Result> results = new ArrayList<>();
		results.add(getBodyValidationResult());
		return results;
	}

	private UserDataValidator.Result getBodyValidationResult() {
		FeedbackBodyValidator validator = new FeedbackBodyValidator();
		return validator.getValidationResult(bodyField.getText().toString());
	}

	@Override
	protected String getSignatureText() {
		return "";
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.createView(inflater, container, savedInstanceState);
		// Recipient and subject come from fillSendParams rather than user input, so their fields,
		// labels and dividers are hidden.
		root.findViewById(R.id.to).setVisibility(View.GONE);
		root.findViewById(R.id.copy).setVisibility(View.GONE);
		root.findViewById(R.id.blind_copy).setVisibility(View.GONE);
		root.findViewById(R.id.copy_blind_copy).setVisibility(View.GONE);
		root.findViewById(R.id.gray_line_divider_1).setVisibility(View.GONE);
		root.findViewById(R.id.gray_line_divider3).setVisibility(View.GONE);
		root.findViewById(R.id.gray_line_divider_4).setVisibility(View.GONE);
		root.findViewById(R.id.gray_line_divider_5).setVisibility(View.GONE);
		root.findViewById(R.id.theme_layout).setVisibility(View.GONE);
		root.findViewById(R.id.subject).setVisibility(View.GONE);
		root.findViewById(R.id.subject_label).setVisibility(View.GONE);
		attachDebugInfoCheckBox = (CheckBox) root.findViewById(R.id.checkbox_attach_debug_information);
		attachDebugInfoCheckBox.setVisibility(View.VISIBLE);

		deviceInfoView = (TextView) root.findViewById(R.id.device_info_text);

		// Initialization runs only on first creation, not after a restore. viewModel is already
		// set because onCreate runs before the view is created.
		if(savedInstanceState == null) {
			viewModel.initialize();
		}

		return root;
	}


	@Override
	public void sendFeedback() {
		// A checkbox that does not exist yet counts as unchecked. The analytics event fires on
		// both branches, before any debug collection has finished.
		if (attachDebugInfoCheckBox != null && attachDebugInfoCheckBox.isChecked()) {
			viewModel.sendWithDebugInfo();
		} else {
			//установка таг null отправляет сообщение без вложения
			onDebugInfoCollected(null);
		}
		MailAppDependencies.analytics(getContext()).feedbackActionSend();
	}

	@Override
	public void clearDeviceInfo() {
		// With an empty string, fillSendParams appends only the newline after the body.
		deviceInfo = "";
		deviceInfoView.setVisibility(View.GONE);
	}

	@Override
	public void setDeviceInfo(@NonNull String deviceInfo) {
		this.deviceInfo = deviceInfo;
		deviceInfoView.setVisibility(View.VISIBLE);
		deviceInfoView.setText(deviceInfo);
	}

	@Override
	protected AttachmentsEditor getAttachmentsEditor() {
		// With a debug file present, a new editor is built from the base one and the file is added
		// to it. The file is added only while the fragment is attached, since requireContext
		// throws otherwise.
		AttachmentsEditor editor = super.getAttachmentsEditor();
		File tempFile = debugInfoFile;
		if (tempFile != null) {
			editor = new AttachmentsEditor(editor);
			if (isAdded()) {
				editor.addFile(tempFile, requireContext().getContentResolver());
			}
		}
		return editor;
	}

	@Override
	public void dismissDebugInfoDialog() {
		// Finds the progress dialog by the tag used in showCollectingDebugInfo. Dismissing with
		// state loss allowed lets it close even after state has been saved.
		FragmentManager fragmentManager = getFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag("collecting_debug_info");
		if (fragment != null) {
			((CollectingDebugInfoDialog) fragment).dismissAllowingStateLoss();
		}
	}

	@Override
	public void showSaveDraftDialog() {
		// Defers showing the dialog until the activity is resumed, so it is not shown while
		// paused.
		ActivityResumedUtil.createRequestInitiator(getActivity())
				.runWhenResumed(new Runnable() {
					@Override
					public void run() {
						FeedbackClosingDialog dialog = new FeedbackClosingDialog();
						dialog.show(getFragmentManager(), "feedback_closing_dialog");

					}
				})
				.start();
	}

	@Override
	public void fillSendParams(SendMessagePersistParamsImpl sendMessageParams) {
		sendMessageParams.setTo(getFeedbackEmail());
		sendMessageParams.setSubject(getSubject());
		sendMessageParams.setMessageBodyPlain(
				new StringBuilder(getBodyText()).append('\n').append(deviceInfo).toString()
		);
		sendMessageParams.setCc("");
		sendMessageParams.setBcc("");
		sendMessageParams.setLogin(getLogin());
		// This editor includes the debug file stored by onDebugInfoCollected.
		sendMessageParams.saveAttachmentsEditorState(getAttachmentsEditor().saveState(), 100);
		sendMessageParams.setSendMessageType(getSendMessageType());
	}

	@Override
	public void onSendParamsReady(SendMessageParams sendMessageParams) {
		super.onSendParamsReady(sendMessageParams);
		// The debug file is deleted only after the base class has handled the prepared params.
		File tempFile = debugInfoFile;
		if (tempFile != null) {
			commonDataManager.deleteFile(tempFile);
		}
	}

	@Override
	public void showCollectingDebugInfo(Cancelable collecting) {
		// Targeting this fragment with the COLLECT_DEBUG_INFO code lets the dialog report back.
		// The cancelable command lets the user stop collection. The tag is the one
		// dismissDebugInfoDialog looks up, and committing with state loss allowed avoids failing
		// after state is saved.
		CollectingDebugInfoDialog dialog = CollectingDebugInfoDialog.newInstance(getActivity());
		dialog.setCancelableCommand(collecting);
		dialog.setTargetFragment(this, RequestCode.COLLECT_DEBUG_INFO.id());
		getFragmentManager().beginTransaction()
				.add(dialog, "collecting_debug_info")
				.commitAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentActivity activity = getActivity();
		// The fragment is passed as the view model's View so the view model can call back into it.
		// The resize input mode makes the keyboard shrink the layout instead of covering it.
		viewModel = ViewModelObtainerKt.obtainViewModel(this, FeedbackViewModel.class, this, getViewModelFactory());
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The attach item is added before the base class adds its own items.
		addAttachMenuItem(menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_add_attach) {
			openFilePicker();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDebugInfoCollected(@Nullable File file) {
		// Stored before the base send so that getAttachmentsEditor and onSendParamsReady see the
		// current file. Null, as sendFeedback passes when unchecked, sends without it.
		this.debugInfoFile = file;
		super.sendFeedback();
	}
}
