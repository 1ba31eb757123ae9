package ru.pelraro.logic.subscription;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager that offers nothing: it never reports a subscription, returns a new empty list on each
 * call, and its subscribe does nothing and never calls the listener.
 */
public class SubscriptionManagerStub implements SubscriptionManager {

	@Override
	public void subscribe(Activity activity, String productId, PurchaseUpdateListener listener) {
	}

	@Override
	public boolean hasSubscription() {
		return false;
	}

	@Nullable
	@Override
	public PurchasedSubscription getPurchasedSubscription() {
		return null;
	}

	@Override
	public List<Subscription> getSubscriptions() {
		return new ArrayList<>();
	}
}
