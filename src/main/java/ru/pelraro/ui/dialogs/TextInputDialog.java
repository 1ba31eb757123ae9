/*
 * Shows an alert dialog holding one text field from the dlg_folder_pass layout and sends its two
 * buttons and any cancellation to the empty hooks onPositiveAction and onNegativeAction, which
 * subclasses fill in. onCreateDialog builds the content through inflateContentView, which stores
 * the field so that subclasses can read it with getEditText once the dialog exists. The title is
 * read from the "title" argument, so arguments from createArguments must be set before the dialog
 * is created. When the field gains focus, the dialog window is set to keep the soft keyboard
 * visible.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class TextInputDialog extends AbstractAccessDialogFragment implements View.OnFocusChangeListener {

	/**
	 * Set by inflateContentView while onCreateDialog runs, and null before then.
	 */
	private EditText editText;

	/**
	 * @param title dialog title text resource id
	 * @param hint message resource id
	 * @return arguments
	 */
	public static Bundle createArguments(
			int title, int hint) {
		Bundle args = new Bundle();
		args.putInt("title", title);
        // The hint id is stored under the "message" key, and this class itself reads only "title".
        args.putInt("message", hint);
		return args;
	}

	/**
	 * A back press or an outside touch takes the same negative path as the button labelled cancel.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		onNegativeAction();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final FragmentActivity activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final View view = inflateContentView(LayoutInflater.from(builder.getContext()));
		builder.setTitle(getTitleText());
		// The OK label sits in the neutral slot and calls onPositiveAction, while the cancel label
		// sits in the positive slot and calls onNegativeAction, so keep each label with its
		// handler if the slots change.
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onPositiveAction();
					}
				})
				.setPositiveButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onNegativeAction();
					}
				})
				.setCancelable(true)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						TextInputDialog.this.onCancel(dialog);
					}
				})
				.setCustomView(view);
		// The builder's create() yields an object whose getDialog() supplies the Dialog that this
		// fragment shows.
		return builder.create().getDialog();
	}

	protected View inflateContentView(LayoutInflater inflater) {
		final View view = inflater.inflate(R.layout.dlg_folder_pass, null, false);
		// The layout must contain an EditText with id text; if it does not, the cast fails or
		// input is null and the next call throws.
		EditText input = (EditText) view.findViewById(com.vk.qr.R.id.text);
		input.setOnFocusChangeListener(this);
		setEditText(input);
		return view;
	}

	protected void onNegativeAction() {
		// Overridden by subclasses
	}

	protected void onPositiveAction() {
		// Overridden by subclasses
	}

	public CharSequence getTitleText() {
		return getString(getArguments().getInt("title"));
	}

	public EditText getEditText() {
		return editText;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	/**
	 * Only gaining focus has an effect, and losing it leaves the soft input mode as it is. Both
	 * the dialog and its window are null-checked before the mode is set.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			final Dialog dialog = getDialog();
			if (dialog != null) {
				final Window window = dialog.getWindow();
				if (window != null) {
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		}
	}
}
