/*
 * Pages through the mails of an endless list, one MailViewFragment per header, plus a
 * PendingMailViewFragment as the last page while the list keeps appending. The mail adapter is
 * wrapped with banners and an EndlessRegularAdapter, and an EndlessAdapterLoaderImpl asks for more
 * items as pages are created or become primary. A current header absent from the list gets its own
 * extra page at its sorted insertion point, and toWrappedPosition shifts later pager positions
 * back onto list positions. Fragment removal is deferred: destroyItem queues fragments,
 * instantiateItem takes reused ones back out, and finishUpdate removes the rest in one
 * transaction, with data change notices held back until then.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageId;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemShortDescriptionVisitor;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterWrapper;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.PendingMailViewFragment;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Адаптер ViewPager для писем из бесконечного списка; пока список
 * догружается, на последней позиции показывается фрагмент загрузки
 */
@LogConfig(logLevel = Level.V, logTag = "EndlessViewPagerAdapter")
public class EndlessViewPagerAdapter extends FragmentPagerAdapter {

	private static final Log log = Log.getLog(EndlessViewPagerAdapter.class);

	private final EndlessAdapterLoader adapterLoader;
	private final FragmentManager fragmentManager;

	@NotNull
	private final EndlessRegularAdapter<BaseMailMessagesAdapter<?>> regularAdapter;
	private final Context appContext;

	@Nullable
	private HeaderInfo currentHeader;
	/**
	 * Pager position of the extra page for currentHeader, or -1 when there is none.
	 */
	private int currentHeaderIndex = 0;

	/**
	 * Fragments detached in this update and due for removal at finishUpdate; a linked set keeps
	 * their order and ignores repeats.
	 */
	private final Set<Fragment> pendingDestroyFragments = new LinkedHashSet<>();
	/**
	 * While an update runs, notifyDataSetChanged only sets hasPendingNotify, which finishUpdate
	 * replays.
	 */
	private boolean isUpdating;
	private boolean hasPendingNotify;
	/**
	 * Number of pager observers; the regular adapter is observed only while this is above zero.
	 */
	private int observerCount = 0;

