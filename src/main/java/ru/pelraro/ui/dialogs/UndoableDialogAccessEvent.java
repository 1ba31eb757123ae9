/*
 * Runs an undoable editor action for a dialog fragment and carries its undo events back to that
 * fragment. access stores the Undoable returned by the subclass's getUndoableAction, and
 * getCallHandler passes completion to an UndoableDialogCompleteListener. completeForFragment leads
 * to onComplete, which builds a result intent, registers this event in the detachable registry,
 * dismisses the dialog and sends the result. The undo-prepared and undo-cancelled events are
 * queued through handleAction as serializable runnables that call onUndoStarted or onUndoHidden on
 * the owner.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.logic.cmd.UndoListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.sound.Sound;

public abstract class UndoableDialogAccessEvent<T extends DialogFragment & AccessorComponentProvider & AccessibilityErrorDelegateProvider>
		extends TransitionAccessEvent<T, UndoListener, DataManager.OnCompleteListener>
		implements UndoPreparedListener {
	private static final long serialVersionUID = 2405211726753899154L;
	/**
	 * Set by access. It is transient, so it is not written when the event is serialized.
	 */
	private transient Undoable undoable;
	private final String mMessage;
	private final Sound mSound;
	/**
	 * Optional. When it is non-null it is listed next to this event by getUndoListeners.
	 */
	private final UndoPreparedListener mExtraListener;

	protected UndoableDialogAccessEvent(T owner,
								  String message,
								  UndoPreparedListener undoPreparedListener) {
		// Delegates to the full constructor with a null sound.
		this(owner, message, null, undoPreparedListener);
	}

	protected UndoableDialogAccessEvent(T owner,
									  String serializableMessage,
									  Sound sound, UndoPreparedListener undoPreparedListener) {
		super(owner);
		mMessage = serializableMessage;
		mSound = sound;
		mExtraListener = undoPreparedListener;
	}

	@Override
	public void access(AccessCallBackHolder accessCallBack) throws AccessibilityException {
		undoable = getUndoableAction(accessCallBack);
	}

	@Override
	public UndoListener getFragmentAsInterface(Fragment fragment) {
		return (UndoListener) fragment;
	}

	@Override
	public void handle(DataManager.Call<DataManager.OnCompleteListener> call) {
		T owner = getOwner();
		// If the owner fragment is gone, the call is dropped without running.
		if (owner != null) {
			call.call(getCallHandler(owner));
		}
	}

	@NonNull
	@Override
	protected DataManager.OnCompleteListener getCallHandler(@NonNull final T owner) {
		return new UndoableDialogCompleteListener(UndoableDialogAccessEvent.this, owner);
	}

	/**
	 * The owner must be an UndoableCompleteDialog or the cast throws. The extras carry the editor
	 * factory, its source folders and the target folder id taken from the owner's arguments.
	 */
	protected Intent getResultIntent() {
		Intent result = new Intent();
		EditorFactory factory = ((UndoableCompleteDialog) getOwnerOrThrow()).getEditorFactory();
		result.putExtra("editor_factory", factory);

		result.putExtra("extra_folder_from", factory.getFolders());
		result.putExtra("extra_folder_to", ((UndoableCompleteDialog) getOwnerOrThrow()).getFolderId());
		return result;
	}

	abstract Undoable getUndoableAction(AccessCallBackHolder accessCallBack) throws AccessibilityException;

	@Override
	public boolean onCancelled() {
		// Dismisses the dialog only if it still exists, and returns true in every case.
		T owner = getOwner();
		if (owner != null) {
			owner.dismissAllowingStateLoss();
		}
		return true;
	}

	protected void onComplete(@NonNull T owner) {
		Intent result = getResultIntent();
		Context appContext = getAppContext();
		if (appContext != null) {
			// The registry returns an id for this event, which is sent as the string extra
			// "extra_undo". When there is no app context, that extra is left out.
			Integer undo = DetachableRegistryImpl.getRegistry(appContext).register(this);
			result.putExtra("extra_undo", String.valueOf(undo.intValue()));
		}
		// The dialog is dismissed and the event detached before the result is sent, and the result
		// goes out only when the owner is a ResultReceiverDialog.
		owner.dismissAllowingStateLoss();
		onDetach();
		if (owner instanceof ResultReceiverDialog) {
			((ResultReceiverDialog)owner).sendResult(Activity.RESULT_OK, result);
		}
	}

	@Override
	public final void onUndoCancelled() {
		// Hides the undo UI on the owner first and then ends the event.
		handleAction(new UndoCancelledPending());
		onEventComplete();
	}

	@Override
	public final void onUndoPrepared() {
		// Passes the Undoable saved by access, so access must already have run.
		handleAction(new UndoReadyPending(undoable, mMessage, mSound));
	}

	@Override
	public void onUndoRun(@NonNull Context context) {
		// Do nothing yet
	}

	protected List<UndoPreparedListener> getUndoListeners() {
		// With an extra listener the list is this event followed by the extra; without one it
		// holds only this event. Arrays.asList gives a fixed-size list.
		if (mExtraListener != null) {
			return Arrays.asList(this, mExtraListener);
		}
		return Collections.singletonList((UndoPreparedListener) this);
	}

	public static void completeForFragment(UndoableDialogAccessEvent event, DialogFragment fragment) {
		event.completeWith(fragment);
	}

	private void completeWith(DialogFragment fragment) {
		// Unchecked cast. The fragment must really be a T, because completeForFragment takes a raw
		// event and cannot check it.
		onComplete((T) fragment);
	}

	private class UndoCancelledPending implements TransitionAccessEvent.SerializableRunnable {
		private static final long serialVersionUID = -4986168142268952406L;

		@Override
		public void run() {
			// Runs later through handleAction and reaches the owner through the UndoListener cast
			// in getFragmentAsInterface.
			getFragmentAsInterface(getOwner()).onUndoHidden();
		}
	}

	private class UndoReadyPending implements TransitionAccessEvent.SerializableRunnable {
		private static final long serialVersionUID = 6505389667963956874L;
		/**
		 * Only the Undoable is marked transient; the message and sound are written with the
		 * runnable.
		 */
		private final transient Undoable mUndoable;
		private final String mMessage;
		private final Sound mSound;

		private UndoReadyPending(Undoable undoable, String message, Sound sound) {
			mUndoable = undoable;
			mMessage = message;
			mSound = sound;
		}

		@Override
		public void run() {
			getFragmentAsInterface(getOwner()).onUndoStarted(mUndoable, mMessage, mSound);
		}
	}
}
