/*
 * Runs actions on a banner view holder according to its class. Subclasses register one action per
 * holder class. dispatch then calls applyAction for each registered class that the holder's
 * runtime class is assignable to, in the map's key order.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class BannerContentPipeline<T> {
	private final SortedMap<Class<?>, T> actionsByClass;

	public BannerContentPipeline() {
		actionsByClass = new TreeMap<>(new Comparator<Class<?>>() {
			@Override
			public int compare(Class<?> lhs, Class<?> rhs) {
				// When two classes are related, the supertype compares lower, so a general action
				// comes before the action for its subclass.
				return lhs.isAssignableFrom(rhs) ? -1 : lhs == rhs ? 0 : 1;
			}
		});
	}

	protected void register(Class<?> clazz, T t) {
		actionsByClass.put(clazz, t);
	}

	protected abstract void applyAction(BannersAdapterOld.BannerHolder holder, T t);

	public void dispatch(BannersAdapterOld.BannerHolder holder) {
		Class<?> clazz = holder.getClass();
		for (Map.Entry<Class<?>, T> entry : actionsByClass.entrySet()) {
			if (entry.getKey().isAssignableFrom(clazz)) {
				applyAction(holder, entry.getValue());
			}
		}
	}
}
