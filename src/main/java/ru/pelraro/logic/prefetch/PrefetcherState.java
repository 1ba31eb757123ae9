package ru.pelraro.logic.prefetch;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.util.network_state.NetworkStateReceiver.NetworkState;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.utils.Locator;

/**
 * One step of the prefetch chain: it makes the prefetch command of its step and, on each event,
 * chooses the state that follows.
 */
public abstract class PrefetcherState {
	private final StateContainer stateContainer;
	private final CommonDataManager dataManager;
	private final MailboxContext mailboxContext;
	/**
	 * Avatar parameters for the mails of this state's mailbox, handed to the body prefetches.
	 */
	final GlideParamsProvider glideParams;

	PrefetcherState(StateContainer stateContainer, CommonDataManager dataManager, MailboxContext mailboxContext) {
		this.stateContainer = stateContainer;
		this.dataManager = dataManager;
		this.mailboxContext = mailboxContext;
		Context context = dataManager.getApplicationContext();
		glideParams = new GlideParamsProvider(Locator.locate(context, AvatarUrlCreator.class), context.getResources(), mailboxContext);
	}

	/**
	 * The command of this step, or null when the step has nothing to fetch.
	 */
	@Nullable
	abstract OrdinaryPrefetch createPrefetch();

	abstract void onFolderOpened(MailboxContext context, Mode mode);

	abstract void onMessageOpened(MailboxContext mailboxContext, long folderId, Mode mode);

	abstract void onPrefetchFinished(MailboxContext mailboxContext);

	abstract void onModeChanged(MailboxContext mailboxContext, Mode mode);

	/**
	 * A new-mail push interrupts the current step; the step resumes once the pushed mail is fetched.
	 */
	void onNewMailPush(MailboxContext mailboxContext, NewMailPush newMailPush) {
		getStateContainer().pushState(new PushMailBodyState(getStateContainer(), getDataManager(), glideParams, mailboxContext, newMailPush));
	}

	/**
	 * Nothing is fetched without a network or on a low battery.
	 */
	boolean canPrefetch(PrefetcherEnvironment env) {
		return env.getNetworkState() != NetworkState.NONE && env.getBatteryState() != BatteryState.LOW;
	}

	boolean isReady(PrefetcherEnvironment env) {
		return canPrefetch(env);
	}

	/**
	 * Bodies and attachments are fetched over wifi only.
	 */
	boolean isNetworkSuitable(NetworkState networkState) {
		return networkState == NetworkState.WIFI;
	}

	boolean isGoodConnection(ConnectionQuality connectionQuality) {
		return connectionQuality == ConnectionQuality.GOOD || connectionQuality == ConnectionQuality.EXCELLENT;
	}

	/**
	 * The user's "load attachments" setting; never, its default, turns attachment prefetch off.
	 */
	boolean shouldPrefetchAttachments() {
		return !"NEVER".equals(PreferenceManager.getDefaultSharedPreferences(getDataManager().getApplicationContext())
				.getString("prefs_key_prefetch_attach", "NEVER"));
	}

	/**
	 * Whether attachments may be fetched now: the setting allows it and the conditions still do.
	 */
	boolean isPrefetchAllowed() {
		return shouldPrefetchAttachments() && canPrefetch(getStateContainer().getEnvironment());
	}

	void setState(PrefetcherState state) {
		getStateContainer().setState(state);
	}

	void replaceState(PrefetcherState state) {
		getStateContainer().replaceState(state);
	}

	void popState(MailboxContext mailboxContext) {
		getStateContainer().popState(mailboxContext);
	}

	/**
	 * The chain of this step ends: the state below it, or idle, takes over.
	 */
	void finishPrefetch(MailboxContext mailboxContext) {
		popState(mailboxContext);
	}

	StateContainer getStateContainer() {
		return stateContainer;
	}

	CommonDataManager getDataManager() {
		return dataManager;
	}

	public MailboxContext getMailboxContext() {
		return mailboxContext;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
