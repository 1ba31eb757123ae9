/*
 * A list of dots, one per pager page, with the current page's dot dark. setViewPager only copies
 * the page count and current page; it does not register this view as a listener, so the caller
 * must add it to the pager for the dots to follow. onPageSelected then moves the highlight by
 * rebinding just the two changed dots.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one per page, with the current page's dot highlighted; it follows
 * the pager as its page change listener.
 */
public class TutorialIndicatorView extends RecyclerView implements ViewPager.OnPageChangeListener {

    private final DotsAdapter dotsAdapter = new DotsAdapter();

    public TutorialIndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public TutorialIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAdapter(dotsAdapter);
    }

    public void setViewPager(ViewPager viewPager) {
        // The count is read once; later changes to the pager's adapter show only after another
        // call.
        dotsAdapter.count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        dotsAdapter.current = viewPager.getCurrentItem();
        dotsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The dot moves only once a page is selected.
    }

    @Override
    public void onPageSelected(int position) {
        // From page 1 to page 3 only items 1 and 3 are rebound.
        int previous = dotsAdapter.current;
        dotsAdapter.current = position;
        dotsAdapter.notifyItemChanged(previous);
        dotsAdapter.notifyItemChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Scrolling states do not change the dots.
    }

    private class DotsAdapter extends Adapter<ViewHolder> {
        int count;
        int current;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 8dp in pixels: 16 px at density 2, with 8 px margins, so each dot takes 32 px of the
            // row.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            View dot = new View(parent.getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            dot.setLayoutParams(params);
            // ViewHolder is abstract, hence the empty subclass.
            return new ViewHolder(dot) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A new drawable for each bind, so no two dots share one.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(position == current ? Color.DKGRAY : Color.LTGRAY);
            holder.itemView.setBackground(circle);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
