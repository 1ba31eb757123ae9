/*
 * Builds one flat list of position entries that interleaves the items of a master adapter with the
 * items of extra adapters, placed by each extra adapter's strategy, so that an absolute list
 * position maps to an adapter index and a position inside that adapter. The constructor fills the
 * list from the master adapter; addAdapter wraps each extra adapter in a holder that observes it.
 * When an adapter reports a change, its holder merges or rebuilds its own entries in the shared
 * mixedDataSet and then tells the subscribed observers. After merging, the master holder
 * re-admixes every holder whose strategy is fixed, while floating holders remove and re-admix
 * their own entries. unregisterObservers detaches the holders and the subscribers.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.ui.fragments.adapter.ad.FixedPositionsStrategy;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/** По заданным стратегиям подмешивает элементы дополнительных адаптеров в список master адаптера */
@LogConfig(logTag = "StrategyPositionConverter", logLevel = Level.D)
public class StrategyPositionConverter implements ListPositionsConverter {
	/**
	 * Shared static logger; the LogConfig annotation above sets its tag and level.
	 */
	public static final Log log = Log.getLog(StrategyPositionConverter.class);

	/**
	 * The master always has adapter index 0, and admixItems counts entries with index 0 as master
	 * items.
	 */
	private final AdapterHolder masterHolder;
	/**
	 * TreeSet membership and removal go through AdapterHolder.compareTo, which treats two holders
	 * with the same adapter index as the same element. Iteration order is holders without a
	 * strategy first, then non-fixed, then fixed, with the higher adapter index first inside each
	 * group.
	 */
	private final SortedSet<AdapterHolder> holders = new TreeSet<>();
	private final PositionInfoFactory mInfoFactory;

	/**
	 * One entry per displayed row in display order; getPositionInfo indexes it directly, and the
	 * merger delegates edit it in place.
	 */
	private final List<AdapterConvertPositionInfo<? extends Comparable>> mixedDataSet = new ArrayList<>();
	/**
	 * Subscribers notified after every change to the combined list.
	 */
	private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();
	/**
	 * Floating holders merge in forward order and the master holder in reverse order.
	 */
	private final Comparator<AdapterConvertPositionInfo<? extends Comparable>> infoComparator = new InfoComparator();
	private final Comparator<AdapterConvertPositionInfo<? extends Comparable>> reverseInfoComparator = new ReverseInfoComparator();

	/**
	 * The master holder is registered and populated at once, so the list mirrors the master
	 * adapter before any extra adapter is added.
	 */
	public StrategyPositionConverter(
			AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> masterAdapter,
			PositionInfoFactory factory
	) {
		this.mInfoFactory = factory;
		masterHolder = new MasterAdapterHolder(masterAdapter, 0);
		masterHolder.registerObserver();
		populateInfos(masterHolder);

	}

	private void removeHolderInfos(AdapterHolder holderToClean) {
		// Matching entries are collected first and removed afterwards, because removing inside the
		// for-each would throw ConcurrentModificationException.
		List<AdapterConvertPositionInfo<? extends Comparable>> infosToRemove = new ArrayList<>();
		for (AdapterConvertPositionInfo<? extends Comparable> info : mixedDataSet) {
			if (info.getAdapterIndex() == holderToClean.getAdapterIndex()) {
				infosToRemove.add(info);
			}
		}
		mixedDataSet.removeAll(infosToRemove);
	}

	private void removeItemInfo(final AdapterHolder holderToClean, int positionToClean) {
		// The first loop finds and removes this holder's entry with the given relative position;
		// the shared counter carries on into the shift loop. With entries of one adapter at
		// relative 0, 1, 2, removing 1 leaves 0 and the former 2, which becomes 1.
		int i = 0;
		for (; i < mixedDataSet.size(); i++) {
			AdapterConvertPositionInfo<? extends Comparable> info = mixedDataSet.get(i);
			if (info.getAdapterIndex() == holderToClean.getAdapterIndex() && info.getRelativePosition() == positionToClean) {
				mixedDataSet.remove(info);
				// After the removal the index i holds the next entry, so the shift starts right
				// after the removed one; if nothing matched, i equals the size and no shift
				// happens.
				break;
			}
		}
		// shift the relative positions of the following items of the same adapter
		for (; i < mixedDataSet.size(); i++) {
			AdapterConvertPositionInfo<? extends Comparable> info = mixedDataSet.get(i);
			if (info.getAdapterIndex() == holderToClean.getAdapterIndex()) {
				info.setRelativePosition(info.getRelativePosition() - 1);
			}
		}
	}


