/*
 * Draws, over the list rows, one letter per group of rows sharing a header id, taking ids,
 * drawables and the left padding from the adapter.
 */
package ru.pelraro.ui.addressbook.header;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws each header of the adapter (its letter) to the left of the first row of its group.
 */
public class AddressBookHeaderDecoration extends RecyclerView.ItemDecoration {

    private final AddressBookHeaderDecoratorAdapter<?> adapter;

    public AddressBookHeaderDecoration(AddressBookHeaderDecoratorAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A row is skipped when it has no adapter position or has the previous row's header
            // id; position 0 always starts a group, and a group whose first row is off screen
            // shows no letter.
            if (position == RecyclerView.NO_POSITION
                    || (position > 0 && adapter.getHeaderId(position) == adapter.getHeaderId(position - 1))) {
                continue;
            }
            Drawable header = adapter.getHeaderDrawable(position);
            int size = child.getHeight();
            // The header is a square as tall as the row: padding 16 and height 56 give bounds from
            // 16 to 72 across.
            header.setBounds(adapter.getHeaderPadding(), child.getTop(), adapter.getHeaderPadding() + size, child.getTop() + size);
            header.draw(canvas);
        }
    }
}
