/*
 * Plain subscription offer (id, title, description, price, period) whose fields can only be
 * written by the nested Builder.
 */
package ru.pelraro.logic.subscription;

public class Subscription {

	private String id;
	private String title;
	private String description;
	private String price;
	private SubscriptionPeriod period;

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public SubscriptionPeriod getPeriod() {
		return period;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The self-referencing type parameter T lets subclass builders inherit these setters and still
	 * chain their own methods after them.
	 */
	public static class Builder<T extends Builder<T>> {

		private final Subscription subscription;

		public Builder() {
			this(new Subscription());
		}

		protected Builder(Subscription subscription) {
			this.subscription = subscription;
		}

		/**
		 * Returns the instance the setters wrote into rather than a copy, so each call yields the
		 * same object and any setter called after build() changes an already returned
		 * subscription.
		 */
		public Subscription build() {
			return subscription;
		}

		/**
		 * The unchecked cast holds only when T is the concrete builder class, as
		 * PurchasedSubscription.Builder declares.
		 */
		@SuppressWarnings("unchecked")
		public T setDescription(String description) {
			subscription.description = description;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T setId(String id) {
			subscription.id = id;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T setPeriod(SubscriptionPeriod period) {
			subscription.period = period;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T setPrice(String price) {
			subscription.price = price;
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T setTitle(String title) {
			subscription.title = title;
			return (T) this;
		}
	}
}