	private void refreshHolder(AdapterHolder holderToRefresh) {
		// Only strategies reporting isFixed are rebuilt here; for other strategies this call
		// leaves the list untouched.
		Strategy strategy = holderToRefresh.getStrategy();
		if (strategy.isFixed()) {
			removeHolderInfos(holderToRefresh);
			admixItems(holderToRefresh);
		}
	}

	private void refreshHolders(SortedSet<AdapterHolder> adapters) {
		for (AdapterHolder holderToRefresh : adapters) {
			refreshHolder(holderToRefresh);
		}
	}

	/**
	 * Закидывает адаптер в лист на добавку
	 *
	 * @param holderToRegister адаптер и стратегия что с ним делать
	 */
	private void registerHolder(AdapterHolder holderToRegister) {
		//remove old adapter with same index
		if (holders.contains(holderToRegister)) {
			// contains is true whenever a holder with the same index exists, so this loop finds
			// that old holder by index and detaches its observer. The break is needed because the
			// TreeSet is changed during iteration.
			for (AdapterHolder holder : holders) {
				if (holder.getAdapterIndex() == holderToRegister.getAdapterIndex()) {
					holders.remove(holder);
					holder.unregisterObserver();
					break;
				}
			}
		}
		//new adapter
		if (holders.add(holderToRegister)) {
			// The observer is attached only when add succeeded. Registration adds no entries; they
			// appear on admixAllHolders or on the adapter's next change notification.
			holderToRegister.registerObserver();
		}
	}

	private void populateInfos(AdapterHolder holderPopulateFrom) {
		// Appends one entry per adapter item in adapter order, with relative positions 0 to count
		// minus 1 and the adapter's custom id as key.
		AdapterCustomIdDecorator decorator = holderPopulateFrom.getAdapter();
		for (int i = 0; i < decorator.getItemCount(); i++) {
			AdapterConvertPositionInfo info = mInfoFactory.createPositionInfo(
					decorator,
					i,
					holderPopulateFrom.getAdapterIndex(),
					decorator.getCustomId(i)
			);
			mixedDataSet.add(info);
		}
	}

	private AdapterHolder createHolder(Strategy strategy,
									   AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> adapter,
									   int adapterIndex) {
		AdapterHolder holder;
		// AdmixtureFloatingStrategy and FixedPositionsStrategy get a floating holder, which merges
		// and re-admixes on every change; any other strategy gets a fixed holder, which rebuilds
		// only while its strategy reports isFixed.
		if ((strategy instanceof AdmixtureFloatingStrategy) || (strategy instanceof FixedPositionsStrategy)) {
			holder = new FloatingAdapterHolder(adapter, adapterIndex);
		} else {
			holder = new FixedAdapterHolder(adapter, adapterIndex);
		}
		holder.setStrategy(strategy);
		return holder;
	}

