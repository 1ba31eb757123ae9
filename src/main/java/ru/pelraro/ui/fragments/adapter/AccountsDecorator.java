/*
 * Spaces account avatars in a horizontal RecyclerView, recomputing margins every time offsets are
 * requested from the measured width, the item count and an avatar size picked by comparing the
 * count with a resource limit. When the row fits, the first and last items get equal outer margins
 * that centre it; otherwise the outer margin becomes the minimum item size. Inner margins are half
 * the configured space on each side of an item.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

public class AccountsDecorator extends RecyclerView.ItemDecoration {
    private int edgeLeft = -1;
    private int innerLeft = -1;
    private int innerRight = -1;
    private int edgeRight = -1;

    private int getItemCount(RecyclerView parent) {
        return parent.getAdapter().getItemCount();
    }

    /**
     * Fewer items than the limit use the default size, exactly the limit uses the limit size, more
     * use the overscroll size.
     */
    private int getAvatarSize(RecyclerView parent) {
        if (getItemCount(parent) == parent.getResources().getInteger(R.integer.account_avatar_overscroll_limit)) {
            return parent.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_limit);
        } else if (getItemCount(parent) < parent.getResources().getInteger(R.integer.account_avatar_overscroll_limit)) {
            return parent.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_default);
        } else if (getItemCount(parent) > parent.getResources().getInteger(R.integer.account_avatar_overscroll_limit)) {
            return parent.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_overscroll);
        } else {
            return parent.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_default);
        }
    }

    private int getMinItemSize(RecyclerView parent) {
        return parent.getResources().getDimensionPixelSize(R.dimen.account_item_min_size);
    }

    private int getEdgeOffset(RecyclerView parent) {
        return edgeLeft;
    }

    private void updateOffsets(RecyclerView parent) {
        innerLeft = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.accounts_space);
        int recyclerViewWidth = parent.getMeasuredWidth();
        // Uses the full space between neighbours, before it is halved; width 1000, 3 items, avatar
        // 100 and space 20 give 340, so each edge is (1000 - 340) / 2 = 330.
        int recyclerViewItemsWidth = parent.getAdapter().getItemCount() * getAvatarSize(parent) + Math.max(0, parent.getAdapter().getItemCount() - 1) * innerLeft;
        edgeLeft = Math.max(0, recyclerViewWidth - recyclerViewItemsWidth) / 2;
        // Zero means the items fill or overflow the width, so the edge takes the minimum item
        // size; otherwise getEdgeOffset returns the centring value just computed.
        if (edgeLeft == 0) {
            edgeLeft = getMinItemSize(parent);
        } else {
            edgeLeft = getEdgeOffset(parent);
        }
        edgeRight = edgeLeft;
        // Half the space on each side of every inner boundary adds up to the full space between
        // neighbours.
        innerRight = innerLeft = innerLeft / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Recomputed for each item, so width or count changes apply without extra state.
        updateOffsets(parent);
        final int position = parent.getChildAdapterPosition(view);
        boolean isFirst = position == 0;
        boolean isLast = position == parent.getAdapter().getItemCount() - 1;
        outRect.left = isFirst ? edgeLeft : innerLeft;
        outRect.right = isLast ? edgeRight : innerRight;
    }
}
