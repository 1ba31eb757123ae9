/*
 * Supplies the four row view types used in the list of mail threads, each inflating its own thread
 * layout and sharing the listeners, state provider and one plates delegate held here. Every type
 * adds the thread's message counter after the base bindItem, binds plates into the row's extra
 * container through the delegate, and unbinds them in recycleHolder. The counter comes from
 * bindMessagesCount, which picks its source according to whether the thread's folder has grants.
 * The avatar-plus-snippet and snippet-only types also report plate state through getPlateStatus.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl;

public class ThreadsViewTypeFactory implements ViewTypeFactory {
	private final Context context;
	private final ItemClickListener<MailHeaderViewHolder> clickListener;
	private final ItemClickListener<MailHeaderViewHolder> longClickListener;
	private final View.OnClickListener checkClickListener;
	private final View.OnLongClickListener checkLongClickListener;
	private final MailListStateProvider listStateProvider;
	/**
	 * Created once in the constructor for the threads list and shared by all four view types for
	 * binding, unbinding and plate state.
	 */
	private final MailsListPlatesDelegate platesDelegate;

	/**
	 * The payment plates factory, go-to-action handler and analytics tracker may be null and go
	 * unchanged into the plates delegate.
	 */
	public ThreadsViewTypeFactory(Context context, MailListStateProvider listStateProvider, View.OnClickListener checkClickListener, View.OnLongClickListener checkLongClickListener,
			ItemClickListener<MailHeaderViewHolder> clickListener, ItemClickListener<MailHeaderViewHolder> longClickListener, PresenterFactory presenterFactory,
			@Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory, @Nullable GoToActionInMailsListHandler goToActionInMailsListHandler,
			@Nullable GoToActionAnalyticTracker goToActionAnalytic) {
		this.context = context;
		this.listStateProvider = listStateProvider;
		this.checkClickListener = checkClickListener;
		this.checkLongClickListener = checkLongClickListener;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
		platesDelegate = MailsListPlatesDelegateImpl.createForThreadsList(context, presenterFactory, paymentPlatesPresenterFactory,
				goToActionInMailsListHandler, goToActionAnalytic);
	}

	/**
	 * Shows the thread's message count in the counter view, or hides the counter while keeping its
	 * width.
	 */
	private void bindMessagesCount(MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
			MailThreadRepresentation projection) {
		int count;
		// Folders with grants use the count stored on the representation; other folders use the
		// actual message count of the underlying thread.
		if (FolderGrantsManager.isFolderWithGrants(projection.getFolderId())) {
			count = projection.getMessagesCount();
		} else {
			count = projection.getMailThread().getActualMessagesCount();
		}
		// Only threads with two or more messages show a counter. Example: 42 shows "42", 1500
		// shows "999+", and 1 or 0 leaves the counter invisible.
		if (count > 1) {
			// Resets the minimum width to 0 so a visible counter sizes to its text rather than to
			// the reserved width the other branch may have set on an earlier bind of this holder.
			holder.viewHolderViews.messagesCounter.setMinWidth(0);
			holder.viewHolderViews.messagesCounter.setVisibility(View.VISIBLE);
			holder.viewHolderViews.messagesCounter.setText(count > 999 ? "999+" : String.valueOf(count));
		} else {
			// keeps the counter's space reserved while it is hidden
			int emptySizeSingleSymbol = context.getResources().getDimensionPixelSize(R.dimen.thread_counter_invisible_min_width);
			holder.viewHolderViews.messagesCounter.setMinWidth(emptySizeSingleSymbol);
			holder.viewHolderViews.messagesCounter.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public ItemViewType createSimpleViewType() {
		return new SimpleViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, listStateProvider,
				checkClickListener, checkLongClickListener, clickListener, longClickListener) {

			@Override
			public View createItemView(LayoutInflater layoutInflater) {
				// Inflated with no parent, so the root element's layout parameters are not applied
				// at inflation.
				return layoutInflater.inflate(R.layout.thread_list_item, null);
			}

			@Override
			public void bindItem(View convertView, MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation projection, int position) {
				super.bindItem(convertView, holder, projection, position);
				// Each view type here binds the counter right after the base bindItem.
				bindMessagesCount(holder, projection);
			}

			@Override
			public void recycleHolder(MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder) {
				// Detaches the plate that createPlate bound into the extra container, so the
				// reused row does not carry it.
				platesDelegate.unbindPlate(holder.viewHolderViews.extraContainer);
			}

			@Nullable
			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlate(final MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
					final MailThreadRepresentation message, final MailItemTransactionCategory.TransactionInfo plateInfoHolder) {
				// Binds the plate for this thread into the extra container, with transaction info
				// that ViewTypeFactoryUtils resolves from the given info and holder; the result
				// may be null.
				return platesDelegate.bindPlate(holder.viewHolderViews.extraContainer, message, ViewTypeFactoryUtils.resolveTransactionInfo(plateInfoHolder, holder));
			}
		};
	}

	@Override
	public MailItemViewHolderViews createViewHolderViews(ViewGroup convertView) {
		// Every view type in this factory is parameterised with ThreadViewHolderViews, so the row
		// views are wrapped in that type.
		return new ThreadViewHolderViews(convertView);
	}

	@Override
	public ItemViewType createAvatarNotSnippetViewType() {
		return new AvatarNotSnippetViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
			@Override
			public View createItemView(LayoutInflater inflater) {
				return inflater.inflate(R.layout.thread_list_item_avatars, null);
			}

			@Override
			public void bindItem(View convertView, AvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation header, int position) {
				super.bindItem(convertView, holder, header, position);
				bindMessagesCount(holder, header);
			}

			@Override
			public void recycleHolder(AvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder) {
				// Base recycling runs first, then the plate is detached from the extra container.
				super.recycleHolder(holder);
				platesDelegate.unbindPlate(holder.viewHolderViews.extraContainer);
			}

			@Nullable
			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlate(final MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
					final MailThreadRepresentation message, final MailItemTransactionCategory.TransactionInfo plateInfoHolder) {
				return platesDelegate.bindPlate(holder.viewHolderViews.extraContainer, message, ViewTypeFactoryUtils.resolveTransactionInfo(plateInfoHolder, holder));
			}
		};
	}

	@Override
	public ItemViewType createAvatarSnippetViewType() {
		return new AvatarSnippetViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
			@Override
			public View createItemView(LayoutInflater inflater) {
				return inflater.inflate(R.layout.thread_list_item_snippets_avatars, null);
			}

			@Override
			public void bindItem(View convertView, SnippetAvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation header, int position) {
				super.bindItem(convertView, holder, header, position);
				bindMessagesCount(holder, header);
			}

			@Nullable
			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlate(final MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
					final MailThreadRepresentation message, final MailItemTransactionCategory.TransactionInfo plateInfoHolder) {
				return platesDelegate.bindPlate(holder.viewHolderViews.extraContainer, message, ViewTypeFactoryUtils.resolveTransactionInfo(plateInfoHolder, holder));
			}

			@Override
			public void recycleHolder(SnippetAvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder) {
				// Base recycling runs first, then the plate is detached from the extra container.
				super.recycleHolder(holder);
				platesDelegate.unbindPlate(holder.viewHolderViews.extraContainer);
			}

			@Override
			public MailViewType.ExtraContainerStatus getPlateStatus(MailThreadRepresentation projection) {
				// Maps the delegate's plate state for this thread to the base type's container
				// status, through ExtraContainerStatusMapper.
				return ExtraContainerStatusMapper.map(platesDelegate.getPlateState(projection));
			}
		};
	}

	@Override
	public ItemViewType createSnippetNotAvatarViewType() {
		return new SnippetNotAvatarViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, listStateProvider,
				checkClickListener, checkLongClickListener, clickListener, longClickListener) {
			@Override
			public View createItemView(LayoutInflater inflater) {
				return inflater.inflate(R.layout.thread_list_item_snippets, null);
			}

			@Override
			public void bindItem(View convertView, SnippetHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation header, int position) {
				super.bindItem(convertView, holder, header, position);
				bindMessagesCount(holder, header);
			}

			@Override
			public void recycleHolder(SnippetHolder<ThreadViewHolderViews, MailThreadRepresentation> holder) {
				// Detaches the plate from the extra container so the reused row starts without it.
				platesDelegate.unbindPlate(holder.viewHolderViews.extraContainer);
			}

			@Nullable
			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlate(final MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
					final MailThreadRepresentation message, final MailItemTransactionCategory.TransactionInfo plateInfoHolder) {
				return platesDelegate.bindPlate(holder.viewHolderViews.extraContainer, message, ViewTypeFactoryUtils.resolveTransactionInfo(plateInfoHolder, holder));
			}

			@Override
			public MailViewType.ExtraContainerStatus getPlateStatus(MailThreadRepresentation projection) {
				// Same state mapping as the avatar-plus-snippet type, through the shared plates
				// delegate.
				return ExtraContainerStatusMapper.map(platesDelegate.getPlateState(projection));
			}
		};
	}
}
