/*
 * Calls selectAll on an editor behind an invisible completion dialog and returns the editor
 * factory as the result. startCommand hands an UnsubscribeMailEvent to the access processor, and
 * its access builds the editor from the factory in the arguments. On completion the handler
 * dismisses the dialog and sends RESULT_OK with the factory under "editor_factory". On
 * cancellation the dialog is only dismissed.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UnsubscribeCompleteDialog")
public class UnsubscribeCompleteDialog extends InvisibleCompleteDialog {

	private final static Log LOG = Log.getLog(UnsubscribeCompleteDialog.class);

	/**
	 * Reads the factory that newInstance stored under "editor_factory".
	 */
	private EditorFactory getEditorFactory() {
		return (EditorFactory) getArguments().getSerializable("editor_factory");
	}

	public static BaseCommandCompleteDialog newInstance(EditorFactory editorFactory) {
		UnsubscribeCompleteDialog result = new UnsubscribeCompleteDialog();
		Bundle args = new Bundle();
		args.putSerializable("editor_factory", editorFactory);
		result.setArguments(args);
		return result;
	}

	@Override
	protected void startCommand() {
		getAccessProcessor().process(new UnsubscribeMailEvent(this));
	}

	private static class UnsubscribeMailEvent extends FragmentAccessEvent<UnsubscribeCompleteDialog, DataManager.OnCompleteListener> {
		private static final long serialVersionUID = -7140088876642732299L;

		protected UnsubscribeMailEvent(UnsubscribeCompleteDialog fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder accessCallBack) throws AccessibilityException {
			// setCallback(this) makes this event the callback for the edit, and accessCallBack
			// handles access checks.
			Editor editor = ((Editor)getOwnerOrThrow().getEditorFactory()
					.edit(getDataManagerOrThrow())
					.setCallback(this)
					.withAccessCallBack(accessCallBack));
			editor.selectAll();
		}

		@NonNull
		@Override
		protected DataManager.OnCompleteListener getCallHandler(@NonNull final UnsubscribeCompleteDialog owner) {
			return new DataManager.OnCompleteListener() {
				@Override
				public void onCompleted() {
					// The state-loss variant avoids an exception if this runs after the host has
					// saved its state.
					owner.dismissAllowingStateLoss();
					Intent intent = new Intent().putExtra("editor_factory", owner.getEditorFactory());
					owner.sendResult(Activity.RESULT_OK, intent);
				}
			};
		}

		/**
		 * Returns true in every case and dismisses only when the owner still exists.
		 */
		@Override
		public boolean onCancelled() {
			UnsubscribeCompleteDialog owner = getOwner();
			if (owner != null) {
				owner.dismissAllowingStateLoss();
			}
			return true;
		}
	}
}
