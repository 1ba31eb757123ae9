/*
 * Decides when the endless list should ask its listener for more items, checking on each list draw
 * and on retry taps. The constructor registers this object as the endless adapter's
 * keep-on-appending listener and click listener. A request fires only near the end of the list,
 * and only when the item count changed since the last request or a reload was flagged by a retry,
 * a return of the network, or a keep-on-appending change. An empty master list instead reports the
 * empty state once.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.util.network_state.NetworkStateListener;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.utils.NetworkUtils;

public class EndlessAdapterLoaderImpl extends RecyclerView.ItemDecoration implements EndlessAdapterLoader, EndlessAdapter.KeepOnAppendingListener, View.OnClickListener, NetworkStateListener {

	private int savedItemCount = 0;
	private boolean emptyStateShown = false;
	private boolean needsReload = false;
	private boolean isNetworkAvailable;

	private final EndlessAdapter<?> endlessAdapter;
	private final RecyclerView.Adapter<?> masterAdapter;
	private final AdapterListener adapterListener;

	public EndlessAdapterLoaderImpl(EndlessAdapter<?> endlessAdapter, RecyclerView.Adapter<?> masterAdapter, AdapterListener adapterListener) {
		this.endlessAdapter = endlessAdapter;
		this.masterAdapter = masterAdapter;
		endlessAdapter.setKeepOnAppendingListener(this);
		endlessAdapter.setClickListener(this);
		this.adapterListener = adapterListener;
		this.isNetworkAvailable = NetworkUtils.isNetworkAvailable(endlessAdapter.getContext());
	}

	private boolean isNearEnd(int lastVisiblePosition) {
		// Near the end means within 10 rows: with 25 items, position 15 gives 15 + 10 >= 25.
		return lastVisiblePosition + 10 >= endlessAdapter.getItemCount();
	}

	private void saveItemCount() {
		savedItemCount = endlessAdapter.getItemCount();
		// Saving the count clears the reload flag, so one flagged reload yields one request.
		needsReload = false;
	}

	private boolean handleEmptyList() {
		boolean isEmpty = masterAdapter.getItemCount() == 0;
		// Emptiness is reported once per empty spell; a non-empty list rearms it.
		if (isEmpty && !emptyStateShown) {
			emptyStateShown = true;
			saveItemCount();
			adapterListener.onAdapterEmpty();
			return true;
		} else if (!isEmpty) {
			emptyStateShown = false;
		}
		return false;
	}

	@Override
	public void checkLoadMore(int lastVisiblePosition) {
		if (!endlessAdapter.isKeepOnAppending()) {
			return;
		}

		if (handleEmptyList()) {
			return;
		}

		if (lastVisiblePosition >= endlessAdapter.getItemCount()) {
			String errorText = "lastVisiblePosition was: " + lastVisiblePosition + ", but itemCount: "
					+ endlessAdapter.getItemCount();
			throw new IndexOutOfBoundsException(errorText);
		}

		if (isNearEnd(lastVisiblePosition) && (savedItemCount != endlessAdapter.getItemCount() || needsReload)) {
			saveItemCount();
			adapterListener.onLoadMore();
		}
	}

	@Override
	public void onNetworkStateChanged(NetworkStateReceiver.NetworkState networkState) {
		if(networkState != NetworkStateReceiver.NetworkState.NONE) {
			if (!isNetworkAvailable) {
				isNetworkAvailable = true;
				// Only a change from no network to some network flags a reload.
				needsReload = true;
			}
		} else {
			isNetworkAvailable = false;
		}
	}

	@Override
	public void onKeepOnAppendingChanged(boolean value) {
		needsReload = value;
	}

	@Override
	public void onClick(View view) {
		if (isNetworkAvailable) {
			needsReload = true;
			checkLoadMore(masterAdapter.getItemCount());
		}
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		if (!state.didStructureChange()) {
			// Skipped on layout passes that change structure; the cast needs a
			// LinearLayoutManager.
			checkLoadMore(((LinearLayoutManager) parent.getLayoutManager()).findLastVisibleItemPosition());
		}
	}
}
