package ru.pelraro.logic.prefetch;

import android.accounts.Account;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.network_state.NetworkStateReceiver.NetworkState;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.utils.Locator;

/**
 * The prefetch state machine of one account. Events from the sync adapter and the device move it
 * between states; the top state's prefetch runs as soon as the device conditions allow it, and its
 * end moves the machine to the next state. Events arrive and prefetches end on the main thread.
 */
@LogConfig(logTag = "Prefetcher", logLevel = Level.D)
public class Prefetcher implements StateContainer {
	private static final Log LOG = Log.getLog(Prefetcher.class);

	private final Account account;
	private final CommonDataManager dataManager;
	private final PrefetcherEnvironment environment;
	private final Deque<PrefetcherState> states = new ArrayDeque<>();

	private Mode mode;
	private OrdinaryPrefetch runningPrefetch;
	/**
	 * The top state could not start for the device conditions and waits for them to change.
	 */
	private boolean waiting;

	public Prefetcher(Account account, CommonDataManager dataManager, PrefetcherEnvironment environment) {
		this.account = account;
		this.dataManager = dataManager;
		this.environment = environment;
		states.push(new IdlePrefectherState(this, dataManager));
	}

	public Account getAccount() {
		return account;
	}

	public CommonDataManager getDataManager() {
		return dataManager;
	}

	@Override
	public PrefetcherEnvironment getEnvironment() {
		return environment;
	}

	private PrefetcherState getState() {
		return states.peek();
	}

	/**
	 * Threads are listed where the account has them turned on and the folder can show them.
	 */
	private Mode resolveMode(MailboxContext mailboxContext) {
		boolean threads = ThreadPreferenceActivity.isThreadsEnabled(dataManager.getApplicationContext(), mailboxContext.getProfile())
				&& MailBoxFolder.isThreadEnabled(mailboxContext.getFolderId());
		return threads ? Mode.THREAD : Mode.MAIL;
	}

	public void onFolderOpened(MailboxContext mailboxContext) {
		mode = resolveMode(mailboxContext);
		getState().onFolderOpened(mailboxContext, mode);
	}

	public void onMessageOpened(MailboxContext mailboxContext, long folderId) {
		mode = resolveMode(mailboxContext);
		getState().onMessageOpened(mailboxContext, folderId, mode);
	}

	/**
	 * Moves the current state on only when the folder's mode differs from the one last seen.
	 */
	public void updateMode(MailboxContext mailboxContext) {
		Mode newMode = resolveMode(mailboxContext);
		if (newMode != mode) {
			mode = newMode;
			getState().onModeChanged(mailboxContext, newMode);
		}
	}

	public void prefetchPush(MailboxContext mailboxContext, NewMailPush newMailPush) {
		getState().onNewMailPush(mailboxContext, newMailPush);
	}

	public void prefetchSnippets(MailboxContext mailboxContext, List<String> msgIds) {
		pushState(new SnippetsPrefetchState(this, dataManager, mailboxContext, dataManager.getApplicationContext(), msgIds));
	}

	public void prefetchNearbyBodies(MailboxContext mailboxContext, String mailId) {
		setState(new NearbyBodiesState(this, dataManager, mailboxContext, mailId));
	}

	public void openThread(MailboxContext mailboxContext, String threadId) {
		setState(new MailListInThreadState(this, dataManager, mailboxContext, threadId));
	}

	public void startManualPrefetch(MailboxContext mailboxContext) {
		setState(new ManualPrefetchState(this, dataManager, dataManager.getApplicationContext(), mailboxContext));
	}

	public void resetToIdle(MailboxContext mailboxContext) {
		setState(new IdlePrefectherState(this, dataManager));
	}

	public void onMailboxClosed(MailboxContext mailboxContext) {
		mode = null;
		resetToIdle(mailboxContext);
	}

	public void setNetworkState(NetworkState networkState) {
		environment.setNetworkState(networkState);
		resumeWaiting();
	}

	public void setBatteryState(BatteryState batteryState) {
		environment.setBatteryState(batteryState);
		resumeWaiting();
	}

	public void setConnectionQuality(ConnectionQuality connectionQuality) {
		environment.setConnectionQuality(connectionQuality);
		resumeWaiting();
	}

	@Override
	public void setState(PrefetcherState state) {
		states.clear();
		states.push(state);
		start();
	}

	@Override
	public void replaceState(PrefetcherState state) {
		states.poll();
		states.push(state);
		start();
	}

	@Override
	public void pushState(PrefetcherState state) {
		states.push(state);
		start();
	}

	@Override
	public void popState(MailboxContext mailboxContext) {
		states.poll();
		if (states.isEmpty()) {
			states.push(new IdlePrefectherState(this, dataManager));
		}
		start();
	}

	private void resumeWaiting() {
		if (waiting) {
			start();
		}
	}

	/**
	 * Stops the prefetch of the state left behind and starts the top state's, when the conditions
	 * allow it; otherwise the top state waits for them.
	 */
	private void start() {
		if (runningPrefetch != null) {
			runningPrefetch.stopPrefetch();
			runningPrefetch = null;
		}
		final PrefetcherState state = getState();
		LOG.d("state = " + state + " account = " + account.name);
		waiting = !state.isReady(environment);
		if (waiting) {
			return;
		}
		final OrdinaryPrefetch prefetch = state.createPrefetch();
		if (prefetch == null) {
			return;
		}
		runningPrefetch = prefetch;
		prefetch.execute(Locator.locate(dataManager.getApplicationContext(), RequestArbiter.class))
				.observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
					@Override
					public void onComplete() {
						// A prefetch stopped by a later state change ends here too; only the one
						// still running moves the machine on.
						if (runningPrefetch == prefetch && getState() == state) {
							runningPrefetch = null;
							state.onPrefetchFinished(prefetch.getMailboxContext());
						}
					}
				});
	}
}
