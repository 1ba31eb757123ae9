/*
 * Supplies the four row view types (simple, avatar-only, avatar plus snippet, snippet-only) used
 * to list the messages of one thread, all sharing the listeners, state provider and helpers held
 * here. Each type is an anonymous subclass that inflates a thread-specific layout, binds no
 * subject, takes the sender from the message's parsed From field and has the shared plates
 * delegate, built for the given thread model, fill the extra container. After the base bindItem,
 * each type adds the order block, the folder label and, in two types, the message snippet. The
 * bindView overrides instead put the protected-folder text into the snippet view and hide the
 * folder label, so what finally shows depends on the order in which the base class calls bindView
 * and bindItem.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.utils.Locator;

public class ThreadMessagesViewTypeFactory implements ViewTypeFactory {
	private final Context context;
	/**
	 * Shared data manager from CommonDataManager.getInstance; bindFolder uses it for the folder
	 * lookup and for the id of the current folder.
	 */
	private final CommonDataManager dataManager;
	private final ItemClickListener<MailHeaderViewHolder> clickListener;
	private final ItemClickListener<MailHeaderViewHolder> longClickListener;
	private final View.OnClickListener checkClickListener;
	private final View.OnLongClickListener checkLongClickListener;
	private final MailListStateProvider listStateProvider;
	/**
	 * Handed to the folders manager on every folder lookup in bindFolder.
	 */
	private final AccessCallBackHolder accessHolder;
	/**
	 * Fills each row's order container and, in the two snippet types, decides whether a row is
	 * highlighted.
	 */
	private final OrderBinder orderBinder;
	/**
	 * Created once per factory for the thread; every view type sends plate binding, and the
	 * snippet types send plate state, through this one instance.
	 */
	private MailsListPlatesDelegate platesDelegate;

	/**
	 * Stores its arguments except for three values: the data manager comes from its shared
	 * instance, the order binder is built from the configuration found through Locator, and the
	 * plates delegate is created for the thread from the smart-reply delegate, fast-reply resolver
	 * and presenter factory, which go straight into that call.
	 */
	public ThreadMessagesViewTypeFactory(Context context, MailListStateProvider listStateProvider, AccessCallBackHolder accessHolder, View.OnClickListener checkClickListener, View.OnLongClickListener checkLongClickListener, ItemClickListener<MailHeaderViewHolder> clickListener, ItemClickListener<MailHeaderViewHolder> longClickListener, SmartReplyActionDelegate delegate, @NonNull ThreadModel threadModel,
			@NonNull FastReplyResolver fastReplyViewResolver, @NonNull PresenterFactory presenterFactory) {
		this.context = context;
		this.listStateProvider = listStateProvider;
		this.checkClickListener = checkClickListener;
		this.checkLongClickListener = checkLongClickListener;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
		this.accessHolder = accessHolder;
		dataManager = CommonDataManager.getInstance(context);
		orderBinder = new OrderBinder(context, Locator.locate(context, ConfigurationRepository.class)
				.getConfiguration());
		platesDelegate = MailsListPlatesDelegateImpl.createForThread(context, threadModel, delegate,
				fastReplyViewResolver, presenterFactory);
	}

	/**
	 * Sets the folder label to GONE; every bindView override calls it after the base binding.
	 */
	private void hideFolder(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder) {
		holder.viewHolderViews.getFolderView().setVisibility(View.GONE);
	}

	/**
	 * Replaces the snippet text with the protected-folder string from resources, overwriting any
	 * snippet text set before it on this holder.
	 */
	private void showProtectedFolderMessage(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder) {
		holder.viewHolderViews.getSnippetView().setText(context.getString(R.string.message_in_protected_folder));
	}

	/**
	 * Shows the folder name only for messages stored outside the folder currently open, and only
	 * when the folder can be found and has a name.
	 */
	private void bindFolder(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage header) {
		MailBoxFolder folder = dataManager.getFoldersManager().getFolder(accessHolder, header.getFolderId());
		// Example: with current folder 5, a message in folder 7 whose folder has a non-empty name
		// shows folder.getName(context). The same folder id, a folder the manager returns as null,
		// or an empty name all lead to GONE. The emptiness test reads getName() while the shown
		// text comes from getName(context).
		if (header.getFolderId() != dataManager.getCurrentFolderId() && folder != null && !TextUtils.isEmpty(folder.getName())) {
			holder.viewHolderViews.getFolderView().setVisibility(View.VISIBLE);
			holder.viewHolderViews.getFolderView().setText(folder.getName(context));
		} else {
			// Set explicitly because holders are reused, and a label made visible for an earlier
			// message would otherwise stay on screen.
			holder.viewHolderViews.getFolderView().setVisibility(View.GONE);
		}
	}

	/**
	 * Binds only the order container, through the shared order binder, and touches no avatar view
	 * here.
	 */
	private void bindAvatar(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage header) {
		this.orderBinder.bind(holder.viewHolderViews.getOrderContainer(), header);
	}

	/**
	 * Writes the message's own snippet; the simple and avatar-only types call it from bindItem,
	 * the two snippet types do not.
	 */
	private void bindSnippet(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage header) {
		holder.viewHolderViews.getSnippetView().setText(header.getSnippet());
	}

	@Override
	public ItemViewType createSimpleViewType() {
		return new SimpleViewType<ThreadMailItemViewHolderViews, MailMessage>(context, listStateProvider, checkClickListener,
				checkLongClickListener, clickListener, longClickListener) {

			@Override
			public View createItemView(LayoutInflater layoutInflater) {
				// Inflated with no parent, so the root element's layout parameters are not applied
				// at inflation.
				return layoutInflater.inflate(R.layout.thread_mail_list_item, null);
			}

			// Left empty, so thread message rows bind no subject.
			@Override
			public void bindSubject(MailHeaderViewHolder viewHolder, MailMessage header) {
			}

			@Override
			protected String getSenderAddresses(MailMessage item) {
				return item.getParsedFrom().getAddrsConcise(getContext());
			}

			@Override
			public void bindView(View convertView, MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage header, int position) {
				// Both calls follow super, so they overwrite whatever the base binding put into
				// the snippet and folder views.
				super.bindView(convertView, holder, header, position);
				showProtectedFolderMessage(holder);
				hideFolder(holder);
			}

			@Nullable
			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message, MailItemTransactionCategory.TransactionInfo plateInfoHolder) {
				return ThreadMessagesViewTypeFactory.this.platesDelegate.bindPlate(holder.viewHolderViews.extraContainer,
						message, ViewTypeFactoryUtils.resolveTransactionInfo(plateInfoHolder, holder));
			}

			@Override
			public void bindItem(View convertView, MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage header, int position) {
				// After the base binding it adds the order block, the snippet and then the folder
				// label, with bindFolder setting the label's visibility from scratch.
				super.bindItem(convertView, holder, header, position);
				ThreadMessagesViewTypeFactory.this.bindAvatar(holder, header);
				ThreadMessagesViewTypeFactory.this.bindSnippet(holder, header);
				ThreadMessagesViewTypeFactory.this.bindFolder(holder, header);
			}
		};
	}

	@Override
	public MailItemViewHolderViews createViewHolderViews(ViewGroup convertView) {
		// Every view type in this factory is parameterised with ThreadMailItemViewHolderViews, so
		// the row views are wrapped in that type.
		return new ThreadMailItemViewHolderViews(convertView);
	}

	@Override
	public ItemViewType createAvatarNotSnippetViewType() {
		// Same bindings as the simple type on the avatar layout, plus overrides that give the base
		// type the sender's name, single e-mail and e-mail list from the parsed From field.
		return new AvatarNotSnippetViewType<ThreadMailItemViewHolderViews, MailMessage>(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
			@Override
			public void bindSubject(MailHeaderViewHolder viewHolder, MailMessage header) {
			}

			@Override
			protected String getSenderAddresses(MailMessage item) {
				return item.getParsedFrom().getAddrsConcise(getContext());
			}

			@Override
			protected String getSenderName(MailMessage item) {
				return item.getParsedFrom().getName();
			}

			@Override
			protected String getSenderEmail(MailMessage item) {
				return item.getParsedFrom().getEmail();
			}

			@Override
			protected List<String> getSenderEmails(MailMessage item) {
				return item.getParsedFrom().getEmails();
			}

			@Override
			public View createItemView(LayoutInflater inflater) {
				return inflater.inflate(R.layout.thread_mail_list_item_avatars, null);
			}

			@Override
			public void bindView(View convertView, AvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage header, int position) {
				super.bindView(convertView, holder, header, position);
				showProtectedFolderMessage(holder);
				hideFolder(holder);
			}

			@Nullable
			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message, MailItemTransactionCategory.TransactionInfo plateInfoHolder) {
				return ThreadMessagesViewTypeFactory.this.platesDelegate.bindPlate(holder.viewHolderViews.extraContainer,
						message, ViewTypeFactoryUtils.resolveTransactionInfo(plateInfoHolder, holder));
			}

			@Override
			public void bindItem(View convertView, AvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage header, int position) {
				super.bindItem(convertView, holder, header, position);
				ThreadMessagesViewTypeFactory.this.bindAvatar(holder, header);
				ThreadMessagesViewTypeFactory.this.bindSnippet(holder, header);
				ThreadMessagesViewTypeFactory.this.bindFolder(holder, header);
			}
		};
	}

	@Override
	public ItemViewType createAvatarSnippetViewType() {
		// Differs from the avatar-only type in three ways: bindItem skips bindSnippet, plate state
		// is reported through getPlateStatus, and the order binder decides highlighting.
		return new AvatarSnippetViewType<ThreadMailItemViewHolderViews, MailMessage>(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
			@Override
			public void bindSubject(MailHeaderViewHolder viewHolder, MailMessage header) {
			}

			@Override
			protected String getSenderAddresses(MailMessage item) {
				return item.getParsedFrom().getAddrsConcise(getContext());
			}

			@Override
			protected String getSenderName(MailMessage item) {
				return item.getParsedFrom().getName();
			}

			@Override
			protected String getSenderEmail(MailMessage item) {
				return item.getParsedFrom().getEmail();
			}

			@Override
			protected List<String> getSenderEmails(MailMessage item) {
				return item.getParsedFrom().getEmails();
			}

			@Override
			public View createItemView(LayoutInflater inflater) {
				return inflater.inflate(R.layout.thread_mail_list_item_snippets_avatars, null);
			}

			@Override
			public void bindView(View convertView, SnippetAvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage header, int position) {
				super.bindView(convertView, holder, header, position);
				showProtectedFolderMessage(holder);
				hideFolder(holder);
			}

			@Nullable
			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message, MailItemTransactionCategory.TransactionInfo plateInfoHolder) {
				return ThreadMessagesViewTypeFactory.this.platesDelegate.bindPlate(holder.viewHolderViews.extraContainer,
						message, ViewTypeFactoryUtils.resolveTransactionInfo(plateInfoHolder, holder));
			}

			@Override
			public MailViewType.ExtraContainerStatus getPlateStatus(MailMessage projection) {
				// Maps the delegate's plate state for this message to the container status the
				// base view type expects, through ExtraContainerStatusMapper.
				return ExtraContainerStatusMapper.map(ThreadMessagesViewTypeFactory.this.platesDelegate.getPlateState(projection));
			}

			@Override
			public void bindItem(View convertView, SnippetAvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage header, int position) {
				// Unlike the simple and avatar-only types, this bindItem does not write the
				// message snippet.
				super.bindItem(convertView, holder, header, position);
				ThreadMessagesViewTypeFactory.this.bindAvatar(holder, header);
				ThreadMessagesViewTypeFactory.this.bindFolder(holder, header);
			}

			@Override
			public boolean isHighlighted(MailMessage item) {
				// Highlighting is decided per message by the same order binder that fills the
				// order container.
				return ThreadMessagesViewTypeFactory.this.orderBinder.shouldHighlight(item);
			}
		};
	}

	@Override
	public ItemViewType createSnippetNotAvatarViewType() {
		// Snippet layout without avatars; bindItem, plate status and highlighting match the
		// avatar-plus-snippet type, but there are no sender name or e-mail overrides.
		return new SnippetNotAvatarViewType<ThreadMailItemViewHolderViews, MailMessage>(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
			@Override
			public void bindSubject(MailHeaderViewHolder viewHolder, MailMessage header) {
			}

			@Override
			protected String getSenderAddresses(MailMessage item) {
				return item.getParsedFrom().getAddrsConcise(getContext());
			}

			@Override
			public View createItemView(LayoutInflater inflater) {
				return inflater.inflate(R.layout.thread_mail_list_item_snippets, null);
			}

			@Override
			public void bindView(View convertView, SnippetHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage header, int position) {
				super.bindView(convertView, holder, header, position);
				showProtectedFolderMessage(holder);
				hideFolder(holder);
			}

			@Nullable
			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message, MailItemTransactionCategory.TransactionInfo plateInfoHolder) {
				return ThreadMessagesViewTypeFactory.this.platesDelegate.bindPlate(holder.viewHolderViews.extraContainer,
						message, ViewTypeFactoryUtils.resolveTransactionInfo(plateInfoHolder, holder));
			}

			@Override
			public MailViewType.ExtraContainerStatus getPlateStatus(MailMessage projection) {
				return ExtraContainerStatusMapper.map(ThreadMessagesViewTypeFactory.this.platesDelegate.getPlateState(projection));
			}

			@Override
			public void bindItem(View convertView, SnippetHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage header, int position) {
				super.bindItem(convertView, holder, header, position);
				ThreadMessagesViewTypeFactory.this.bindAvatar(holder, header);
				ThreadMessagesViewTypeFactory.this.bindFolder(holder, header);
			}

			@Override
			public boolean isHighlighted(MailMessage item) {
				return ThreadMessagesViewTypeFactory.this.orderBinder.shouldHighlight(item);
			}
		};
	}

	public interface ThreadModelSource {
	}

	public interface AccessUtilSource {
	}

	public interface SmartReplyActionDelegateSource {
	}
}
