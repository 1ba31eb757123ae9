package ru.pelraro.logic.subscription;

/**
 * Subscription plus the time it was bought; instances are filled only through the nested Builder,
 * which writes straight into one shared object.
 */
public class PurchasedSubscription extends Subscription {

	private long purchaseTime;

	public long getPurchaseTime() {
		return purchaseTime;
	}

	public static class Builder extends Subscription.Builder<Builder> {

		private final PurchasedSubscription subscription;

		public Builder() {
			this(new PurchasedSubscription());
		}

		/**
		 * The same instance goes to the superclass builder, so inherited setters and
		 * setPurchaseTime fill one object and build() can return it typed as
		 * PurchasedSubscription.
		 */
		private Builder(final PurchasedSubscription subscription) {
			super(subscription);
			this.subscription = subscription;
		}

		@Override
		public PurchasedSubscription build() {
			return subscription;
		}

		/**
		 * Copies id, title, description, price and period from origin; purchase time is not copied
		 * and must be set separately.
		 */
		public Builder copySubscription(Subscription origin) {
			setId(origin.getId());
			setTitle(origin.getTitle());
			setDescription(origin.getDescription());
			setPrice(origin.getPrice());
			setPeriod(origin.getPeriod());
			return this;
		}

		public Builder setPurchaseTime(long purchaseTime) {
			subscription.purchaseTime = purchaseTime;
			return this;
		}

	}
}