	private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			// The index is recomputed first because getCount depends on it.
			currentHeaderIndex = findCurrentHeaderIndex();
			notifyDataSetChanged();
		}
	};

	public EndlessViewPagerAdapter(Context context, FragmentManager fm, HeaderInfo currentHeader,
								   BaseMailMessagesAdapter<?> adapter, EndlessAdapterLoader.AdapterListener listener) {
		super(fm);
		this.appContext = context.getApplicationContext();
		this.fragmentManager = fm;

		regularAdapter = new EndlessRegularAdapter<>(context, new BannersAdapterWrapper(adapter), adapter);
		// The loader checks the plain mail adapter for emptiness and the regular adapter for
		// counts and positions.
		adapterLoader = new EndlessAdapterLoaderImpl(regularAdapter, adapter, listener);

		this.currentHeader = currentHeader;
		currentHeaderIndex = findCurrentHeaderIndex();
	}

	// Accessed by lambda
	@SuppressWarnings({"unused", "WeakerAccess"})
	public static void commitPendingTransactionsOf(EndlessViewPagerAdapter adapter) {
		// Static entry used by the runnable posted in finishRemovingFragments.
		adapter.commitPendingTransactions();
	}

	/**
	 * Достает фрагмент из списка на уничтожение, если он на самом деле нужен
	 *
	 * @param container контейнер
	 * @param position  позиция удаляемого элемента
	 */
	private void removeFromDestroyList(View container, int position) {
		// Uses the same tag FragmentPagerAdapter gives its fragments, so the fragment just
		// reattached by instantiateItem is found and kept.
		String fragmentName = makeFragmentName(container.getId(), getItemId(position));
		@Nullable
		Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
		if (fragment != null) {

			log.d("deleteFromDestroyList, object = " + fragment);
			pendingDestroyFragments.remove(fragment);
		}
	}

	/**
	 * Добавляет фрагмент к списку на уничтожение
	 *
	 * @param object фрагмент, который следует удалить
	 */
	private void addToDestroyList(Fragment object) {
		log.d("destroyItem, object = " + object);
		pendingDestroyFragments.add(object);
	}

	/**
	 * Удаляет фрагменты из списка на уничтожение
	 */
	private void finishRemovingFragments() {
		// Nothing is committed once the fragment manager is destroyed, and then isUpdating and any
		// deferred notice stay as they are.
		if (fragmentManager.isDestroyed()) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : pendingDestroyFragments) {
			transaction.remove(fragment);

			log.d("finishUpdate, remove fragment from fragment manager, fragment = " + fragment);
		}
		pendingDestroyFragments.clear();
		// Committing with state loss allowed lets removal run after state was saved; executing
		// pending transactions is posted to the main looper instead of being run inside this
		// update.
		transaction.commitAllowingStateLoss();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				commitPendingTransactionsOf(EndlessViewPagerAdapter.this);
			}
		});
		isUpdating = false;

		// A notice deferred during the update is replayed now that isUpdating is false.
		if (hasPendingNotify) {
			hasPendingNotify = false;
			notifyDataSetChanged();
		}
	}

	private int findCurrentHeaderIndex() {
		if (currentHeader == null) {
			return -1;
		}

		// An empty list, or a single row while appending, puts the extra page first.
		if (regularAdapter.getItemCount() == 0 || regularAdapter.getItemCount() == 1 && regularAdapter.isKeepOnAppending()) {
			return 0;
		}

		int index = binarySearchHeader(
				regularAdapter.getMailMessagesAdapter().getItemsOfType(MailItem.class),
				currentHeader);
		// A hit means the header is already in the list, so there is no extra page; a miss gives
		// the insertion point. Ids 9, 7, 3 searched for 5 return -3, and ~(-3) is 2.
		return index >= 0 ? -1 : ~index;
	}

	public static int binarySearchHeader(
			List<? extends MailItem> mailItems, HeaderInfo headerInfo) {

		// The comparator is reversed, so the items must be sorted by id in descending order; ids
		// are compared as strings.
		return Collections.binarySearch(mailItems, headerInfo, new Comparator<MailMessageId>() {
			@Override
			public int compare(MailMessageId lhs, MailMessageId rhs) {
				return rhs.getMailMessageId().compareTo(lhs.getMailMessageId());
			}
		});
	}

	private boolean isLastPosition(int position) {
		return position == getCount() - 1;
	}

	private void commitPendingTransactions() {
		if (!fragmentManager.isDestroyed()) {
			fragmentManager.executePendingTransactions();
		}
	}

	/*
	 * Сообщаем FragmentPagerAdapter, что фрагмент следует уничтожить
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void destroyItem(View container, int position, Object object) {
		// перед тем как добавить фрагмент в очередь на уничтожение, он сначала
		// передаётся в destroyItem, который под капотом удаляет фрагмент
		super.destroyItem(container, position, object);

		// Queued for removal in finishUpdate unless instantiateItem reuses it first.
		addToDestroyList((Fragment) object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// перед тем как добавить фрагмент в очередь на уничтожение, он сначала
		// передаётся в destroyItem, который под капотом удаляет фрагмент
		super.destroyItem(container, position, object);

		// Same queueing as the View overload.
		addToDestroyList((Fragment) object);
	}

	/*
	 * Удаляем фрагменты из списка на уничтожение и делаем определённые
	 * телодвижения для того, чтобы подождать завершения транзакции
	 */
	@Override
	public void finishUpdate(View container) {
		super.finishUpdate(container);
		// Runs after super so the base adapter's own committed detach and attach steps come before
		// the removals.
		finishRemovingFragments();
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// Failures from either step are reported, not thrown, and the second step runs even if the
		// first fails, so isUpdating is still cleared.
		try {
			super.finishUpdate(container);
		} catch (Exception e) {
			Assertions.createAsserterIfEnabled(appContext, "EndlessViewPagerAdapter-super")
					.reportException("Exception in EndlessViewPagerAdapter.super.finishUpdate", e, Descriptions.log(appContext));
		}
		try {
			finishRemovingFragments();
		} catch (Exception e) {
			Assertions.createAsserterIfEnabled(appContext, "EndlessViewPagerAdapter-internal")
					.reportException("Exception in EndlessViewPagerAdapter.finishUpdate", e, Descriptions.log(appContext));
		}
	}

	@Override
	public int getCount() {
		// One more than the regular adapter when the extra current-header page exists.
		return currentHeaderIndex == -1 ? regularAdapter.getItemCount() : regularAdapter.getItemCount() + 1;
	}

	/**
	 * Создаём подходящий элемент для отображения на заданной позиции
	 */
	@NotNull
	@Override
	public Fragment getItem(int position) {
		// Loading more is checked for the page being built, in list coordinates.
		adapterLoader.checkLoadMore(toWrappedPosition(position));
		if (regularAdapter.isKeepOnAppending() && isLastPosition(position)) {
			log.d("getItem, position = " + position + " PendingMailViewFragment");
			return new PendingMailViewFragment();
		} else {
			log.d("getItem, position = " + position);
			return MailViewFragment.newInstance(getHeaderAt(position));
		}
	}

	@Override
	public long getItemId(int position) {
		log.d("getItemId, position" + position);
		if (regularAdapter.isKeepOnAppending() && isLastPosition(position)) {
			// Fixed id for the pending page; mail pages use the hash of their mail id, which also
			// goes into their fragment tag.
			return -2;
		} else {
			return getHeaderAt(position).getMailMessageId().hashCode();
		}
	}

	@Override
	public int getItemPosition(Object object) {
		if (object instanceof PendingMailViewFragment) {
			// The pending page is always dropped, so it is rebuilt on every data change.
			return POSITION_NONE;
		}
		HeaderInfo header = ((MailViewFragment) object).getHeaderInfo();
		if (header != null) {
			// Mail pages move to wherever their id now sits, found by a linear scan of the
			// headers.
			int position = findHeaderPosition(header.getMailMessageId());
			if (position == -1) {
				return POSITION_NONE;
			}
			return position;
		} else {
			return POSITION_NONE;
		}
	}

	@Nullable
	public String getCurrentMailId() {
		return currentHeader == null ? null : currentHeader.getMailMessageId();
	}

	/**
	 * Сообщает FragmentPagerAdapter, что фрагмент уже создан
	 *
	 * @param container view pager
	 * @param position  позиция фрагмента
	 * @return экземпляр фрагмента
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(View container, int position) {
		// перед тем как убрать фрагмент из очереди на уничтожение, он сначала
		// передаётся в instantiateItem, который под капотом добавляет фрагмент
		Object object = super.instantiateItem(container, position);

		removeFromDestroyList(container, position);
		return object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// перед тем как убрать фрагмент из очереди на уничтожение, он сначала
		// передаётся в instantiateItem, который под капотом добавляет фрагмент
		Object object = super.instantiateItem(container, position);

		removeFromDestroyList(container, position);
		return object;
	}

	public int getCurrentHeaderPosition() {
		return findHeaderPosition(getCurrentMailId());
	}

	/**
	 * Получить заголовок письма на заданной позиции
	 */
	@NotNull
	public HeaderInfo getHeaderAt(int position) {
		// The valid range leaves out the pending page: 0 to getHeadersCount() - 1.
		if (position >= getHeadersCount() || position < 0) {
			throw new IllegalArgumentException("Check that 0<=position position < getHeadersCount(), position = " +
					position + ", isKeepOnAppending = " + regularAdapter.isKeepOnAppending() + ", count = " + getCount() +
					", getCurrentHeaderIndex: " + currentHeaderIndex + ", getCurrentHeaderPosition: " + getCurrentHeaderPosition()
			);
		}
		// The extra page returns the header held in memory, not a list item.
		if (currentHeaderIndex == position && currentHeader != null) {
			return currentHeader;
		}
		int wrappedPosition = toWrappedPosition(position);
		BaseMailMessagesAdapter<?> adapter = regularAdapter.getMailMessagesAdapter();
		MailListItem item;
		try {
			item = adapter.getMailListItem(wrappedPosition);
		} catch (IndexOutOfBoundsException e) {
			String description = MailListItemShortDescriptionVisitor.describeItems(adapter.getMailListItems());
			Assertions.createAsserterIfEnabled(appContext, "ViewPagerAdapterIndexOutOfBounds").report(
					"IndexOutOfBoundsException while getting item view type",
					Descriptions.composite(
							Descriptions.constant("Absolute position: " + position),
							Descriptions.constant("Wrapped position: " + wrappedPosition),
							Descriptions.constant("Current header index: " + currentHeaderIndex),
							Descriptions.constant("Mails adapter state: " + description),
							Descriptions.log(appContext)
					)
			);
			// After reporting, falls back to the first item.
			item = adapter.getMailListItem(0);
		}
		if (item instanceof MailMessage) {
			return HeaderInfoBuilder.fromMessage((MailMessage) item);
		} else if (item instanceof MailThreadRepresentation) {
			return HeaderInfoBuilder.fromFirstThread((MailThreadRepresentation) item);
		} else {
			throw new RuntimeException("Unknown viewpager item");
		}
	}

	/**
	 * Создаёт название фрагмента
	 */
	public String makeFragmentName(int containerId, long itemId) {
		// Matches FragmentPagerAdapter's own tag format, container id then item id.
		return "android:switcher:" + containerId + ":" + itemId;
	}

	/**
	 * Найти позицию заголовка письма по его ID
	 *
	 * @param id ID письма
	 * @return позиция заголовка письма
	 */
	public int findHeaderPosition(String id) {
		// Each step calls getHeaderAt, so the scan builds one header per position; -1 means not
		// found.
		for (int i = 0; i < getHeadersCount(); i++) {
			if (getHeaderAt(i).getMailMessageId().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void notifyDataSetChanged() {
		log.d("notifyDataSetChanged, count = " + getCount());
		if (isUpdating) {
			hasPendingNotify = true;
		} else {
			super.notifyDataSetChanged();
		}
	}

	public int getHeadersCount() {
		int count = getCount();
		// The pending page, when present, is last and is not a header.
		return regularAdapter.isKeepOnAppending() ? count - 1 : count;
	}

	public int toWrappedPosition(int position) {
		// Positions at or after the extra page step back one: with the page at 2, pager position 3
		// is list position 2.
		return currentHeaderIndex != -1 && position >= currentHeaderIndex ? position - 1 : position;
	}

	@NotNull
	public EndlessRegularAdapter<BaseMailMessagesAdapter<?>> getRegularAdapter() {
		return regularAdapter;
	}

	/**
	 * Lets go of the mail list when another adapter takes the pager or the screen ends: the list
	 * is no longer observed and the banners mixed into it are dropped.
	 */
	public void release() {
		// Resetting the count means a later unregister cannot detach a second time.
		if (observerCount > 0) {
			observerCount = 0;
			regularAdapter.unregisterAdapterDataObserver(adapterObserver);
		}
		if (regularAdapter.getWrappedAdapter() instanceof BannersAdapterWrapper) {
			((BannersAdapterWrapper) regularAdapter.getWrappedAdapter()).release();
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		// Only the first pager observer attaches to the regular adapter; later ones are just
		// counted.
		if (observerCount == 0) {
			regularAdapter.registerAdapterDataObserver(adapterObserver);
		}
		observerCount++;
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		log.d("setPrimaryItem");
	}

	@Override
	public void setPrimaryItem(@NotNull ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		log.d("setPrimaryItem");
		int wrappedPosition = toWrappedPosition(position);
		// Reaching the last page flags a reload in the loader, so checkLoadMore below can ask
		// again even if the count has not changed.
		if (isLastPosition(position)) {
			EndlessAdapter.KeepOnAppendingListener listener = regularAdapter.getKeepOnAppendingListener();
			if (listener != null) {
				listener.onKeepOnAppendingChanged(true);
			}
		}
		adapterLoader.checkLoadMore(wrappedPosition);
		// onBecamePrimary is sent only to resumed mail fragments.
		if (object instanceof MailViewFragment && ((MailViewFragment) object).isResumed()) {
			((MailViewFragment) object).onBecamePrimary();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void startUpdate(View container) {
		// Marks the update so notices until finishUpdate are deferred.
		isUpdating = true;
		super.startUpdate(container);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		isUpdating = true;
		super.startUpdate(container);
	}

	public void requestMoreItems() {
		regularAdapter.requestMoreItems();
	}

	public void setCurrentHeader(HeaderInfo currentHeader) {
		this.currentHeader = currentHeader;
		int oldHeaderIndex = currentHeaderIndex;
		currentHeaderIndex = findCurrentHeaderIndex();
		// Pages change only if the extra page moved, appeared or vanished.
		if (oldHeaderIndex != currentHeaderIndex) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		observerCount--;
		// The last pager observer to leave detaches from the regular adapter.
		if (observerCount == 0) {
			regularAdapter.unregisterAdapterDataObserver(adapterObserver);
		}
	}
}
