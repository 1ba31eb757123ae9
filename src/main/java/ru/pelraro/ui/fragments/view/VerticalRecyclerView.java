package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.ui.fragments.utils.KnownHeightAdapter;

/**
 * A vertical list that tells how far it is scrolled from its top, exactly when its adapter knows
 * the heights of its items.
 */
public class VerticalRecyclerView extends RecyclerView {

    public VerticalRecyclerView(Context context) {
        this(context, null);
    }

    public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
    }

    /**
     * The heights of the items above the first one shown, plus the part of that one scrolled off;
     * the list's own estimate when the adapter does not know the heights.
     */
    public int getVerticalOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        int position = getChildAdapterPosition(first);
        Adapter<?> adapter = getAdapter();
        if (position == NO_POSITION || !(adapter instanceof KnownHeightAdapter)) {
            return computeVerticalScrollOffset();
        }
        int offset = getPaddingTop() - getLayoutManager().getDecoratedTop(first);
        for (int i = 0; i < position; i++) {
            offset += ((KnownHeightAdapter<?>) adapter).getItemHeight(i);
        }
        return offset;
    }
}