	private void admixItems(AdapterHolder holder) {
		AdapterCustomIdDecorator decorator = holder.getAdapter();
		Strategy strategy = holder.getStrategy();
		List<Integer> positions = strategy.getAdmixturePositions(decorator);
		int adapterIndex = holder.getAdapterIndex();

		// positions are processed in ascending order
		Collections.sort(positions);
		// Strategy positions are compared with the number of master items, not with the size of
		// the combined list.
		int masterListCorresponding = masterHolder.getAdapter().getItemCount();
		// Below the strategy's minimum nothing is added, so callers that removed this holder's old
		// entries first leave the adapter with none.
		if (masterListCorresponding < strategy.getMinItemsForInjection()){
			return;
		}
		log.d("Admixture for adapter " + decorator.getAdapter().getClass().getSimpleName() + "; master list size is " + masterListCorresponding);
		// Counts the master entries (index 0) passed so far. A target position p counts earlier
		// items of this adapter, so p minus posRelIdx is the number of master entries before it.
		// Example with positions [2, 5] and only M0..M3 in the list: steps 0 and 1 count two
		// master entries; at step 2 the test 2 - 0 == 2 holds, so this adapter's item 0 goes in
		// before M2. At the next step 5 >= 4 + 1, so if shouldInsertAdmixture allows, item 1 is
		// appended after M3, giving M0 M1 A0 M2 M3 A1.
		int sequentialAdminCounter = 0;
		//positions in adapter
		for (int infoIndex = 0, posRelIdx = 0; (strategy.isRepeating() && infoIndex<positions.size() ) || (infoIndex < mixedDataSet.size() && posRelIdx<positions.size()); infoIndex++) {
			// posRelIdx both selects the next target position and is the relative position of the
			// adapter item placed there, so the nth target receives the adapter's nth item.
			int positionInAdmixtureList = positions.get(posRelIdx);
			// Check is there a needs to execute admix
			if (positionInAdmixtureList >= (masterListCorresponding + posRelIdx) &&
					strategy.shouldInsertAdmixture(posRelIdx, masterListCorresponding)) {
				// add custom elements for held after master list
				log.d("Admix item after master list");
				// A target at or beyond the master count plus the items already placed cannot be
				// reached by walking master entries, so the item goes to the end of the list.
				AdapterConvertPositionInfo<? extends Comparable> item = mInfoFactory
						.createPositionInfo(decorator, posRelIdx, adapterIndex, decorator.getCustomId(posRelIdx));
				mixedDataSet.add(item);
				posRelIdx++;
			} else {
				if (positionInAdmixtureList == 0 || positionInAdmixtureList - posRelIdx == sequentialAdminCounter) {
					// let`s admix item
					log.d("Admix item at position " + infoIndex);
					AdapterConvertPositionInfo<? extends Comparable> item = mInfoFactory
							.createPositionInfo(decorator, posRelIdx, adapterIndex, decorator.getCustomId(posRelIdx));
					// Inserting at infoIndex pushes the current entry one step later. The check
					// below then sees the inserted entry, which is not a master entry, so the
					// counter does not grow.
					mixedDataSet.add(infoIndex, item);
					posRelIdx++;
				}
			}
			// The bounds check is needed because a repeating strategy keeps looping past the end
			// of the combined list.
			if (infoIndex < mixedDataSet.size() && mixedDataSet.get(infoIndex).getAdapterIndex() == 0){
				sequentialAdminCounter++;
			}
		}
	}

	private void admixHolders(SortedSet<AdapterHolder> adapters) {
		for (AdapterHolder holderToAdmix : adapters) {
			admixItems(holderToAdmix);
		}
	}

	private void notifyObserversChanged() {
		for (RecyclerView.AdapterDataObserver observer : observers) {
			observer.onChanged();
		}
	}

	private void notifyObserversRangeChanged(int start, int count) {
		for (RecyclerView.AdapterDataObserver observer : observers) {
			observer.onItemRangeChanged(start, count);
		}
	}


	@Override
	public void subscribe(RecyclerView.AdapterDataObserver observer) {
		observers.add(observer);
	}

	/**
	 * Positions are worked out anew from the adapters' next changes.
	 */
	@Override
	public void reset() {
		// Only the extra holders' entries go; master entries stay because the master holder is not
		// in holders.
		removeAllHolderInfos();
	}

	public void removeAllHolderInfos() {
		for (AdapterHolder holder : holders) {
			removeHolderInfos(holder);
		}
	}

	/**
	 * An adapter index equal to an existing one replaces that holder. Index 0 belongs to the
	 * master, and admixItems would count such entries as master items.
	 */
	public void addAdapter(int adapterIndex, AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> adapter, Strategy strategy) {
		registerHolder(createHolder(strategy, adapter, adapterIndex));
	}

	@Override
	public void unsubscribe(RecyclerView.AdapterDataObserver observer) {
		observers.remove(observer);
	}

	@Override
	public void unregisterObservers() {
		// Subscribers are dropped as well, so no later change reaches them.
		observers.clear();
		masterHolder.unregisterObserver();
		for (AdapterHolder holder : holders) {
			holder.unregisterObserver();
		}
	}

	@Override
	public AdapterConvertPositionInfo getPositionInfo(int absoluteAdapterPosition) {
		// Throws IndexOutOfBoundsException for a position at or past size().
		return mixedDataSet.get(absoluteAdapterPosition);
	}

