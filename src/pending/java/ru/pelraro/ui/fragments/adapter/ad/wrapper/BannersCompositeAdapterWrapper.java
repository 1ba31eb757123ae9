/*
 * Joins the mail list adapter, an optional banners adapter and any extra adapters into one
 * RecyclerView adapter, and a MailsListPositionsConverter interleaves their rows. Construction
 * builds the converter and the adapter array in matching index order: mails at 0, banners at 1
 * when present, then the extras. It then registers the mail and banner adapters as listeners of
 * the shared AdapterEventsService. When new banner content arrives, setBanners rebuilds the
 * banners' placement from each banner's position and hands the list to the banners adapter.
 * Quick-action open and close changes go to the events service, and an open also closes the open
 * item in every other section that is a QuickActionsAdapter.
 */
package ru.pelraro.ui.fragments.adapter.ad.wrapper;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.ListPositionsConverter;
import ru.pelraro.ui.fragments.adapter.MailsListPositionsConverter;
import ru.pelraro.ui.fragments.adapter.PositionInfoFactory;
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.adapter.Strategy;
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter;
import ru.pelraro.ui.fragments.adapter.ad.FixedPositionsStrategy;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "BannersCompositeAdapterWrapper")
public class BannersCompositeAdapterWrapper extends AbstractCompositeAdapter<AdapterEventsService> implements AdapterEventsService.OnSetupListener {

    private static final Log LOG = Log.getLog(BannersCompositeAdapterWrapper.class);
    /**
     * Stores the latest first and last visible positions reported by the events service; it is
     * registered only when a banners adapter is attached.
     */
    private final VisibilityProvider visibilityProvider = new VisibilityProvider();
    private BaseMailMessagesAdapter<?> mailsAdapter;
    private BannersAdapterWrapper bannersAdapter;
    /**
     * Last banner list applied. Because it starts empty, a first setBanners whose content maps to
     * an empty list counts as unchanged and does nothing.
     */
    @NonNull
    private List<FolderBanner> banners = Collections.emptyList();

