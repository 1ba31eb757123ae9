/*
 * Base class for editor-completion dialogs whose action can be undone. It adds an undo string
 * provider and an optional extra undo listener to the arguments from EntityEditorCompleteDialog
 * and reads them back by key. Its UndoListener callbacks do nothing, so subclasses override them
 * to react when undo starts or hides.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import ru.pelraro.logic.cmd.UndoListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.sound.Sound;

public abstract class UndoableCompleteDialog extends EntityEditorCompleteDialog implements
		UndoListener {

	private static Bundle createBaseArguments(EditorFactory factory,
	                                          UndoStringProvider messages) {
		Bundle args = EntityEditorCompleteDialog.createArguments(factory);
		args.putSerializable("undo_messages_provider", messages);
		return args;
	}

	public static Bundle createArguments(EditorFactory factory,
	                                      UndoStringProvider messages,
	                                      UndoPreparedListener additionalUndoListener) {
		Bundle args = createBaseArguments(factory, messages);
		// The extra listener may be null, and getUndoListener then returns null.
		args.putSerializable("extra_undo_prepared_listener", additionalUndoListener);
		return args;
	}

	protected UndoPreparedListener getUndoListener() {
		return (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
	}

	@Override
	public void onUndoStarted(Undoable undoable, String message, Sound sound) {
		// Nothing by default
	}

	@Override
	public void onUndoHidden() {
		// Nothing by default
	}

	protected UndoStringProvider getUndoStringProvider() {
		return (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
	}

	/**
	 * createArguments does not set folder_id; subclasses such as the mark-spam dialog add it, and
	 * getLong returns 0 when the key is absent.
	 */
	protected long getFolderId() {
		return getArguments().getLong("folder_id");
	}
}
