/*
 * Wraps another adapter and, while keepOnAppending is true, adds one pending row after the wrapped
 * items. The subclass builds that row's view in createPendingView, and PendingHolder manages its
 * progress indicator. Wrapped view types are shifted up by one so that type 0 is reserved for the
 * pending row. While appending is on, the bind, attach and detach callbacks for that row bypass
 * the wrapped adapter. setKeepOnAppending changes the flag atomically, then calls the optional
 * listener and refreshes the list, but only when the value really changes.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "EndlessAdapter")
public abstract class EndlessAdapter <T extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> extends AdapterWrapper<RecyclerView.ViewHolder> {

    private static final Log log = Log.getLog(EndlessAdapter.class);

    private final Context context;

    static class PendingHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final TextView titleView;
        private final View refreshImageView;
        private final TextView repeatView;
        private final View progressView;

        public PendingHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            titleView = (TextView) itemView.findViewById(R.id.center_title);
            refreshImageView = itemView.findViewById(R.id.pull_to_refresh_image);
            repeatView = (TextView) itemView.findViewById(R.id.repeat);
            progressView = itemView.findViewById(R.id.pull_to_refresh_progress);
        }

        /**
         * Fades the indicator in over 1000 ms after a 50 ms delay; if it is already visible this
         * returns at once, so repeated binds do not restart the fade.
         */
        public void showProgress() {
            if (progressView.getVisibility() == View.VISIBLE) {
                return;
            }
            progressView.setAlpha(0);
            progressView.setVisibility(View.VISIBLE);
            progressView.animate()
                    .alpha(1.f)
                    .setDuration(1000)
                    .setStartDelay(50)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        }

        public TextView getTitle() {
            return titleView;
        }

        /**
         * Stops a running fade and forces full opacity so a reused holder does not stay half
         * transparent.
         */
        public void clearProgressAnimation() {
            progressView.animate().cancel();
            progressView.setAlpha(1.f);
            progressView.clearAnimation();
        }

        public View getRootView() {
            return rootView;
        }

        public TextView getRepeatView() {
            return repeatView;
        }

        public View getRefreshImageView() {
            return refreshImageView;
        }

        public void hideProgress() {
            progressView.setVisibility(View.GONE);
        }
    }

    public interface KeepOnAppendingListener {
        void onKeepOnAppendingChanged(boolean keepOnAppending);
    }

    /**
     * compareAndSet in setKeepOnAppending makes repeated or concurrent calls with the same value
     * act only once.
     */
    private AtomicBoolean keepOnAppending = new AtomicBoolean(true);
    @Nullable
    private KeepOnAppendingListener keepOnAppendingListener;
    private View.OnClickListener clickListener;

    public EndlessAdapter(Context context, T wrapped) {
        // The raw cast lets the wrapper handle any holder type of the wrapped adapter.
        super((RecyclerView.Adapter) wrapped);
        this.context = context;
        // Ids are stable exactly when the wrapped adapter's are; RecyclerView throws if this
        // changes after observers are registered, so it belongs in the constructor.
        setHasStableIds(wrapped.hasStableIds());
    }

    protected Context getContext() {
        return context;
    }

    @Nullable
    public KeepOnAppendingListener getKeepOnAppendingListener() {
        return keepOnAppendingListener;
    }

    protected abstract View createPendingView(ViewGroup parent);

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public T getWrapped() {
        return (T) getWrappedAdapter();
    }

    protected boolean isKeepOnAppending() {
        return keepOnAppending.get();
    }

    @Override
    public int getItemCount() {
        // E.g. 20 wrapped items give 21 rows while appending, with the pending row at position 20.
        int wrappedCount = super.getItemCount();
        return wrappedCount + (isKeepOnAppending() ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // The position just past the wrapped items gets the pending row's id whether or not
        // appending is on.
        if (position == super.getItemCount()) {
            return Long.MIN_VALUE;
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the pending row; every other row reports the type from super plus one, e.g.
        // 0 becomes 1 and 3 becomes 4, so they never clash.
        if (position == getWrappedAdapter().getItemCount()) {
            return 0;
        } else {
            return super.getItemViewType(position) + 0 + 1;
        }
    }

    public void setKeepOnAppending(boolean keepOnAppending) {
        log.d("setKeepOnAppending " + keepOnAppending + " Thread " + Thread.currentThread().getName());
        // Succeeds only when the stored value is the opposite of the new one; the listener hears
        // the change before the full refresh.
        if (this.keepOnAppending.compareAndSet(!keepOnAppending, keepOnAppending)) {
            @Nullable
            KeepOnAppendingListener listener = keepOnAppendingListener;
            if (listener != null) {
                listener.onKeepOnAppendingChanged(keepOnAppending);
            }
            notifyDataSetChanged();
        }
    }

    public void setKeepOnAppendingListener(KeepOnAppendingListener keepOnAppendingListener) {
        this.keepOnAppendingListener = keepOnAppendingListener;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0 && isKeepOnAppending()) {
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // A pending holder is created only while appending; once off, type 0 is passed to the
        // wrapped side.
        if (viewType == 0 && isKeepOnAppending()) {
            return new PendingHolder(createPendingView(parent));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == 0 && isKeepOnAppending()) {
            return;
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == 0 && isKeepOnAppending()) {
            return;
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The pending row is never passed on when recycled, whether appending is on or off.
        if (holder.getItemViewType() == 0) {
            return;
        }
        super.onViewRecycled(holder);
    }
}