    /**
     * The extras are numbered from 2 because the banners adapter takes array slot 1. The banners
     * adapter itself only joins the converter in setFixedPositions, so it adds no rows before the
     * first accepted setBanners.
     */
    public BannersCompositeAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter, StrategyPositionConverter.AdapterCustomIdDecorator mailsAdapterDecorator, BannersAdapterWrapper adapterWrapper, PositionInfoFactory factory, AdapterConfiguration... adapters) {
        this(mailsAdapter, createPositionsConverter(mailsAdapterDecorator, adapters, factory), buildAdaptersWithBanners(mailsAdapter, adapterWrapper, adapters));
        // Runs after the delegated constructor because listener registration needs the events
        // service that the super constructor received.
        attachBannersAdapter(adapterWrapper);
    }

    /**
     * Without banners, the converter numbers extra adapters from 1, which matches their place in
     * the adapter array after the mails adapter.
     */
    public BannersCompositeAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter, StrategyPositionConverter.AdapterCustomIdDecorator mailsAdapterDecorator, AdapterConfiguration... adapters) {
        this(mailsAdapter, createPositionsConverter(mailsAdapterDecorator, adapters, new PositionInfoFactory(), 1), buildAdaptersWithoutBanners(mailsAdapter, adapters));
    }

    /**
     * Keys mail rows with the last-message decorator and attaches no banners adapter, so
     * getBannersAdapter returns null for instances built this way.
     */
    public BannersCompositeAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter, AdapterConfiguration... adapters) {
        this(mailsAdapter, createCustomIdDecorator(mailsAdapter), adapters);
    }

    /**
     * Stable ids follow the mails adapter's setting. admixAllHolders runs once every extra adapter
     * is registered, the same step setFixedPositions repeats after changing banner placement.
     */
    private BannersCompositeAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter, ListPositionsConverter positionsConverter, RecyclerView.Adapter<? extends RelativePositionViewHolder>... adapters) {
        super(positionsConverter, new AdapterEventsService(), adapters);
        setHasStableIds(mailsAdapter.hasStableIds());
        setMailsAdapter(mailsAdapter);
        getPositionsConverter().admixAllHolders();
    }

    @Keep
    private BannersCompositeAdapterWrapper getBannersAdapterWrapper() {
        return this;
    }

    private static ListPositionsConverter createPositionsConverter(StrategyPositionConverter.AdapterCustomIdDecorator mailsAdapterDecorator, AdapterConfiguration[] adapters, PositionInfoFactory positionInfoFactory) {
        // indices 0 and 1 are taken by the mails adapter and the banners adapter
        return createPositionsConverter(mailsAdapterDecorator, adapters, positionInfoFactory, 2);
    }

    /**
     * Configuration i is registered under converter index i + firstIndex, which must equal that
     * adapter's slot in the array from buildAdaptersWithBanners or buildAdaptersWithoutBanners.
     * For example, with banners the first extra sits in slot 2 and gets index 2.
     */
    private static ListPositionsConverter createPositionsConverter(StrategyPositionConverter.AdapterCustomIdDecorator mailsAdapterDecorator, AdapterConfiguration[] adapters, PositionInfoFactory positionInfoFactory, int firstIndex) {
        StrategyPositionConverter converter = new MailsListPositionsConverter(mailsAdapterDecorator, positionInfoFactory);
        for (int i = 0; i < adapters.length; i++) {
            converter.addAdapter(i + firstIndex, adapters[i].getCustomIdDecorator(), adapters[i].getStrategy());
        }
        return converter;
    }

    /**
     * Thread rows (MailThreadRepresentation or MetaThread) are keyed by their last message id, so
     * a thread's key follows its newest message. Any other identifier is keyed by its plain id.
     */
    private static <T extends BaseMailMessagesAdapter<?>> StrategyPositionConverter.AdapterCustomIdDecorator createCustomIdDecorator(T mailsAdapter) {
        return new StrategyPositionConverter.AdapterCustomIdDecorator(mailsAdapter) {
            @Override
            public Comparable<?> getCustomId(int position) {
                Identifier identifier = ((BaseMailMessagesAdapter) getAdapter()).getIdentifier(position);
                if (identifier instanceof MailThreadRepresentation) {
                    return ((MailThreadRepresentation) identifier).getLastMessageId();
                } else if (identifier instanceof MetaThread) {
                    return ((MetaThread) identifier).getLastMessageId();
                } else {
                    return identifier.getId();
                }
            }
        };
    }

    /**
     * Appends each configuration's adapter, in configuration order, after whatever the given list
     * already holds. It then returns the whole list as an array, and the list passed in is
     * changed.
     */
    private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] toAdapterArray(List<RecyclerView.Adapter> allAdapters, AdapterConfiguration... confAdapters) {
        for (AdapterConfiguration configuration : confAdapters) {
            allAdapters.add(configuration.getAdapter());
        }
        return allAdapters.toArray(new RecyclerView.Adapter[allAdapters.size()]);
    }

    private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] buildAdaptersWithBanners(BaseMailMessagesAdapter<?> mailsAdapter, BannersAdapterWrapper bannersAdapterOld, AdapterConfiguration... confAdapters) {
        List<RecyclerView.Adapter> list = new ArrayList<>();
        // The order of these adds fixes the array slots that the converter indices must match.
        list.add(mailsAdapter);
        list.add(bannersAdapterOld);
        return toAdapterArray(list, confAdapters);
    }

    private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] buildAdaptersWithoutBanners(BaseMailMessagesAdapter<?> mailsAdapter, AdapterConfiguration... confAdapters) {
        List<RecyclerView.Adapter> list = new ArrayList<>();
        list.add(mailsAdapter);
        return toAdapterArray(list, confAdapters);
    }

    /**
     * Order-insensitive comparison using FolderBanner.equals: it is true when each list contains
     * every element of the other. For example, [A, B] and [B, A, A] count as the same, so a
     * reorder or a duplicate does not trigger a rebuild.
     */
    private boolean isSameBanners(@NonNull List<FolderBanner> newBanners) {
        return banners.containsAll(newBanners) && newBanners.containsAll(banners);
    }

    /**
     * With a null wrapper no banner listeners are registered. Otherwise the banners adapter
     * subscribes to quick-action, refresh, scroll and state events, this instance registers as the
     * setup listener, and nothing is registered if the service is null.
     */
    private void attachBannersAdapter(BannersAdapterWrapper bannersAdapterWrapper) {
        bannersAdapter = bannersAdapterWrapper;
        if (bannersAdapterWrapper != null) {
            AdapterEventsService service = getAdapterEventsService();
            if (service != null) {
                service.addVisibilityListener(visibilityProvider);
                service.addQaListener(bannersAdapter);
                bannersAdapter.setOnQaOpenListener(new ServiceQaOpenNotifier(bannersAdapter));
                service.addSetupListener(this);
                service.addBannersRefreshListener(bannersAdapter);
                service.addBannersScrollListener(bannersAdapter);
                service.addBannersStateListener(bannersAdapter);
            }
        }
    }

    @Override
    public void setBanners(BannersContent data) {
        // Null content is ignored and the current banners stay in place.
        if (data == null) {
            return;
        }
        List<FolderBanner> list = AdBannerMapper.toFolderBanners(data);
        // An unchanged set skips both the placement rebuild and the adapter update.
        if (isSameBanners(list)) {
            LOG.d("Banners aren't changed");
            return;
        }
        LOG.d("Set new banners");
        banners = list;
        AdvertisingSettingsImpl settings = data.getSettings();
        // Collects each banner's position in banner order. The settings' minimum letter injection
        // and prefetch distance go into setFixedPositions along with these positions.
        List<Integer> list1 = new ArrayList<>();
        for (FolderBanner banner : list) {
            list1.add(banner.getPosition());
        }
        setFixedPositions(list1, settings.getLetterInjectionMin(), settings.getPrefetchDistance());
        bannersAdapter.updateBanners(list);
    }

    @Nullable
    @Override
    protected Context getContext() {
        return getAdapterContext();
    }

    @Override
    public int getItemCount() {
        return getPositionsConverter().size();
    }

    /**
     * A position equal to the item count, one past the last row, returns Long.MIN_VALUE instead of
     * delegating. For example, with 10 rows, position 10 gives Long.MIN_VALUE.
     */
    @Override
    public long getItemId(int absolutePosition) {
        if (absolutePosition == getItemCount()) {
            return Long.MIN_VALUE;
        }
        return super.getItemId(absolutePosition);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only banner quick-action holders are forwarded; attaching any other holder does nothing
        // here.
        if (holder instanceof BannersAdapterWrapper.QaHolderWrapper) {
            getBannersAdapter().onViewAttachedToWindow((BannersAdapterWrapper.QaHolderWrapper) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof BannersAdapterWrapper.QaHolderWrapper) {
            getBannersAdapter().onViewDetachedFromWindow((BannersAdapterWrapper.QaHolderWrapper) holder);
        }
    }

    public BannersAdapterWrapper getBannersAdapter() {
        return bannersAdapter;
    }

    /**
     * The context comes from the mails adapter, so it is available only once setMailsAdapter has
     * run, which every constructor does.
     */
    Context getAdapterContext() {
        return mailsAdapter.getContext();
    }

    @Override
    protected MailsListPositionsConverter getPositionsConverter() {
        // This cast holds because every constructor path builds a MailsListPositionsConverter.
        return (MailsListPositionsConverter) super.getPositionsConverter();
    }

    /**
     * Clears the existing holder infos, then registers the banners adapter under index 1, its
     * array slot, keyed by its own item ids and placed by FixedPositionsStrategy. After that it
     * re-admixes and sets the prefetch distance. Each call replaces the previous placement rather
     * than adding to it.
     */
    public void setFixedPositions(List<Integer> positions, int minInjection, int prefetchDistance) {
        getPositionsConverter().removeAllHolderInfos();
        getPositionsConverter().addAdapter(1, new StrategyPositionConverter.AdapterCustomIdDecorator(bannersAdapter) {
            @Override
            public Long getCustomId(int position) {
                return getAdapter().getItemId(position);
            }
        }, new FixedPositionsStrategy(minInjection, positions));
        getPositionsConverter().admixAllHolders();
        getPositionsConverter().setPrefetchDistance(prefetchDistance);
    }

    /**
     * When there is an events service, the adapter is registered for quick-action and mails
     * events, and its quick-action open changes are routed through a ServiceQaOpenNotifier. With
     * no service, only the field is set.
     */
    public void setMailsAdapter(BaseMailMessagesAdapter<?> mailsAdapter) {
        this.mailsAdapter = mailsAdapter;
        AdapterEventsService service = getAdapterEventsService();
        if (service != null) {
            service.addQaListener(mailsAdapter);
            service.addMailsAdapterListener(mailsAdapter);
            mailsAdapter.setOnQaOpenListener(new ServiceQaOpenNotifier(mailsAdapter));
        }
    }

    /**
     * The defaults place the adapter's rows with FixedPositionsStrategy(0, [0], true) and key them
     * with DefaultCustomIdDecorator. There are no setters, so createPositionsConverter always uses
     * these defaults.
     */
    public static class AdapterConfiguration {
        private RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter;
        private StrategyPositionConverter.AdapterCustomIdDecorator customIdDecorator;
        private Strategy strategy;

        public AdapterConfiguration(RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter) {
            this.adapter = adapter;
            strategy = new FixedPositionsStrategy(0, Collections.singletonList(0), true);
            customIdDecorator = new StrategyPositionConverter.DefaultCustomIdDecorator(this.adapter);
        }

        public RecyclerView.Adapter<? extends RelativePositionViewHolder> getAdapter() {
            return adapter;
        }

        public StrategyPositionConverter.AdapterCustomIdDecorator getCustomIdDecorator() {
            return customIdDecorator;
        }

        public Strategy getStrategy() {
            return strategy;
        }
    }

    private class ServiceQaOpenNotifier implements QuickActionsAdapter.OnQaOpenListener<QuickActionsAdapter.QaHolder> {

        /**
         * The section this notifier belongs to, so that an open here does not close that section's
         * own item.
         */
        private final RecyclerView.Adapter<?> adapter;

        ServiceQaOpenNotifier(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onOpenStateChanged(boolean open, QuickActionsAdapter.QaHolder holder) {
            // With no service the notifications are skipped, but closing the other sections below
            // still runs.
            AdapterEventsService adapterEventsService = getAdapterEventsService();
            if (adapterEventsService != null) {
                if (open) {
                    adapterEventsService.notifyQaOpened(holder);
                } else {
                    adapterEventsService.notifyQaClosed(holder);
                }
            }
            if (open) {
                // only one quick actions item may stay open across all sections
                for (RecyclerView.Adapter otherAdapter : getSections()) {
                    if (otherAdapter != adapter && otherAdapter instanceof QuickActionsAdapter) {
                        ((QuickActionsAdapter) otherAdapter).closeOpenItem();
                    }
                }
            }
        }
    }

    private static class VisibilityProvider implements AdapterEventsService.OnChangeItemsVisibilityListener {
        /**
         * Both fields stay at -1 until the first visibility callback.
         */
        private int firstVisiblePosition = -1;
        private int lastVisiblePosition = -1;

        @Override
        public void onVisibilityChanged(int firstVisiblePosition, int lastVisiblePosition) {
            this.firstVisiblePosition = firstVisiblePosition;
            this.lastVisiblePosition = lastVisiblePosition;
        }

        @Override
        public void onDataSetChanged() {

        }
    }
}
