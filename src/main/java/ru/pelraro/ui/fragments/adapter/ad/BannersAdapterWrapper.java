/*
 * Combines the mail list, an optional advertising banners section and any extra configured
 * sections into one RecyclerView adapter. A MailsListPositionsConverter maps absolute positions to
 * sections: mails at index 0, banners at 1 when present, and configured adapters after them. A
 * shared AdapterEventsService passes visibility, setup, quick-action and edit events to the
 * banners and mails adapters. When banner content arrives, onSetup rebuilds the banner section
 * with a floating strategy taken from the ad settings and then sends an ad-state analytics event.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingSettings;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.AdmixtureFixedStrategy;
import ru.pelraro.ui.fragments.adapter.AdmixtureFloatingStrategy;
import ru.pelraro.ui.fragments.adapter.AdmixtureStrategy;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.ListPositionsConverter;
import ru.pelraro.ui.fragments.adapter.MailsListPositionsConverter;
import ru.pelraro.ui.fragments.adapter.PositionInfoFactory;
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "BannersAdapterWrapper", logLevel = Level.D)
public class BannersAdapterWrapper extends AbstractCompositeAdapter<AdapterEventsService>
		implements AdapterEventsService.OnSetupListener {

	/**
	 * Null when a constructor without a banners adapter is used; only attachBannersAdapter assigns
	 * it.
	 */
	private BannersAdapterOld bannersAdapter;
	private BaseMailMessagesAdapter<?> mailsAdapter;
	/**
	 * Holds the last visible range reported by the events service, and is registered only when a
	 * banners adapter is attached.
	 */
	private final VisibilityProvider visibilityProvider = new VisibilityProvider();

	private static class VisibilityProvider implements AdapterEventsService.OnChangeItemsVisibilityListener {
		/**
		 * Stays -1 until the first visibility callback arrives.
		 */
		private int firstVisiblePosition = -1;
		private int lastVisiblePosition = -1;

		@Override
		public void onDataSetChanged() {
		}

		@Override
		public void onItemsVisibilityChanged(int firstVisiblePosition, int lastVisiblePosition) {
			this.firstVisiblePosition = firstVisiblePosition;
			this.lastVisiblePosition = lastVisiblePosition;
		}
	}

	/**
	 * Shared by every public constructor. It copies the stable-id setting from the mails adapter,
	 * registers that adapter with the events service, and mixes all section holders once so the
	 * converter already has a layout.
	 */
	private BannersAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter,
								  ListPositionsConverter positionsConverter,
								  RecyclerView.Adapter<? extends RelativePositionViewHolder>... adapters) {
		super(positionsConverter, new AdapterEventsService(), adapters);
		setHasStableIds(mailsAdapter.hasStableIds());
		setMailsAdapter(mailsAdapter);
		getPositionsConverter().admixAllHolders();
	}

	public BannersAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter,
								 StrategyPositionConverter.AdapterCustomIdDecorator mailsAdapterDecorator,
								 BannersAdapterOld bannersAdapterOld,
								 PositionInfoFactory factory,
								 AdapterConfiguration... adapters) {
		this(mailsAdapter, createPositionConverter(mailsAdapterDecorator, adapters, factory), buildAdaptersWithBanners(mailsAdapter, bannersAdapterOld, adapters));
		// Java allows nothing before this(...), so the banner wiring runs afterwards, once the
		// events service and converter exist.
		attachBannersAdapter(bannersAdapterOld);
	}

	public BannersAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter,
								 StrategyPositionConverter.AdapterCustomIdDecorator mailsAdapterDecorator,
								 BannersAdapterOld bannersAdapterOld,
								 AdapterConfiguration... adapters) {
		this(mailsAdapter, createPositionConverter(mailsAdapterDecorator, adapters, new PositionInfoFactory()), buildAdaptersWithBanners(mailsAdapter, bannersAdapterOld, adapters));
		attachBannersAdapter(bannersAdapterOld);
	}

	public BannersAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter, StrategyPositionConverter.AdapterCustomIdDecorator mailsAdapterDecorator,
								 AdapterConfiguration... adapters) {
		// Without a banners adapter the configured adapters start at converter index 1, matching
		// their section index.
		this(mailsAdapter, createPositionConverterWithoutBanners(mailsAdapterDecorator, adapters, new PositionInfoFactory()), buildAdaptersWithoutBanners(mailsAdapter, adapters));
	}

	public BannersAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter, BannersAdapterOld bannersAdapterOld,
								 AdapterConfiguration... adapters) {
		// Uses the default mail id decorator, which keys thread rows by their last message id.
		this(mailsAdapter, createIdDecorator(mailsAdapter), bannersAdapterOld, adapters);
	}

	public BannersAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter, AdapterConfiguration... adapters) {
		this(mailsAdapter, createIdDecorator(mailsAdapter), adapters);
	}

	@Keep
	private BannersAdapterWrapper getBannersAdapterWrapper() {
		return this;
	}

	private static ListPositionsConverter createPositionConverter(StrategyPositionConverter.AdapterCustomIdDecorator mailsAdapterDecorator, AdapterConfiguration[] adapters, PositionInfoFactory positionInfoFactory) {
		StrategyPositionConverter converter = new MailsListPositionsConverter(mailsAdapterDecorator, positionInfoFactory);
		for (int i = 0; i < adapters.length; i++) {
			// Index 0 is mails and index 1 is held for banners, so configuration i goes to index i
			// + 2; for example, two configurations land at 2 and 3.
			converter.addAdapter(i + 2, adapters[i].getIdDecorator(), adapters[i].getStrategy());
		}
		return converter;
	}

	private static ListPositionsConverter createPositionConverterWithoutBanners(StrategyPositionConverter.AdapterCustomIdDecorator mailsAdapterDecorator, AdapterConfiguration[] adapters, PositionInfoFactory positionInfoFactory) {
		StrategyPositionConverter converter = new MailsListPositionsConverter(mailsAdapterDecorator, positionInfoFactory);
		for (int i = 0; i < adapters.length; i++) {
			// Only mails holds index 0 here, so configured adapters start at 1.
			converter.addAdapter(i + 1, adapters[i].getIdDecorator(), adapters[i].getStrategy());
		}
		return converter;
	}

	/**
	 * Gives the converter comparable ids for mail rows. MailThreadRepresentation and MetaThread
	 * use their last message id. Any other identifier's own id must implement Comparable, or the
	 * cast throws ClassCastException.
	 */
	private static <T extends BaseMailMessagesAdapter<?>> StrategyPositionConverter.AdapterCustomIdDecorator createIdDecorator(final T mailsAdapter) {
		return new StrategyPositionConverter.AdapterCustomIdDecorator(mailsAdapter) {
			@Override
			public Comparable<?> getCustomId(int position) {
				Identifier identifier = ((BaseMailMessagesAdapter) getAdapter()).getIdentifier(position);
				if (identifier instanceof MailThreadRepresentation) {
					return ((MailThreadRepresentation) identifier).getLastMessageId();
				} else if (identifier instanceof MetaThread) {
					return ((MetaThread) identifier).getLastMessageId();
				} else {
					return (Comparable<?>) identifier.getId();
				}
			}
		};
	}

	/**
	 * Appends the configured adapters after those already in the list, so the array order matches
	 * the converter indices assigned by the create methods.
	 */
	private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] collectAdapters(List<RecyclerView.Adapter> allAdapters, AdapterConfiguration... confAdapters) {
		for (AdapterConfiguration configuration : confAdapters) {
			allAdapters.add(configuration.getAdapter());
		}
		return allAdapters.toArray(new RecyclerView.Adapter[allAdapters.size()]);
	}

	private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] buildAdaptersWithBanners(BaseMailMessagesAdapter<?> mailsAdapter,
																							BannersAdapterOld bannersAdapterOld,
																							AdapterConfiguration... confAdapters) {
		// Mails first and banners second line up with converter indices 0 and 1.
		List<RecyclerView.Adapter> list = new ArrayList<>();
		list.add(mailsAdapter);
		list.add(bannersAdapterOld);
		return collectAdapters(list, confAdapters);
	}

	private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] buildAdaptersWithoutBanners(BaseMailMessagesAdapter<?> mailsAdapter,
																							   AdapterConfiguration... confAdapters) {
		List<RecyclerView.Adapter> list = new ArrayList<>();
		list.add(mailsAdapter);
		return collectAdapters(list, confAdapters);
	}

	/**
	 * With a null banners adapter, only the field is set and nothing is registered. Otherwise the
	 * banners adapter joins each event channel it handles. A BannersPrefetcher is built over the
	 * converter, and this wrapper also registers for setup so it can apply settings.
	 */
	private void attachBannersAdapter(BannersAdapterOld bannersAdapterOld) {
		bannersAdapter = bannersAdapterOld;
		if (bannersAdapterOld != null) {
			AdapterEventsService eventsService = getAdapterEventsService();
			// If the service is absent, all of this registration is skipped silently.
			if (eventsService != null) {
				eventsService.addVisibilityListener(new AdapterEventsService.BannersPrefetcher(getPositionsConverter(), bannersAdapterOld));
				eventsService.addVisibilityListener(visibilityProvider);
				eventsService.addQuickActionsAdapter(bannersAdapterOld);
				eventsService.addEditModeListener(bannersAdapterOld);
				eventsService.addMailItemsAppearedListener(bannersAdapterOld);
				eventsService.addSetupListener(bannersAdapterOld);
				eventsService.addBannerActionsFactoryListener(bannersAdapterOld);
				eventsService.addBannerDismissListener(bannersAdapterOld);
				eventsService.addSetupListener(this);
				eventsService.addActivityResumedListener(bannersAdapterOld);
				eventsService.addSetupItemClickListener(bannersAdapterOld);
				eventsService.addResetListener(bannersAdapterOld);
				// Quick-action open events from banner rows are relayed to the events service and
				// close open rows in other sections.
				bannersAdapterOld.setOnQaOpenListener(new ServiceQaOpenNotifier(bannersAdapterOld));
			}
		}
	}

	@Override
	public void onSetup(BannersContent data) {
		AdvertisingSettingsImpl settings = data.getSettings();
		// Settings are applied before the evaluators run, so the display case reads banner
		// positions from the rebuilt layout.
		applySettings(settings);

		//log ad case state
		DisplayCaseEvaluator displayCase = new DisplayCaseEvaluator(getBannersAdapterWrapper());
		String evaluate = displayCase.evaluate(data);
		SettingsHashEvaluator settingsEvaluate = new SettingsHashEvaluator();
		String settingsEvalueteString = settingsEvaluate.evaluate(data);
		ClosedBannersEvaluator closedBannersEvaluator = new ClosedBannersEvaluator();
		String closedBanners = closedBannersEvaluator.evaluate(data);
		// All three evaluators here return false from abort, so the analytics event is always
		// sent.
		if (!displayCase.abort() && !settingsEvaluate.abort() && !closedBannersEvaluator.abort()) {
			String login = MailboxContextUtil.getLoginOrEmpty(CommonDataManager.getInstance(getHostContext()).getMailboxContext());
			MailAppDependencies.analytics(getHostContext()).adCaseState(evaluate, settingsEvalueteString, closedBanners, settings.getCloseTimeout(),
					settings.getFirstPosition(), settings.getInterval(), settings.getLetterInjectionMin(), login);
		}
	}

	/**
	 * Lists the indices of banners with a positive close timestamp, each followed by ", ". For
	 * example, four banners where only 1 and 3 were closed give "1, 3, ", and none closed gives an
	 * empty string.
	 */
	static class ClosedBannersEvaluator implements LogEvaluator<BannersContent> {
		@Override
		public String evaluate(BannersContent bannersContent) {
			StringBuilder builder = new StringBuilder();
			int index = 0;
			for (AdvertisingBanner banner : bannersContent.getBanners()) {
				if (banner.getCloseTimestamp() > 0) {
					builder.append(index);
					builder.append(", ");
				}
				// The index advances for every banner, so it stays that banner's position in the
				// content list.
				index += 1;
			}
			return builder.toString();
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	static class SettingsHashEvaluator implements LogEvaluator<BannersContent> {

		@Override
		public String evaluate(BannersContent bannersContent) {
			// Records the settings' hashCode as a decimal string.
			return String.valueOf(bannersContent.getSettings().hashCode());
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	/**
	 * Classifies the display state. It returns "1" when at least one banner has a non-negative
	 * position, "2" when the mixed list has fewer items than the first banner position, and "3"
	 * otherwise. For example, first position 5 with 3 items and no placed banner gives "2".
	 */
	static class DisplayCaseEvaluator implements LogEvaluator<BannersContent> {
		private final BannersAdapterWrapper wrapper;

		DisplayCaseEvaluator(BannersAdapterWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public String evaluate(BannersContent bannersContent) {
			if (hasVisibleBanners(bannersContent)) {
				return "1";
			} else if (wrapper.getItemCount() < bannersContent.getSettings().getFirstPosition()) {
				return "2";
			} else {
				return "3";
			}
		}

		private boolean hasVisibleBanners(BannersContent bannersContent) {
			boolean flag = false;
			// Checks every banner index without stopping early; a negative absolute position
			// counts as not shown.
			for (int i = 0; i < bannersContent.getBanners().size(); i++) {
				if (wrapper.getPositionsConverter().getAbsoluteBannerPosition(i) >= 0) {
					flag = true;
				}
			}
			return flag;
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	@Override
	@Nullable
	protected Context getContext() {
		return getHostContext();
	}

	@Override
	public int getItemCount() {
		// The count is the converter's mixed size across all sections, not the count of any single
		// adapter.
		return getPositionsConverter().size();
	}

	@Override
	public long getItemId(int absolutePosition) {
		// A position one past the last item gets Long.MIN_VALUE instead of reaching the
		// superclass; with 10 items, position 10 returns it.
		if (absolutePosition == getItemCount()) {
			return Long.MIN_VALUE;
		}
		return super.getItemId(absolutePosition);
	}

	public void refresh() {
		// Drops the cached holder placements first, so admixAllHolders rebuilds them from scratch.
		getPositionsConverter().removeAllHolderInfos();
		getPositionsConverter().admixAllHolders();
	}

	public void release() {
		// Clears the converter's mixed data without mixing again, unlike refresh.
		getPositionsConverter().clearMixedData();
	}

	@Override
	public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
		// Only banner holders are forwarded, and this needs the banners adapter to be set. The
		// superclass is not called, and other holders get nothing here.
		if (holder instanceof BannersAdapterOld.BannerHolder) {
			getBannersAdapter().onViewAttachedToWindow((BannersAdapterOld.BannerHolder) holder);
		}
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
		if (holder instanceof BannersAdapterOld.BannerHolder) {
			getBannersAdapter().onViewDetachedFromWindow((BannersAdapterOld.BannerHolder) holder);
		}
	}

	public BannersAdapterOld getBannersAdapter() {
		return bannersAdapter;
	}

	/**
	 * Uses the mails adapter set in the private constructor, so it works from construction on.
	 */
	Context getHostContext() {
		return mailsAdapter.getContext();
	}

	@Override
	protected MailsListPositionsConverter getPositionsConverter() {
		// Every public constructor builds a MailsListPositionsConverter, so this cast holds.
		return (MailsListPositionsConverter) super.getPositionsConverter();
	}

	public void addAdapter(int adapterIndex,
						   StrategyPositionConverter.AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> adapter,
						   AdmixtureStrategy mStrategy) {
		// Adds a section at the given converter index without mixing again; applySettings, by
		// contrast, calls admixAllHolders itself.
		getPositionsConverter().addAdapter(adapterIndex, adapter, mStrategy);
	}

	public void setMailsAdapter(BaseMailMessagesAdapter<?> mailsAdapter) {
		this.mailsAdapter = mailsAdapter;
		// Each call adds new registrations to the events service.
		AdapterEventsService eventsService = getAdapterEventsService();
		if (eventsService != null) {
			eventsService.addQuickActionsAdapter(mailsAdapter);
			// Any mail-items-appeared event triggers a full notifyDataSetChanged on the mails
			// adapter.
			eventsService.addMailItemsAppearedListener(mailsAdapter::notifyDataSetChanged);
			mailsAdapter.setOnQaOpenListener(new ServiceQaOpenNotifier(mailsAdapter));
		}
	}

	public void applySettings(AdvertisingSettings settings) {
		// Existing placements are removed before the banner section is registered again at index
		// 1. Placement then follows a floating strategy built from the first position, interval
		// and minimum letter count.
		getPositionsConverter().removeAllHolderInfos();
		getPositionsConverter().addAdapter(1, new StrategyPositionConverter.AdapterCustomIdDecorator(bannersAdapter) {
					@Override
					public Long getCustomId(int position) {
						// Banner custom ids are the banners adapter's own item ids.
						return getAdapter().getItemId(position);
					}
				},
				new AdmixtureFloatingStrategy(
						settings.getFirstPosition(),
						settings.getInterval(),
						settings.getLetterInjectionMin()));
		getPositionsConverter().admixAllHolders();
		getPositionsConverter().setPrefetchDistance(settings.getPrefetchDistance());
	}

	/**
	 * Describes an extra section. Only the constructor sets its fields, giving a fixed strategy
	 * with both arguments zero and the default id decorator.
	 */
	public static class AdapterConfiguration {
		private RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter;
		private StrategyPositionConverter.AdapterCustomIdDecorator idDecorator;
		private AdmixtureStrategy strategy;

		public AdapterConfiguration(RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter) {
			this.adapter = adapter;
			strategy = new AdmixtureFixedStrategy(0, 0);
			idDecorator = new StrategyPositionConverter.DefaultCustomIdDecorator(this.adapter);
		}

		public RecyclerView.Adapter<? extends RelativePositionViewHolder> getAdapter() {
			return adapter;
		}

		public StrategyPositionConverter.AdapterCustomIdDecorator getIdDecorator() {
			return idDecorator;
		}

		public AdmixtureStrategy getStrategy() {
			return strategy;
		}
	}

	/**
	 * Relays a row's quick-action open state to the events service. On open, it also closes the
	 * open item in every other section that is a QuickActionsAdapter.
	 */
	private class ServiceQaOpenNotifier implements QuickActionsAdapter.OnQaOpenListener<QuickActionsAdapter.QaHolder> {

		private final RecyclerView.Adapter<?> adapter;

		ServiceQaOpenNotifier(RecyclerView.Adapter<?> adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onOpenStateChanged(boolean opened, QuickActionsAdapter.QaHolder holder) {
			AdapterEventsService eventsService = getAdapterEventsService();
			if (eventsService != null) {
				if (opened) {
					eventsService.notifyQuickActionShown(holder);
				} else {
					eventsService.notifyQuickActionHidden(holder);
				}
			}
			if (opened) {
				// this.adapter is the notifier's field, the source section; the loop variable
				// shadows it.
				for (RecyclerView.Adapter adapter : getSections()) {
					if (adapter != this.adapter && adapter instanceof QuickActionsAdapter) {
						((QuickActionsAdapter) adapter).closeOpenItem();
					}
				}
			}
		}
	}
}
