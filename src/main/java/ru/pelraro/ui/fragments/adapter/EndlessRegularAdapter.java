/*
 * Endless adapter for the mail list whose extra pending row, view type 0, shows either a progress
 * indicator or an error panel with a retry control. The error panel shows when an error was set or
 * no network is found, and a set error keeps the adapter appending even once the base flag is off.
 * The pending row is restyled on bind and again on each window attach, and its progress animation
 * is cleared on detach. Retry taps and requestMoreItems go to the adapter's click listener.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logLevel = Level.V, logTag = "EndlessRegularAdapter")
public class EndlessRegularAdapter<T extends BaseMailMessagesAdapter<?>> extends EndlessWrapperAdapter<T> {

	private final static Log log = Log.getLog(EndlessRegularAdapter.class);

	private final T mailMessagesAdapter;

	private boolean isError;

	public EndlessRegularAdapter(Context context, RecyclerView.Adapter<?> wrappedAdapter, T mailMessagesAdapter) {
		super(context, wrappedAdapter);
		this.mailMessagesAdapter = mailMessagesAdapter;
	}

	@Override
	protected AdapterWrapper<RecyclerView.ViewHolder>.WrapperObserver createObserver() {
		return new WrapperObserver();
	}

	@Override
	protected View createPendingView(ViewGroup parent) {
		return LayoutInflater.from(getContext()).inflate(R.layout.additional_loading_layout, parent, false);
	}

	@Override
	protected boolean isKeepOnAppending() {
		// A set error keeps the adapter in appending mode whatever the base flag says.
		return isError || super.isKeepOnAppending();
	}

	public void logItems() {
		log.d("size " + getItemCount());
		for (int i = 0; i < getItemCount(); i++) {
			log.d(" Type: " + getItemViewType(i));
		}
	}

	public T getMailMessagesAdapter() {
		return mailMessagesAdapter;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		if (holder.getItemViewType() == 0) {
			bindPendingHolder((PendingHolder) holder);
		} else {
			super.onBindViewHolder(holder, position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return super.onCreateViewHolder(viewGroup, viewType);
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		if (holder.getItemViewType() == 0) {
			// Rebinding on attach refreshes the error or progress style, since network state may
			// have changed while the row was off screen.
			bindPendingHolder((PendingHolder) holder);
		} else {
			super.onViewAttachedToWindow(holder);
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		if (holder.getItemViewType() == 0) {
			onPendingDetached((PendingHolder) holder);
		} else {
			super.onViewDetachedFromWindow(holder);
		}
	}

	private void bindPendingHolder(PendingHolder holder) {
		Context context = holder.itemView.getContext();

		holder.getRepeatView().setOnClickListener(getClickListener());
		if (isLargeFont(context)) {
			// Above normal font scale both labels drop to 10sp.
			holder.getRepeatView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			holder.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		}

		if (shouldShowErrorState()) {
			applyVisibleStyle(holder);
		} else {
			applyHiddenStyle(holder);
		}
	}

	private void onPendingDetached(PendingHolder holder) {
		holder.clearProgressAnimation();
	}

	private boolean isLargeFont(Context context) {
		return context.getResources().getConfiguration().fontScale > 1.0f;
	}

	private boolean shouldShowErrorState() {
		return isError || !NetworkUtils.isNetworkAvailable(getContext());
	}

	private void applyHiddenStyle(PendingHolder holder) {
		@ColorInt int color = ContextCompat.getColor(getContext(), android.R.color.transparent);
		holder.getRootView().setBackgroundColor(color);
		holder.getRefreshImageView().setVisibility(View.GONE);
		holder.getTitle().setVisibility(View.GONE);
		holder.getRepeatView().setVisibility(View.GONE);
		holder.showProgress();
	}

	private void applyVisibleStyle(PendingHolder holder) {
		@ColorInt int bgColor = ContextCompat.getColor(getContext(), R.color.bg_secondary);
		holder.getRootView().setBackgroundColor(bgColor);
		holder.getRefreshImageView().setVisibility(View.VISIBLE);
		holder.getTitle().setVisibility(View.VISIBLE);
		holder.getRepeatView().setVisibility(View.VISIBLE);
		holder.hideProgress();
	}

	/**
	 * Asks for the next items, as a tap on the pending row's retry does.
	 */
	public void requestMoreItems() {
		View.OnClickListener listener = getClickListener();
		if (listener != null) {
			// A null view is passed; when this adapter is built by EndlessViewPagerAdapter the
			// listener is EndlessAdapterLoaderImpl, whose onClick does not read the view.
			listener.onClick(null);
		}
	}

	public boolean isKeepOnAppendingBase() {
		// The appending flag without the error override.
		return super.isKeepOnAppending();
	}

	public void setError(boolean error) {
		if (isError != error) {
			// Read before isError changes, so this is the last index under the old state.
			int position = getItemCount() - 1;
			isError = error;
			log.d("isError " + isError);
			logItems();
			if (getItemCount() > 0 || position >= 0) {
				// If the base still appends, the pending row already exists and only its style
				// changes; otherwise the error adds or drops a row. For an old count of 5, setting
				// an error inserts at 5 and clearing it removes 4.
				if (super.isKeepOnAppending()) {
					log.d("notifyItemChanged");
					notifyItemChanged(position);
				} else {
					if (isError) {
						log.d("notifyItemInserted");
						notifyItemInserted(position + 1);
					} else {
						log.d("notifyItemRemoved");
						notifyItemRemoved(position);
					}
				}
			}
		}
	}
}
