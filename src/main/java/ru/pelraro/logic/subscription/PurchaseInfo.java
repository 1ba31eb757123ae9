/*
 * Immutable pair of a purchased product id and its purchase time, read by the subscription manager
 * when matching purchases against known subscriptions.
 */
package ru.pelraro.logic.subscription;

public class PurchaseInfo {

	private final String id;
	private final long purchaseTime;

	public PurchaseInfo(String id, long purchaseTime) {
		this.id = id;
		this.purchaseTime = purchaseTime;
	}

	public String getId() {
		return id;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}
}
