package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.network_state.NetworkStateReceiver;

/**
 * Keeps one prefetcher per account and passes device and mailbox events to them. All prefetchers
 * share one environment, which starts from the network the device has now.
 */
public class PrefetcherManager {

	/**
	 * A change applied to a prefetcher.
	 */
	public interface ChangeStateEvent {
		void apply(Prefetcher prefetcher);
	}

	private final Context context;
	private final PrefetcherEnvironment environment = new PrefetcherEnvironment();
	private final Map<Account, Prefetcher> prefetchers = new HashMap<>();

	public PrefetcherManager(Context context) {
		this.context = context.getApplicationContext();
		ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		environment.setNetworkState(NetworkStateReceiver.resolveNetworkState(this.context, manager.getActiveNetworkInfo()));
	}

	/**
	 * The account's prefetcher, made on first use.
	 */
	public synchronized Prefetcher getPrefetcher(Account account) {
		Prefetcher prefetcher = prefetchers.get(account);
		if (prefetcher == null) {
			prefetcher = new Prefetcher(account, CommonDataManager.getInstance(context), environment);
			prefetchers.put(account, prefetcher);
		}
		return prefetcher;
	}

	public synchronized void removePrefetcher(Account account) {
		prefetchers.remove(account);
	}

	/**
	 * Applies the event to the account's prefetcher, if it has one.
	 */
	public void dispatchToPrefetcher(Account account, ChangeStateEvent event) {
		Prefetcher prefetcher;
		synchronized (this) {
			prefetcher = prefetchers.get(account);
		}
		if (prefetcher != null) {
			event.apply(prefetcher);
		}
	}

	public void dispatchToAll(ChangeStateEvent event) {
		List<Prefetcher> all;
		synchronized (this) {
			all = new ArrayList<>(prefetchers.values());
		}
		for (Prefetcher prefetcher : all) {
			event.apply(prefetcher);
		}
	}
}
