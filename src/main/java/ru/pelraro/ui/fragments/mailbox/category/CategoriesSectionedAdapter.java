/*
 * Renders a sectioned category list whose section headers are plain dividers instead of captions,
 * and keeps highlighted items from being selected.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.ui.fragments.adapter.SectionedListAdapter;
import ru.pelraro.utils.ViewUtils;

public class CategoriesSectionedAdapter extends SectionedListAdapter {

    public CategoriesSectionedAdapter(Context context) {
        super(context);
    }

    /**
     * Builds a 15dp tall container holding a 1dp line centred vertically, so the line has about
     * 7dp of space above and below it.
     */
    @NonNull
    private View createDividerView(ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout dividerContainer = new FrameLayout(context);
        dividerContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(15.0F, context)));
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider_primary));
        FrameLayout.LayoutParams lines = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(1.0F, context));
        lines.gravity = Gravity.CENTER_VERTICAL;
        dividerContainer.addView(divider, lines);
        return dividerContainer;
    }

    @Override
    protected View getSectionView(String caption, int section, View convertView, ViewGroup parent) {
        // The caption and section index are ignored; a recycled view is returned as is, on the
        // assumption that any convertView here is a divider.
        return convertView == null ? createDividerView(parent) : convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // The cast runs only when the base adapter reports the position enabled, because &&
        // short-circuits; such items must be ViewModels.
        return super.isEnabled(position) && !((SelectCategoryPresenter.View.ViewModel) getItem(position)).isHighlighted();
    }
}
