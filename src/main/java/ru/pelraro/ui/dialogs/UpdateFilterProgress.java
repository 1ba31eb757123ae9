/*
 * Saves a mail filter behind a progress dialog and reports the outcome with toasts and a result
 * intent. newInstance stores the filter parameters, account name and filter id, and startCommand
 * queues an UpdateFilterEvent whose access passes them to the data manager's updateFilter. The
 * listener from getCallHandler first dismisses the dialog and shows a toast naming any entries
 * that already exist. On success it then shows a confirmation and sends RESULT_OK with the created
 * filter id; on failure it shows an error toast and logs the error to analytics.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.utils.streams.StringUtils;

public class UpdateFilterProgress extends BaseCommandCompleteDialog {

	public static BaseCommandCompleteDialog newInstance(String account, FilterParameters filterParameters, String filterId) {
		UpdateFilterProgress updateFilterProgress = new UpdateFilterProgress();
		Bundle args = BaseCommandCompleteDialog.createArguments(0, R.string.filter_saving_progress);
		args.putSerializable("filter_parameters", filterParameters);
		args.putString("account_name", account);
		args.putString("filter_id", filterId);
		updateFilterProgress.setArguments(args);
		return updateFilterProgress;
	}

	private void showAlreadyExistToast(List<String> alreadyExist) {
		// A null or empty list shows nothing. Otherwise the plural form is picked by the list size
		// and the joined entries fill its format argument, so a list of two entries gives the
		// plural text with both entries in it.
		if (alreadyExist != null && alreadyExist.size() > 0) {
			final String text = getResources().getQuantityString(R.plurals.filterAlreadyExist, alreadyExist.size());
			Toast.makeText(getActivity(), String.format(text, StringUtils.join(alreadyExist)), Toast.LENGTH_LONG).show();
		}
	}

	private void showErrorToast(String error) {
		// The toast text is fixed, and the error string goes only to analytics.
		Toast.makeText(getActivity(), R.string.unable_to_change_filter, Toast.LENGTH_LONG).show();
		MailAppDependencies.analytics(getActivity()).settingsFiltersError(error);
	}

	private void onFilterUpdated(String createdFilterId) {
		Toast.makeText(getActivity(), R.string.filter_has_been_changed, Toast.LENGTH_LONG).show();
		Intent intent = new Intent();
		intent.putExtra("updated_filter_id", createdFilterId);
		// The listener has already dismissed the dialog when this result is sent.
		sendResult(Activity.RESULT_OK, intent);
	}

	@Override
	protected void startCommand() {
		getAccessProcessor().process(new UpdateFilterEvent(this));
	}

	private static class UpdateFilterEvent extends FilterDialogFragmentAccessEvent<UpdateFilterProgress, DataManager.UpdateFilterListener> {
		private static final long serialVersionUID = 3356667228099994405L;

		protected UpdateFilterEvent(UpdateFilterProgress fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder accessCallBack) throws AccessibilityException {
			final Bundle args = getOwnerOrThrow().getArguments();
			FilterParameters parameters = (FilterParameters) args.getSerializable("filter_parameters");
			String account = args.getString("account_name");
			String filterId = args.getString("filter_id");
			// This event is passed to updateFilter as the callback, with the three values read
			// from the owner's arguments.
			getDataManagerOrThrow().updateFilter(account, accessCallBack, parameters, filterId, this);
		}

		@NonNull
		@Override
		protected DataManager.UpdateFilterListener getCallHandler(@NonNull final UpdateFilterProgress owner) {
			return new DataManager.UpdateFilterListener() {

				// The shared first step of both outcomes, so the already-exist toast can appear
				// after success and after failure.
				private void dismissAndShowAlreadyExist(List<String> alreadyExist) {
					owner.dismissAllowingStateLoss();
					owner.showAlreadyExistToast(alreadyExist);
				}

				@Override
				public void onFilterUpdated(List<String> alreadyExist, String createdFilterId) {
					dismissAndShowAlreadyExist(alreadyExist);
					// A success with duplicates shows two toasts: first the already-exist list,
					// then the confirmation.
					owner.onFilterUpdated(createdFilterId);
				}

				@Override
				public void onFilterUpdateFailed(List<String> alreadyExist, String error) {
					dismissAndShowAlreadyExist(alreadyExist);
					owner.showErrorToast(error);
				}
			};
		}
	}
}
