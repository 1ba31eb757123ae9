/*
 * Delegates a RecyclerView adapter: counts, ids, view types, holder creation, binding and view
 * lifecycle callbacks all go to the wrapped adapter. An observer registered at construction
 * republishes the wrapped adapter's changes as this adapter's own notifications, so a RecyclerView
 * showing the wrapper refreshes when the inner data changes. Subclasses can change either side by
 * overriding a method or by returning their own observer from createObserver.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterWrapper<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Range changes keep their range; inserts, moves and removals become a full data set change,
     * so the RecyclerView rebinds everything instead of animating single items.
     */
    public class WrapperObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            AdapterWrapper.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            AdapterWrapper.this.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            AdapterWrapper.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            AdapterWrapper.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            AdapterWrapper.this.notifyDataSetChanged();
        }
    }

    private final RecyclerView.Adapter<T> wrappedAdapter;
    private final AdapterWrapper<T>.WrapperObserver observer;

    public AdapterWrapper(RecyclerView.Adapter<T> wrappedAdapter) {
        super();
        this.wrappedAdapter = wrappedAdapter;
        // createObserver runs inside this constructor, so an override runs before its subclass's
        // field initializers.
        observer = createObserver();
        // Stays registered until unregisterObserver is called; until then the wrapped adapter
        // holds this wrapper through the observer.
        this.wrappedAdapter.registerAdapterDataObserver(observer);
    }

    protected AdapterWrapper<T>.WrapperObserver createObserver() {
        return new WrapperObserver();
    }

    public void unregisterObserver() {
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    public RecyclerView.Adapter<T> getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attach and detach reach both the base class and the wrapped adapter, so the inner
        // adapter sees the RecyclerView the wrapper is shown in.
        super.onAttachedToRecyclerView(recyclerView);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(T holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(T holder) {
        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(T holder) {
        wrappedAdapter.onViewRecycled(holder);
    }
}
