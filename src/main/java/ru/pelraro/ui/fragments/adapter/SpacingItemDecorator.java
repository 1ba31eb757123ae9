/*
 * Puts even spacing around every list item by splitting each spacing value in half per side, so
 * two neighbours together leave the full gap while the outer edges get half. With a horizontal
 * spacing of 10 each item gets 5 left and right; integer division drops a pixel on odd values, so
 * 7 gives 3.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecorator extends RecyclerView.ItemDecoration{

    private int horizontalSpacing;
    private int verticalSpacing;

    public SpacingItemDecorator(int horizontalSpacing, int verticalSpacing){
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalSpacing / 2;
        outRect.right = horizontalSpacing / 2;
        outRect.top = verticalSpacing / 2;
        outRect.bottom = verticalSpacing / 2;
    }
}
