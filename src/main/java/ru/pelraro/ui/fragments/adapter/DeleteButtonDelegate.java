/*
 * Static helpers to add the delete button to an attachment list item and wire it up.
 * inflateDeleteButton inflates the button layout into a group. bindDeleteButton finds the button
 * in a holder's item view, gives it a three-layer icon, enlarges its touch area and sets a click
 * listener. That listener passes the holder's adapter position at click time to the delete
 * callback.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.uikit.utils.TouchAreaUtil;

class DeleteButtonDelegate {

    /**
     * Layers are drawn in array order, so the focused state is at the bottom, the background above
     * it and the glyph on top.
     */
    private static Drawable createDeleteIcon(Context context) {
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{
                context.getDrawable(R.drawable.ic_compose_attach_delete_focused),
                context.getDrawable(R.drawable.ic_compose_attach_delete_bg),
                context.getDrawable(R.drawable.ic_compose_attach_delete)
        });

        return drawable;
    }

    /**
     * Бинд кнопки удаления в элемент списка вложений
     *
     * @param viewHolder     вьюхолдер списка вложений
     * @param deleteCallback коллбек удаления вложения
     */
    public static <T extends RecyclerView.ViewHolder> View bindDeleteButton(final T viewHolder, final BaseAttachmentsAdapter.DeleteAttachmentCallback deleteCallback) {
        // The item view must contain an ImageButton with this id; otherwise the cast fails or the
        // next call throws NullPointerException.
        ImageButton closeButton = (ImageButton) viewHolder.itemView.findViewById(R.id.attachment_delete_btn);
        // The listener keeps the holder rather than a position, so the position is read at click
        // time and stays right after items above it are removed.
        closeButton.setOnClickListener(new DeleteAttachClickListener<>(viewHolder, deleteCallback));

        Drawable deleteIcon = createDeleteIcon(closeButton.getContext());
        closeButton.setImageDrawable(deleteIcon);

        TouchAreaUtil.expandTouchArea(closeButton, closeButton.getResources().getDimensionPixelSize(R.dimen.attach_delete_expand_tap_area));
        return closeButton;
    }

    /**
     * Инфлейт кнопки удаления в список вложений
     *
     * @param viewGroup    список вложений
     */
    public static ViewGroup inflateDeleteButton(ViewGroup viewGroup) {
        // Inflating with a root attaches the layout to viewGroup and returns the root, so the
        // result is viewGroup itself rather than the button.
        return (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attach_item_close_button, viewGroup);
    }

    private static class DeleteAttachClickListener<T extends RecyclerView.ViewHolder> implements View.OnClickListener {

        private final T viewHolder;
        private final BaseAttachmentsAdapter.DeleteAttachmentCallback deleteCallback;

        public DeleteAttachClickListener(T viewHolder, BaseAttachmentsAdapter.DeleteAttachmentCallback deleteCallback) {
            this.viewHolder = viewHolder;
            this.deleteCallback = deleteCallback;
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = viewHolder.getAdapterPosition();
            // NO_POSITION occurs while the item is being removed or its layout is pending; such
            // clicks are ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                deleteCallback.onDeleteAttachment(adapterPosition);
            }
        }
    }
}
