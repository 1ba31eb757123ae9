/*
 * Shows a mail list item's text at a height that does not change with its unread highlight. The
 * height is measured once per height spec using the styling chosen by an attribute. It is then
 * forced as an exact height while the current highlight styling stays applied.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import ru.pelraro.mailapp.R;
import ru.pelraro.uikit.view.HighlightedTextView;

public class MailItemTextView extends HighlightedTextView {
    private int measuredHeight = 0;
    private boolean showNewMark = false;
    /**
     * -1 never equals a real spec, so the first onMeasure always does the full measurement.
     */
    private int lastHeightSpec = -1;

    public MailItemTextView(Context context) {
        this(context, null);
    }

    public MailItemTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailItemTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.I1);
        if(typedArray != null) {
            // Index 0 of the styleable picks which highlight state sets the height; it defaults to
            // true when unset.
            showNewMark = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
    }

    public void setUnreadStyle(boolean isNew) {
        super.setHighlighted(isNew);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is measured with the attribute's style once per height spec, so it stays fixed whatever the new state is
        if(lastHeightSpec != heightMeasureSpec) {
            applyTypeface(showNewMark);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            lastHeightSpec = heightMeasureSpec;
            measuredHeight = getMeasuredHeight();
            applyTypeface(isHighlighted());
        }
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
    }
}
