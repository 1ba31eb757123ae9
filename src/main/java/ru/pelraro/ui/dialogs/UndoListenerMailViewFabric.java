/*
 * Supplies undo listeners that report the action name to analytics through messageUndoAction when
 * an undo runs. All folder-to-action routing is inherited from the base fabric.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.cmd.UndoPreparedListener;

public class UndoListenerMailViewFabric extends UndoListenerBaseFabric {
	private static class UndoMailViewLogger extends UndoAnalyticLogAction {

		public UndoMailViewLogger(String action) {
			super(action);
		}

		@Override
		public void onUndoRun(@NonNull Context context) {
			MailAppDependencies.analytics(context).messageUndoAction(getAction());
		}
	}

	@Override
	protected UndoPreparedListener getUndoLoggerListener(String action) {
		return new UndoMailViewLogger(action);
	}
}
