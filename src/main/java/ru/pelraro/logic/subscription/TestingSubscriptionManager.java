/*
 * Manager filled with three hard-coded offers and no billing connection. subscribe ignores the
 * activity and product id, stores a fixed weekly purchase stamped with the current time and calls
 * the listener at once, so the subscribed state can be shown without any store interaction.
 */
package ru.pelraro.logic.subscription;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

// Test implementation of a real billing logic
public class TestingSubscriptionManager implements SubscriptionManager {

	/**
	 * Offers are built without ids, so id-based lookups find nothing here.
	 */
	private final List<Subscription> subscriptions = new ArrayList<>();

	private PurchasedSubscription purchasedSubscription;

	public TestingSubscriptionManager() {
		subscriptions.add(new Subscription.Builder()
				.setTitle("НА НЕДЕЛЮ")
				.setPeriod(SubscriptionPeriod.WEEK)
				.setPrice("29 руб")
				.build());

		subscriptions.add(new Subscription.Builder()
				.setTitle("НА МЕСЯЦ")
				.setPeriod(SubscriptionPeriod.MONTH)
				.setPrice("99 руб")
				.build());

		subscriptions.add(new Subscription.Builder()
				.setTitle("НА ПОЛГОДА")
				.setPeriod(SubscriptionPeriod.HALF_YEAR)
				.setPrice("169 руб")
				.build());
	}

	@Override
	public void subscribe(Activity activity, String productId, PurchaseUpdateListener listener) {
		purchasedSubscription = new PurchasedSubscription.Builder()
				.setTitle("НА НЕДЕЛЮ")
				.setPeriod(SubscriptionPeriod.WEEK)
				.setPrice("29 ₽")
				.setPurchaseTime(System.currentTimeMillis())
				.build();
		// Called synchronously, after the purchase is stored, so the listener already sees
		// hasSubscription() return true.
		listener.onPurchaseUpdated();
	}

	@Override
	public boolean hasSubscription() {
		return purchasedSubscription != null;
	}

	@Nullable
	@Override
	public PurchasedSubscription getPurchasedSubscription() {
		return purchasedSubscription;
	}

	@Override
	public List<Subscription> getSubscriptions() {
		// Returns the internal list itself, so changes made by a caller change later results.
		return subscriptions;
	}

}