	/**
	 * Adds entries to the current list without removing any existing entries of the same holders.
	 */
	public void admixAllHolders() {
		admixHolders(holders);
	}

	public void clearMixedData() {
		// Master entries go too; the master holder refills the list on its next change, because
		// its merge repopulates an empty list.
		mixedDataSet.clear();
	}

	void refreshAllHolders() {
		// Called after a master merge, because master positions may have moved under the fixed
		// admixtures.
		refreshHolders(holders);
	}

	@Override
	public String toString() {
		return "StrategyPositionConverter{" +
				"mMixedDataSet=" + mixedDataSet +
				'}';
	}

	public int size() {
		return mixedDataSet.size();
	}

	/**
	 * Observes one adapter and keeps its index and strategy; the comparison gives the TreeSet
	 * order used when holders are refreshed or admixed.
	 */
	private abstract static class AdapterHolder extends RecyclerView.AdapterDataObserver implements Comparable<AdapterHolder> {
		private Strategy strategy;
		private final AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> adapter;
		private final int adapterIndex;

		AdapterHolder(AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> adapter, int adapterIndex) {
			this.adapter = adapter;
			this.adapterIndex = adapterIndex;
		}

		@Override
		public int compareTo(@NotNull AdapterHolder another) {
			// Equal indexes compare as 0 whatever the strategies. Otherwise a holder with a
			// strategy sorts after one without, a fixed one after a non-fixed one, and then the
			// higher index sorts first: indexes 5 and 3 in the same group give 3 - 5 = -2 for the
			// holder with 5.
			if (adapterIndex == another.adapterIndex) {
				return 0;
			} else if (hasStrategy() != another.hasStrategy()) {
				return hasStrategy() ? 1 : -1;
			} else if (hasStrategy() && (strategy.isFixed() != another.strategy.isFixed())) {
				return strategy.isFixed() ? 1 : -1;
			} else {
				return another.adapterIndex - adapterIndex;
			}
		}

		public AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> getAdapter() {
			return adapter;
		}

		public int getAdapterIndex() {
			return adapterIndex;
		}

		/**
		 * Builds the same entries as populateInfos, but into a new list that the merger compares
		 * against the live one.
		 */
		public List<AdapterConvertPositionInfo<? extends Comparable>> createInfos(PositionInfoFactory infoFactory) {
			List<AdapterConvertPositionInfo<? extends Comparable>> list = new ArrayList<>();
			for (int i = 0; i < adapter.getItemCount(); i++) {
				AdapterConvertPositionInfo<? extends Comparable> info = infoFactory
						.createPositionInfo(adapter, i, adapterIndex, adapter.getCustomId(i));
				list.add(info);
			}
			return list;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof AdapterHolder)) return false;

			AdapterHolder holder = (AdapterHolder) o;

