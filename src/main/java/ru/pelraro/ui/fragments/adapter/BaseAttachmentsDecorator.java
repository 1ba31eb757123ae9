/*
 * Sets horizontal offsets for attachment rows. The first item's left inset comes from the subclass
 * through getFirstPadding, and every other item gets attachment_spaces on the left. Only the last
 * item gets a right inset, sized by attachment_first_padding.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

public abstract class BaseAttachmentsDecorator extends RecyclerView.ItemDecoration {

    private final int spacing, endPadding, noPadding;

    public BaseAttachmentsDecorator(Context context) {
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.attachment_spaces);
        endPadding = context.getResources().getDimensionPixelOffset(R.dimen.attachment_first_padding);
        noPadding = 0;
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, RecyclerView parent, @NotNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            boolean isFirstItem = position == 0;
            boolean isLastItem = position == (adapter.getItemCount() - 1);

            // With three items, positions 0, 1 and 2 get left insets of first padding, spacing and
            // spacing, and right insets of 0, 0 and endPadding; a single item gets both the first
            // and the end insets.
            outRect.left = isFirstItem ? getFirstPadding() : spacing;
            outRect.right = isLastItem ? endPadding : noPadding;
        }
    }

    protected abstract int getFirstPadding();
}
