/*
 * Linear layout that keeps the full offered width on narrow screens but switches to a fixed card
 * width once the offered width passes a dimension threshold.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.my.mail.R;

public class BoundedLinearLayout extends LinearLayout {

    public BoundedLinearLayout(Context context) {
        super(context);
    }

    public BoundedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only the width is replaced, with an EXACTLY spec of the footer card width. Height
        // measurement passes through unchanged.
        if (widthSize > getContext().getResources().getDimensionPixelSize(R.dimen.max_screen_width_for_match_parent_footer)) {
            final int footerCardWidthSpec = MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelSize(R.dimen.footer_card_width), MeasureSpec.EXACTLY);
            super.onMeasure(footerCardWidthSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
