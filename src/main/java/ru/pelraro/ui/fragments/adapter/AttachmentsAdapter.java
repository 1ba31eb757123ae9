/*
 * Read-only attachment list: every attachment row forwards clicks and long clicks, with the row's
 * adapter position, to the listener given at construction. Money attachments are bound through the
 * state-aware binder call, which dims them and hides their delete button once the transaction is
 * done. All other setup, including the delete callback and location, is passed to the base
 * adapter.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.W, logTag = "AccountsAdapter")
public class AttachmentsAdapter extends BaseAttachmentsAdapter {

	private final OnAttachClickListener listener;

	public AttachmentsAdapter(
			Context context,
			List<? extends AttachableEntity> items,
			String accountName,
			@NotNull OnAttachClickListener listener,
			DeleteAttachmentCallback deleteCallback,
			AttachLocation location) {
		super(context, items, accountName, deleteCallback, location);
		this.listener = listener;
	}

	@Override
	void bindMoneyHolder(AttachViewBinder.MoneyAttachViewHolder holder, AttachMoneyViewModel moneyViewModel) {
		getBinder().bindMoneyAttachState(holder, moneyViewModel);
	}

    @Override
    protected AttachViewHolder createAttachHolder(ViewGroup parent) {
        // The parent group itself becomes the holder's item view, and the click handlers are set
        // on it.
        return new AttachViewHolder(parent, listener);
    }

	public interface OnAttachClickListener {
		void onAttachLongClick(int pos);

		void onAttachClick(int pos);
	}

	public static class AttachViewHolder extends AttachViewBinder.AttachViewHolder implements View.OnClickListener,
			View.OnLongClickListener {

		private final OnAttachClickListener clickListener;

		public AttachViewHolder(View itemView, @NotNull OnAttachClickListener onAttachClickListener) {
			super(itemView);
			this.clickListener = onAttachClickListener;

			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition is passed through as is; RecyclerView returns NO_POSITION (-1)
			// when the holder is no longer bound to a position.
			clickListener.onAttachClick(getAdapterPosition());
		}

		@Override
		public boolean onLongClick(View v) {
			clickListener.onAttachLongClick(getAdapterPosition());
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	}

}
