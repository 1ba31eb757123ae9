/*
 * Registers content providers per holder class, and dispatch binds each matching holder through
 * them.
 */
package ru.pelraro.ui.fragments.adapter.ad;

public class BannerContentProviderPipeline extends BannerContentPipeline<BannerContentProvider> {
	/**
	 * Returns this so that registrations can be chained.
	 */
	public <T extends BannersAdapterOld.BannerHolder> BannerContentProviderPipeline addProvider(Class<T> clazz, BannerContentProvider<T> provider) {
		register(clazz, provider);
		return this;
	}

	@Override
	protected void applyAction(BannersAdapterOld.BannerHolder t, BannerContentProvider action) {
		//noinspection unchecked
		action.bind(t);
	}
}
