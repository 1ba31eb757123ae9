package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMessagesCommand;
import ru.pelraro.logic.cmd.SyncSmartOnPush;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.utils.Locator;

/**
 * Standard sync command builder that creates message sync commands for the STANDARD request
 * initiator and keeps push filters in a shared wrapper. reset triggers filter loading with this
 * builder as subscriber, and onFiltersLoaded stores the result in the wrapper.
 * withRequestInitiator hands that same wrapper to a SyncCommandRequestInitiatedBuilder, so filters
 * loaded later are also seen by builders created earlier.
 */
public class DefaultSyncCommandBuilder extends SyncCommandBuilder implements OnFiltersLoadedListener.Subscriber {

	@NotNull
	private final FiltersAccessorWrapper filtersAccessor = new FiltersAccessorWrapper();

	/**
	 * Mutable holder shared between this builder and the ones created by withRequestInitiator, so
	 * replacing the accessor here changes what all of them read.
	 */
	public static class FiltersAccessorWrapper {

		/**
		 * volatile so an accessor stored by the filters callback is visible to builders reading it
		 * on other threads; null until filters are loaded.
		 */
		private volatile FilterAccessor filterAccessor;

		@Nullable
		public FilterAccessor getFilterAccessor() {
			return filterAccessor;
		}

		public void setFilterAccessor(@NotNull FilterAccessor accessor) {
			this.filterAccessor = accessor;
		}

		/**
		 * Replaces the held accessor; null drops it, so the next sync loads the filters from the
		 * database again (SyncCommandRequestInitiatedBuilder).
		 */
		public void refresh(@Nullable FilterAccessor accessor) {
			this.filterAccessor = accessor;
		}
	}

	@UiThread
	public DefaultSyncCommandBuilder(Context context) {
		super(context, RequestInitiator.STANDARD);
	}

	public static SyncCommandBuilder from(Context context) {
		return Locator.from(context).locate(SyncCommandBuilder.class);
	}

	@Override
	public SyncMessagesCommand createSyncMessagesCommand(LoadMailsParams<Long> params) {
		checkParams(params);
		return new SyncMessagesCommand(getContext(), params);
	}

	@Override
	public SyncSmartOnPush createSyncSmartOnPush(MailboxContext mailboxContext) {
		return new SyncSmartOnPush(getContext(), mailboxContext);
	}

	@Override
	public void checkParams(LoadMailsParams params) {
		// Only logs; no check is made on the parameters.
		LOG.d("mRequestInitiator = null " + " params = " + params);
	}

	@Override
	public void reset() {
		// Each reset asks the data manager to load filters again; the result arrives through
		// onFiltersLoaded.
		subscribeFilters(getContext());
	}

	@Override
	public SyncCommandBuilder withRequestInitiator(RequestInitiator requestInitiator) {
		// A new builder is returned on each call, sharing this builder's filter wrapper.
		return new SyncCommandRequestInitiatedBuilder(getContext(), requestInitiator, filtersAccessor);
	}

	public FiltersAccessorWrapper getFiltersAccessorWrapper() {
		return filtersAccessor;
	}

	@Override
	public void onFiltersLoaded(FilterAccessor filterAccessor) {
		filtersAccessor.setFilterAccessor(filterAccessor);
	}

	/**
	 * A failed load leaves whatever accessor is already held.
	 */
	@Override
	public void onFiltersLoadingFailed() {
	}

	protected void subscribeFilters(Context context) {
		CommonDataManager.getInstance(context).loadFilters(new OnFiltersLoadedListener(this));
	}

}
