/*
 * Shows a list of attachable entities in a RecyclerView as two kinds of rows: money attachments
 * (view type 1) and regular attachments (view type 0). onCreateViewHolder inflates the layout for
 * the type and passes it to the subclass's createAttachHolder or to a money holder that has a
 * delete button. onBindViewHolder casts the item and routes it either to the shared
 * AttachViewBinder or to the subclass's bindMoneyHolder. The list is held by reference, and
 * setAttachments replaces it and redraws all rows.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "AccountsAdapter", logLevel = Level.W)
public abstract class BaseAttachmentsAdapter extends RecyclerView.Adapter<AttachViewBinder.BaseAttachThumbnailViewHolder> {

	private static final Log LOG = Log.getLog(BaseAttachmentsAdapter.class);
	private List<? extends AttachableEntity> attachments;
	protected final LayoutInflater inflater;
	private final AttachViewBinder binder;
	private final DeleteAttachmentCallback deleteCallback;

	/**
	 * The image loader for the login is fetched once here and used by the binder for all rows.
	 */
	public BaseAttachmentsAdapter(Context context, List<? extends AttachableEntity> attaches, String login, DeleteAttachmentCallback callback, AttachLocation attachLocation) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		attachments = attaches;
		final ImageLoader imageLoader = createImageLoader(context, login);
		binder = new AttachViewBinder(context, imageLoader, attachLocation);
		deleteCallback = callback;
	}

	private ViewGroup createAttachItemView(LayoutInflater inflater, ViewGroup parent) {
		return (ViewGroup) inflater.inflate(R.layout.attach_item, parent, false);
	}

	private ViewGroup createMoneyItemView(ViewGroup parent) {
		final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.attach_money_item, parent, false);
		return view;
	}

	protected void bindAttachHolder(AttachViewBinder.AttachViewHolder holder, AttachInformation attach) {
		binder.bindAttachmentToHolder(holder, attach);
	}

	abstract void bindMoneyHolder(AttachViewBinder.MoneyAttachViewHolder holder,
								  AttachMoneyViewModel money);

	protected abstract AttachViewBinder.BaseAttachThumbnailViewHolder createAttachHolder(ViewGroup attachInfoItemView);

	protected AttachViewBinder.MoneyAttachViewHolder createMoneyHolder(ViewGroup container) {
		return new AttachViewBinder.MoneyAttachViewHolder(container, deleteCallback);
	}

	public List<? extends AttachableEntity> getAttachments() {
		return attachments;
	}

	DeleteAttachmentCallback getDeleteCallback() {
		return deleteCallback;
	}

	@Override
	public int getItemCount() {
		return attachments.size();
	}

	@Override
	public long getItemId(final int pos) {
		return pos;
	}

	// 1 is the money attachment view type, 0 a regular attachment
	@Override
	public int getItemViewType(final int position) {
		// Only MailAttacheMoney instances get type 1; any other item must be an AttachInformation,
		// or the cast in onBindViewHolder throws ClassCastException.
		AttachableEntity item = attachments.get(position);
		if (item instanceof MailAttacheMoney) {
			return 1;
		}
		return 0;
	}

	/**
	 * Looks up ImageLoaderRepository through Locator and returns the loader for the login. This
	 * runs from the base constructor, so an override runs before the subclass's own fields are
	 * set.
	 */
	protected ImageLoader createImageLoader(final Context context, final String login) {
        ImageLoaderRepository repository = Locator.from(context).locate(ImageLoaderRepository.class);
        return repository.getImageLoader(login);
	}

	public AttachableEntity getItem(int pos) {
		return attachments.get(pos);
	}

	AttachViewBinder getBinder() {
		return binder;
	}

	@Override
	public void onBindViewHolder(final AttachViewBinder.BaseAttachThumbnailViewHolder holder, final int position) {
		// The holder's type was set by onCreateViewHolder from getItemViewType, so the cast
		// matches the item's kind.
		switch (holder.getItemViewType()) {
			case 0: {
				bindAttachHolder((AttachViewBinder.AttachViewHolder) holder, (AttachInformation) attachments.get(position));
				break;
			}
			case 1: {
				bindMoneyHolder((AttachViewBinder.MoneyAttachViewHolder) holder, (AttachMoneyViewModel) attachments.get(position));
				break;
			}
			default: {
				throw new IllegalArgumentException("wrong type");
			}
		}
	}

	@Override
	public AttachViewBinder.BaseAttachThumbnailViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
		final AttachViewBinder.BaseAttachThumbnailViewHolder holder;
		switch(viewType) {
			case 0: {
				holder = createAttachHolder(createAttachItemView(inflater, viewGroup));
				break;
			}
			case 1: {
				// The money item view goes through DeleteButtonDelegate.inflateDeleteButton before
				// the holder is built around it.
				holder = createMoneyHolder(DeleteButtonDelegate.inflateDeleteButton(createMoneyItemView(viewGroup)));
				break;
			}
			default: {
				throw new IllegalArgumentException("wrong type");
			}
		}
		// Every new holder's thumbnail is prepared once, whatever its type.
		holder.thumbnail.prepare();
		return holder;
	}

	@Override
	public void onViewRecycled(final AttachViewBinder.BaseAttachThumbnailViewHolder holder) {
		super.onViewRecycled(holder);
		// Clears the image so a reused row does not show the previous attachment's thumbnail.
		holder.thumbnail.setImageDrawable(null);
	}

	public void setAttachments(List<? extends AttachableEntity> attaches) {
		// Keeps the caller's list and does a full refresh, since no finer change events are sent.
		attachments = attaches;
		notifyDataSetChanged();
	}

	public interface DeleteAttachmentCallback {
		/**
		 * Receives the adapter position of the row whose delete was requested.
		 */
		void onDeleteAttachment(int position);
	}
}
