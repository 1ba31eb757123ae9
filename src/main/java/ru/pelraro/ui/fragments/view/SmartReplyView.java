package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The suggested replies under a mail. The list is measured to its full height inside the mail's
 * scrolling container, so it neither scrolls nor over-scrolls itself and hands every scroll to
 * that container.
 */
public class SmartReplyView extends RecyclerView {

    public SmartReplyView(Context context) {
        this(context, null);
    }

    public SmartReplyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartReplyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
