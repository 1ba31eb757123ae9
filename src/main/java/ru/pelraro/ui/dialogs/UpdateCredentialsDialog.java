/*
 * A selection dialog that offers three fixed actions for a mailbox profile: sign in, disconnect or
 * cancel. createArguments stores the action array, a title formatted with the profile login, and
 * the login itself. onItemResult adds that login to the result intent the parent builds. The
 * dialog cannot be closed by a back press or an outside touch, so an action has to be picked.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;

public class UpdateCredentialsDialog extends ArraySelectionDialog {

	public static enum UpdateCredentialsActions implements ArraySelectionDialog.ActionEnum {
		SIGN_IN(R.string.sign_in, R.string.tag_sign_in),
		DISCONNECT(R.string.update_credentials_dialog_disconnect, R.string.tag_disconnect),
		CANCEL(com.vk.qr.R.string.cancel, R.string.tag_cancel);

		int resId;
		int tagResId;

		UpdateCredentialsActions(int resId, int tagId) {
			this.resId = resId;
			this.tagResId = tagId;
		}

		@Override
		public String toString(Context context) {
			Resources resources = context.getResources();
			return resources.getString(resId);
		}

		/**
		 * The id is the ordinal, so reordering the constants changes it: SIGN_IN is 0, DISCONNECT
		 * is 1 and CANCEL is 2.
		 */
		@Override
		public int getId() {
			return ordinal();
		}

		@Override
		public String getTag(Context context) {
			Resources r = context.getResources();
			return r.getString(tagResId);
		}

		/**
		 * Returns 0 for every action.
		 */
		@Override
		public int getIconResId() {
			return 0;
		}
	}

	protected static Bundle createArguments(Context context, MailboxProfile profile) {
		Bundle args = new Bundle();
		args.putSerializable("actions", UpdateCredentialsActions.values());
		String title = context.getString(R.string.update_credentials_dialog_title, profile.getLogin());
		args.putString("title_string", title);
		// Stored with putSerializable but read with getString in onItemResult; a String value
		// works both ways.
		args.putSerializable("login", profile.getLogin());
		return args;
	}

	@Override
	protected void onItemResult(Intent intent, int id) {
		// The parent fills the intent first, and the login is then added next to its extras.
		super.onItemResult(intent, id);
		intent.putExtra("login", getArguments().getString("login"));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Together these two settings leave a list choice as the only way to close the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static UpdateCredentialsDialog newInstance(Context context, MailboxProfile profile) {
		final UpdateCredentialsDialog fragment = new UpdateCredentialsDialog();
		final Bundle args = createArguments(context, profile);
		fragment.setArguments(args);
		return fragment;
	}

}
