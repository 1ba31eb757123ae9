/*
 * Confirms marking every message in a folder as read, with the folder, plate and unread count
 * passed in the arguments. Confirming posts the OK result, runs a mark-all server command through
 * the request arbiter and logs analytics. Cancelling marks the plate not executed and logs a
 * different analytics action. MarkCommandObserver watches the command on the main thread,
 * requesting a forced offline sync on success and showing an error otherwise. dataManager is set
 * in onAttach, before any button can be pressed.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import java.util.Locale;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.cmd.server.MarkAllMessageCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.adapter.PlateStatePreference;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logLevel = Level.D, logTag = "MarkAllAsReadDialog")
public class MarkAllAsReadDialog extends RepeatingDialog {

	private static final Log log = Log.getLog(MarkAllAsReadDialog.class);

	private CommonDataManager dataManager;

	@Override
	protected String getMessage() {
		// The message resource is formatted with the unread count, so a count of 12 is placed into
		// the confirm text.
		return getString(getArguments().getInt("message"), getUnreadCount());
	}

	@Override
	protected void onCancelAction() {
		// The plate state is recorded before the base cancel handling and the analytics event.
		new PlateStatePreference(getContext(), getPlateId()).markNotExecuted();

		super.onCancelAction();

		MailAppDependencies.analytics(getContext())
				.messageListPanelFirstAction(buildConfirmActionName(), getLocation(), isLeelooEnabled());
	}

	@Override
	protected void onPositiveAction() {
		// The OK result goes out before the command starts; the command finishes later and reports
		// only through the observer.
		sendOkResult();
		markAllAsRead();
	}

	private void markAllAsRead() {
		final MailboxContext mailboxContext = dataManager.getMailboxContext();
		final FoldersManager foldersManager = dataManager.getFoldersManager();
		final Application context = dataManager.getApplicationContext();
		// The folder supplies its server last-modified value, which goes into the sync operation
		// together with UNSET_UNREAD.
		MailBoxFolder folder = foldersManager.getFolderById(new AccessCallBackHolder(null, null), getFolderId());

		new MarkAllMessageCommand(context,
				MarkAllMessageCommand.Params.markSyncOperation(mailboxContext, dataManager, getFolderId(),
						folder.getServerLastModified(), MarkSyncOperation.UNSET_UNREAD))
				.execute(Locator.locate(context, RequestArbiter.class))
				.observe(Schedulers.mainThread(), new MarkCommandObserver(context));

		// Logged as soon as the command is scheduled, not after it completes.
		MailAppDependencies.analytics(getContext())
				.messageListPanelSecondAction(buildConfirmActionName(), getLocation(), isLeelooEnabled());
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		dataManager = CommonDataManager.getInstance(activity);
	}

	@Override
	public boolean isCheckBoxVisible() {
		return false;
	}

	public static MarkAllAsReadDialog newInstance(long folderId, Plate plate, int unreadCount) {
		MarkAllAsReadDialog dialog = new MarkAllAsReadDialog();
		// Not cancelable, so back presses and outside taps do not close it.
		dialog.setCancelable(false);
		final Bundle arguments = newBundleBuilder()
				.setFolderId(folderId)
				.setTitle(com.my.mail.R.string.notification_action_mark_all_read)
				.setMessage(com.my.mail.R.string.mark_all_as_read_confirm)
				.build();
		arguments.putString("plate_id", plate.getId());
		// Locale.ENGLISH keeps lowercasing the same on every device locale, avoiding cases such as
		// the Turkish dotless i.
		arguments.putString("plate_location", plate.getLocation().toString().toLowerCase(Locale.ENGLISH));
		arguments.putInt("unread_count", unreadCount);
		dialog.setArguments(arguments);
		return dialog;
	}

	private long getFolderId() {
		return getArguments().getLong("folder_id");
	}

	private String getPlateId() {
		return getArguments().getString("plate_id");
	}

	private int getUnreadCount() {
		return getArguments().getInt("unread_count");
	}

	@Keep
	private String getLocation() {
		return getArguments().getString("plate_location");
	}

	@Keep
	private boolean isLeelooEnabled() {
		return true;
	}

	/**
	 * Example: plate id "MarkAll" gives "markall_confirm".
	 */
	private String buildConfirmActionName() {
		return getPlateId().toLowerCase(Locale.ENGLISH) + "_confirm";
	}

	private static class MarkCommandObserver implements ObservableFuture.Observer<CommandStatus<?>> {

		private final Context context;

		private MarkCommandObserver(final Context context) {
			this.context = context;
		}

		private void requestForcedSync() {
			// The cast requires the singleton to be a DefaultDataManagerImpl; the bundle asks for
			// a forced sync of the current profile.
			DefaultDataManagerImpl dataManager = (DefaultDataManagerImpl) CommonDataManager.getInstance(context);
			Bundle bundle = new Bundle();
			bundle.putBoolean("sync_force_extra", true);
			dataManager.requestOfflineDataSync(dataManager.getCurrentProfileLogin(), bundle);
		}

		@Override
		public void onDone(final CommandStatus<?> result) {
			// Only a CommandStatus.OK result triggers the sync; any other status, a cancellation
			// or an exception shows an error.
			if (result instanceof CommandStatus.OK) {
				requestForcedSync();
			} else {
				reportError();
			}
		}

		public void reportError() {
			// The text depends on connectivity at report time: an operation-failed message when
			// connected, a restore-internet message when not.
			final boolean hasInternetConnection = NetworkUtils.hasInternetConnection(context);
			final ErrorBuilder builder = (AbstractErrorReporter.Builder) AbstractErrorReporter.from(context).createBuilder();
			if (hasInternetConnection) {
				builder.setText(context.getString(com.my.mail.R.string.operation_unsuccess));
			} else {
				builder.setText(context.getString(com.my.mail.R.string.mapp_restore_inet));
			}
			builder.show();
		}

		@Override
		public void onCancelled() {
			reportError();
		}

		@Override
		public void onError(final Exception e) {
			reportError();
		}

	}

}
