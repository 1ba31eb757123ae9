/*
 * Implements ListPositionsConverter with a list of per-position infos, a list of subscribed
 * AdapterDataObservers and a map from adapters to internal observers. Any change an internal
 * observer hears is forwarded to every subscriber as a plain onChanged, whatever range was
 * affected. getPositionInfo indexes straight into the info list, and reset empties it.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultPositionsConverter implements ListPositionsConverter {
    private HashMap<RecyclerView.Adapter, DataSetObserver> adapterObservers = new HashMap<>();
    private List<RecyclerView.AdapterDataObserver> dataObservers = new ArrayList<>();
    private List<AdapterConvertPositionInfo> positionInfos = new ArrayList<>();

    /**
     * Every range event collapses into onChanged on owner; the constructor does not set owner, so
     * it must be assigned before the observer receives events.
     */
    private class DataSetObserver extends RecyclerView.AdapterDataObserver {
        DefaultPositionsConverter owner;

        DataSetObserver() {
        }

        @Override
        public void onChanged() {
            owner.notifyChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }

    private void notifyChanged() {
        // Subscribing or unsubscribing from inside a callback during this loop would throw
        // ConcurrentModificationException.
        for (RecyclerView.AdapterDataObserver observer : this.dataObservers) {
            observer.onChanged();
        }
    }

    private void notifyItemRangeChanged(int positionStart, int itemCount) {
        for (RecyclerView.AdapterDataObserver observer : this.dataObservers) {
            observer.onItemRangeChanged(positionStart, itemCount);
        }
    }

    /**
     * Unregisters from the adapters and clears the map, so a later call unregisters nothing
     * twice.
     */
    @Override
    public void unregisterObservers() {
        // Subscribers are dropped first, so nothing is forwarded while the adapters are being
        // unregistered.
        this.dataObservers.clear();
        for (Map.Entry<RecyclerView.Adapter, DataSetObserver> item : this.adapterObservers.entrySet()) {
            item.getKey().unregisterAdapterDataObserver(item.getValue());
        }
        this.adapterObservers.clear();
    }

    @Override
    public AdapterConvertPositionInfo getPositionInfo(int absolutePosition) {
        // Positions outside the list, including any position after reset, throw
        // IndexOutOfBoundsException.
        return this.positionInfos.get(absolutePosition);
    }

    @Override
    public void subscribe(RecyclerView.AdapterDataObserver observer) {
        // Duplicates are allowed: an observer added twice is notified twice, and each unsubscribe
        // removes one occurrence.
        this.dataObservers.add(observer);
    }

    @Override
    public void unsubscribe(RecyclerView.AdapterDataObserver observer) {
        this.dataObservers.remove(observer);
    }

    @Override
    public void reset() {
        this.positionInfos.clear();
    }
}
