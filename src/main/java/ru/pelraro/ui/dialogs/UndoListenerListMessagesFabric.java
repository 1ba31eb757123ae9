/*
 * Supplies undo listeners that report the action name to analytics through messageListUndoAction
 * when an undo runs. All folder-to-action routing is inherited from the base fabric.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.cmd.UndoPreparedListener;

public class UndoListenerListMessagesFabric extends UndoListenerBaseFabric {
	private static class UndoListLogger extends UndoAnalyticLogAction {

		public UndoListLogger(String action) {
			super(action);
		}

		@Override
		public void onUndoRun(@NonNull Context context) {
			MailAppDependencies.analytics(context).messageListUndoAction(getAction());
		}
	}

	@Override
	protected UndoPreparedListener getUndoLoggerListener(String action) {
		return new UndoListLogger(action);
	}
}
