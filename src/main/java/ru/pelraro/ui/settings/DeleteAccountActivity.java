/*
 * Shows the delete-account layout and implements SnackbarUpdater by forwarding each call to a
 * MailSnackbarUpdaterImpl bound to the layout's coordinator_layout. Member injection runs through
 * the Hilt_DeleteAccountActivity superclass.
 */
package ru.pelraro.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DeleteAccountActivity")
@AndroidEntryPoint
public class DeleteAccountActivity extends Hilt_DeleteAccountActivity implements SnackbarUpdater {

	/**
	 * Null until onCreate builds it, so the snackbar methods need onCreate to have run first.
	 */
	private SnackbarUpdaterImpl snackbarUpdater;

	@Override
	public void onSnackbarStateChanged(@NonNull SnackbarParams oldState, @NonNull SnackbarParams newState) {
		snackbarUpdater.onSnackbarStateChanged(oldState, newState);
	}

	@Override
	public boolean showSnackbar(@NotNull SnackbarParams params) {
		snackbarUpdater.displaySnackbar(params);
		// Reports the snackbar as handled once it has been passed to the updater.
		return true;
	}

	@Override
	public void queueSnackbar(@NonNull SnackbarParams params) {
		snackbarUpdater.queueSnackbar(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_account_activity);
		// setContentView must come first so that coordinator_layout exists when the updater is
		// built.
		snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout), LayoutInflater.from(this), this);
	}

}
