/*
 * Abstract access-dialog base that gets the shared CommonDataManager for the activity it attaches
 * to and keeps it in a private field.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;

import ru.pelraro.logic.content.impl.CommonDataManager;

public abstract class MailboxContextOperationDialog  extends AbstractAccessDialogFragment {

	private CommonDataManager dataManager;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		dataManager = CommonDataManager.getInstance(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
