/*
 * A TextView that switches between two typeface and style pairs according to a highlighted flag,
 * and reports that flag as the custom state_highlighted drawable state. Each constructor chains to
 * readAttributes, which loads both pairs and the starting flag from XML. setHighlighted later
 * swaps the typeface and calls refreshDrawableState, which makes onCreateDrawableState add the
 * extra state so selectors can react.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.pelraro.uikit.R;
import ru.pelraro.ui.utils.TypeFaceUtil;

public class HighlightedTextView extends TextView {

    /**
     * onCreateDrawableState reads this flag, so it must be set before refreshDrawableState is
     * called.
     */
    private boolean highlighted = false;
    /**
     * Stays null when the font attribute is absent; setTypeface then uses the default family with
     * the paired style.
     */
    private Typeface highlightedTypeface;
    private Typeface normalTypeface;
    /**
     * Style constants such as Typeface.BOLD, passed alongside the typeface; Typeface.NORMAL when
     * the attribute is unset.
     */
    private int highlightedStyle = 0;
    private int normalStyle = 0;


    public HighlightedTextView(Context context) {
        this(context, null);
    }

    public HighlightedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighlightedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * An attribute value of -1, the default readAttributes passes when the attribute is missing,
     * yields null instead of a lookup in the fonts asset folder.
     */
    private Typeface loadTypeface(int res) {
        Typeface typeface = null;
        if (res != -1) {
            typeface = TypeFaceUtil.getTypeface(getContext(), "fonts/" +
                    FontTextView.getFontName(res));
        }
        return typeface;
    }

    /**
     * Does nothing when the flag is unchanged, so repeated calls cause no typeface reset or
     * drawable-state refresh.
     */
    public void setHighlighted(boolean isHighlighted) {
        if (highlighted != isHighlighted) {
            highlighted = isHighlighted;
            applyTypeface(highlighted);
            refreshDrawableState();
        }
    }

    protected boolean isHighlighted() {
        return highlighted;
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray highlightAttrs = context.obtainStyledAttributes(attrs, R.styleable.HighlightedTextView);
        TypedArray fontAttrs = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        if (fontAttrs != null) {
            highlightedTypeface = loadTypeface(highlightAttrs.getInt(R.styleable.HighlightedTextView_highlightedFont, -1));
            normalTypeface = loadTypeface(highlightAttrs.getInt(R.styleable.HighlightedTextView_normalFont, -1));
            fontAttrs.recycle();
        }
        if (highlightAttrs != null) {
            highlightedStyle = highlightAttrs.getInt(R.styleable.HighlightedTextView_highlightedTextStyle, Typeface.NORMAL);
            normalStyle = highlightAttrs.getInt(R.styleable.HighlightedTextView_normalTextStyle, Typeface.NORMAL);
            highlighted = highlightAttrs.getBoolean(R.styleable.HighlightedTextView_highlighted, false);
            applyTypeface(highlighted);
            refreshDrawableState();
            highlightAttrs.recycle();
        }
    }

    protected void applyTypeface(boolean highlighted) {
        if (highlighted) {
            setTypeface(highlightedTypeface, highlightedStyle);
        } else {
            setTypeface(normalTypeface, normalStyle);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extra) {
        // Asks for one spare slot so that mergeDrawableStates has room to append
        // state_highlighted.
        final int[] drawableState = super.onCreateDrawableState(extra + 1);
        if (highlighted) {
            mergeDrawableStates(drawableState, new int[]{R.attr.state_highlighted});
        }
        return drawableState;
    }
}
