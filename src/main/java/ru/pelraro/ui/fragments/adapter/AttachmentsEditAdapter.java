/*
 * Editable attachment list: each attachment row is inflated inside a delete-button layout wired to
 * the base adapter's delete callback. Money attachments keep their delete button in every state.
 * Item ids are stable and come from each item's hashCode. The image loader is taken from the
 * ImageLoaderRepository found through Locator.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.W, logTag = "AccountsAdapter")
public class AttachmentsEditAdapter extends BaseAttachmentsAdapter {

	public AttachmentsEditAdapter(
			Context context,
			List<? extends AttachableEntity> items,
			String accountName,
			DeleteAttachmentCallback deleteCallback,
			AttachLocation location) {
		super(context, items, accountName, deleteCallback, location);
		// RecyclerView allows stable ids to be turned on only before observers are registered,
		// which is why this is set in the constructor.
		setHasStableIds(true);
	}

	@Override
	void bindMoneyHolder(AttachViewBinder.MoneyAttachViewHolder holder, AttachMoneyViewModel moneyViewModel) {
		getBinder().bindMoneyAttach(holder, moneyViewModel);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's hashCode widened to long, so items with equal hashCodes share an
		// id, and an item whose hashCode changes gets a new id.
		return getItem(position).hashCode();
	}

	@Override
	protected ImageLoader createImageLoader(Context context, String accountName) {
		return Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader();
	}

	@Override
	protected AttachEditViewHolder createAttachHolder(ViewGroup parent) {
		// DeleteButtonDelegate inflates the row with its delete button under the given parent, and
		// the holder then binds that button to the delete callback.
		return new AttachEditViewHolder(DeleteButtonDelegate.inflateDeleteButton(parent), getDeleteCallback());
	}

	public static class AttachEditViewHolder extends AttachViewBinder.AttachViewHolder {

		AttachEditViewHolder(View itemView, DeleteAttachmentCallback deleteCallback) {
			super(itemView);
			DeleteButtonDelegate.bindDeleteButton(this, deleteCallback);
		}
	}
}