			// Equal only when adapter, strategy and index all match; the TreeSet does not use this
			// and goes by compareTo instead.
			return adapter.equals(holder.adapter)
					&& strategy.equals(holder.strategy)
					&& adapterIndex == holder.adapterIndex;

		}

		public Strategy getStrategy() {
			return strategy;
		}

		public boolean hasStrategy() {
			return strategy != null;
		}

		public void registerObserver() {
			// The decorator forwards registration to the wrapped adapter, so this holder receives
			// that adapter's notifications.
			adapter.registerAdapterDataObserver(this);
		}

		@Override
		public int hashCode() {
			int result = super.hashCode();
			result = 31 * result + adapter.hashCode();
			result = 31 * result + strategy.hashCode();
			result = 31 * result + adapterIndex;
			return result;
		}

		public void setStrategy(Strategy strategy) {
			this.strategy = strategy;
		}

		public void unregisterObserver() {
			adapter.unregisterAdapterDataObserver(this);
		}
	}

	/**
	 * Merges with the reverse comparator and treats the entries of every other adapter as
	 * placeholders.
	 */
	private class MasterAdapterHolder extends AdapterHolder {
		private final ContentMerger<?, AdapterConvertPositionInfo<? extends Comparable>> merger
				= new ContentMerger<>(true, true, new PositionConverterMergerDelegate(this, reverseInfoComparator));

		MasterAdapterHolder(AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> adapter, int adapterIndex) {
			super(adapter, adapterIndex);
		}

		private void mergeItems() {
			List<AdapterConvertPositionInfo<? extends Comparable>> list = createInfos(mInfoFactory);
			// An empty master drops the whole combined list, extra adapters' entries included.
			if (list.isEmpty()) {
				mixedDataSet.clear();
			}
			// Also refills a list emptied by clearMixedData, so the merge starts from the master's
			// current items.
			if (mixedDataSet.isEmpty()) {
				populateInfos(this);
			}
			merger.merge(list);
			// Only holders with a fixed strategy are rebuilt here; floating ones keep their
			// entries until their own adapter changes.
			refreshAllHolders();
		}

		@Override
		public void onChanged() {
			mergeItems();
			notifyObserversChanged();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			mergeItems();
			notifyObserversChanged();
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

	/**
	 * Keeps one extra adapter's entries in step with it by merging, then removing and re-admixing
	 * them, so placement follows the strategy's current positions.
	 */
	private class FloatingAdapterHolder extends AdapterHolder {

		private final ContentMerger<?, AdapterConvertPositionInfo<? extends Comparable>> merger
				= new ContentMerger<>(true, true, new PositionConverterMergerDelegate(this, infoComparator));

		FloatingAdapterHolder(AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> adapter,
							  int adapterIndex) {
			super(adapter, adapterIndex);
		}

		/**
		 * The merge updates the matching entries first; removal and admix then rebuild all of this
		 * holder's entries from the strategy.
		 */
		private void mergeItems() {
			List<AdapterConvertPositionInfo<? extends Comparable>> list = createInfos(mInfoFactory);
			merger.merge(list);
			removeHolderInfos(this);
			admixItems(this);
		}

		@Override
		public void onChanged() {
			super.onChanged();
			mergeItems();
			notifyObserversChanged();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			// Subscribers receive the range as this adapter reported it, followed by a full
			// change.
			mergeItems();
			notifyObserversRangeChanged(positionStart, itemCount);
			notifyObserversChanged();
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
			// Each removal shifts later entries down, so positionStart is removed itemCount times.
			for (int i = 0; i < itemCount; i++) {
				removeItemInfo(this, positionStart);
			}
			// A removal does not re-admix, so the remaining entries keep their places with shifted
			// relative positions.
			notifyObserversChanged();
		}
	}

	/**
	 * Every notification rebuilds this holder only while its strategy reports isFixed; otherwise
	 * subscribers are just notified.
	 */
	private class FixedAdapterHolder extends AdapterHolder {

		FixedAdapterHolder(AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> adapter,
						   int adapterIndex) {
			super(adapter, adapterIndex);
		}

		@Override
		public void onChanged() {
			refreshHolder(this);
			notifyObserversChanged();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			refreshHolder(this);
			notifyObserversChanged();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			refreshHolder(this);
			notifyObserversChanged();
		}

		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
			refreshHolder(this);
			notifyObserversChanged();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			refreshHolder(this);
			notifyObserversChanged();
		}
	}

	/**
	 * Forwards all adapter calls to the wrapped adapter and adds a comparable key per position
	 * that goes into each position entry.
	 */
	public static abstract class AdapterCustomIdDecorator<T extends RecyclerView.ViewHolder, U extends Comparable<U>> extends RecyclerView.Adapter<T> {
		private final RecyclerView.Adapter<T> adapter;

		public AdapterCustomIdDecorator(RecyclerView.Adapter<T> adapter) {
			this.adapter = adapter;
		}

		public RecyclerView.Adapter<T> getAdapter() {
			return adapter;
		}

		public abstract U getCustomId(int position);

		@Override
		public int getItemCount() {
			return adapter.getItemCount();
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public void onBindViewHolder(T holder, int position) {
			adapter.onBindViewHolder(holder, position);
		}

		@Override
		public T onCreateViewHolder(ViewGroup parent, int viewType) {
			return adapter.onCreateViewHolder(parent, viewType);
		}

		@Override
		public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
			adapter.registerAdapterDataObserver(observer);
		}

		@Override
		public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
			adapter.unregisterAdapterDataObserver(observer);
		}
	}

	/** Сравнение в прямом порядке */
	private static class InfoComparator implements Comparator<AdapterConvertPositionInfo<? extends Comparable>>, Serializable {

		private static final long serialVersionUID = -7208441924081205185L;

		@Override
		public int compare(AdapterConvertPositionInfo lhs, AdapterConvertPositionInfo rhs) {
			return lhs.compareTo(rhs);
		}
	}

	/** Сравнение в обратном порядке */
	private static class ReverseInfoComparator implements Comparator<AdapterConvertPositionInfo<? extends Comparable>>, Serializable {

		private static final long serialVersionUID = -473127865086212340L;

		@Override
		public int compare(AdapterConvertPositionInfo lhs, AdapterConvertPositionInfo rhs) {
			return rhs.compareTo(lhs);
		}
	}

	/**
	 * Default implementation of #AdapterCustomIdDecorator that uses default adapter's stableId for inner sort.
	 */
	public static class DefaultCustomIdDecorator extends AdapterCustomIdDecorator {

		/**
		 * Uses the wrapped adapter's item id as the key.
		 */
		public DefaultCustomIdDecorator(RecyclerView.Adapter adapter) {
			super(adapter);
		}

		@Override
		public Comparable getCustomId(int position) {
			// Without stable ids the adapter returns RecyclerView.NO_ID for every item, so all
			// keys are equal.
			return getAdapter().getItemId(position);
		}
	}

	/**
	 * Lets ContentMerger work on the shared mixedDataSet for one holder, with the entries of all
	 * other adapters treated as placeholders.
	 */
	private class PositionConverterMergerDelegate extends ContentMerger.ContentMergerDelegate<Object, AdapterConvertPositionInfo<? extends Comparable>> {

		private AdapterHolder holder;

		PositionConverterMergerDelegate(AdapterHolder holder, Comparator<AdapterConvertPositionInfo<? extends Comparable>> comparator) {
			super(comparator);
			this.holder = holder;
		}

		@Override
		public ContentMerger.Range getRangeType() {
			return ContentMerger.Range.ENTITY;
		}

		@Override
		public long countAll() {
			// Counts the entries of every adapter, not only this holder's.
			return mixedDataSet.size();
		}

		@Override
		public List<AdapterConvertPositionInfo<? extends Comparable>> queryRange(AdapterConvertPositionInfo<? extends Comparable> from, AdapterConvertPositionInfo<? extends Comparable> to, List<AdapterConvertPositionInfo<? extends Comparable>> elementsFromServer) {
			// Ignores the bounds and returns the live list, so changes made by the merger land in
			// mixedDataSet directly.
			return mixedDataSet;
		}

		@Override
		public boolean isPlaceholder(AdapterConvertPositionInfo element) {
			// Entries owned by other adapters are skipped by the tail removals below.
			return element.getAdapterIndex() != holder.getAdapterIndex();
		}

		/**
		 * Only the relative position is copied onto the stored entry at that index; the entry
		 * object stays in its place.
		 */
		@Override
		public void onElementUpdated(AdapterConvertPositionInfo element, AdapterConvertPositionInfo oldElement, int indexInLocalStorage) {
			((AdapterConvertPositionInfo) mixedDataSet.get(indexInLocalStorage)).setRelativePosition(element.getRelativePosition());
		}

		@Override
		public int removeBottomTail(AdapterConvertPositionInfo<? extends Comparable> to) {
			int deleteCount = 0;
			ListIterator<AdapterConvertPositionInfo<? extends Comparable>> iterator = mixedDataSet.listIterator(mixedDataSet.size());
			while (iterator.hasPrevious()) {
				AdapterConvertPositionInfo<? extends Comparable> info = iterator.previous();
				if (isPlaceholder(info)) {
					continue;
				}
				if (to == null || getComparator().compare(info, to) > 0) {
					iterator.remove();
					deleteCount++;
				} else {
					break;
				}
			}
			return deleteCount;
		}

		@Override
		public int removeTopTail(AdapterConvertPositionInfo<? extends Comparable> from) {
			int deleteCount = 0;
			ListIterator<AdapterConvertPositionInfo<? extends Comparable>> iterator = mixedDataSet.listIterator();
			while (iterator.hasNext()) {
				AdapterConvertPositionInfo<? extends Comparable> info = iterator.next();
				if (isPlaceholder(info)) {
					continue;
				}
				if (from == null || getComparator().compare(info, from) < 0) {
					iterator.remove();
					deleteCount++;
				} else {
					break;
				}
			}
			return deleteCount;
		}

	}
}
