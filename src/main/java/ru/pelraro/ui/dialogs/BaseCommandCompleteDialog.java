/*
 * Base for progress dialogs that run a single command. onAttach resolves the request code and
 * fetches the shared CommonDataManager. onCreate starts the command only on a fresh creation, and
 * onCreateDialog shows a ProgressDialog. The message comes either from a string resource id or
 * from literal text, depending on which factory built the arguments.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.StringRes;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.uikit.dialog.ProgressDialog;

public abstract class BaseCommandCompleteDialog extends AbstractAccessDialogFragment {
	public static Bundle createArguments(@StringRes int title, @StringRes int message) {
		Bundle arguments = new Bundle();
		arguments.putInt("title", title);
		arguments.putInt("message_id", message);
		return arguments;
	}
	
	protected static Bundle createArgumentsWithText(@StringRes int title, String message) {
		Bundle arguments = new Bundle();
		arguments.putInt("title", title);
		arguments.putString("message_text", message);
		return arguments;
	}

	private CommonDataManager dataManager;

	protected CommonDataManager getDataManager() {
		return dataManager;
	}

	protected abstract void startCommand();

	@Override
	public void onAttach(Activity activity) {
		// The target request code is used only when no request code was set explicitly, and this
		// happens before super.onAttach runs.
		if (getRequestCode() == RequestCode.UNKNOWN) {
			setRequestCode(RequestCode.from(getTargetRequestCode()));
		}
		super.onAttach(activity);
		dataManager = CommonDataManager.getInstance(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment restored from saved state skips startCommand, so recreation does not launch
		// the command a second time.
		if (savedInstanceState == null) {
			startCommand();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		// -1 marks arguments built by createArgumentsWithText, which carry no "message_id"; in
		// that case "message_text" is shown.
		int messageId = getArguments().getInt("message_id", -1);
		progressDialog.setMessage(messageId == -1 ? getArguments().getString("message_text") : getString(messageId));
		// Not cancelable unless "cancelable" is true in the arguments; neither factory here sets
		// that key.
		setCancelable(getArguments().getBoolean("cancelable", false));
		return progressDialog.getDialog();
	}


}
